/*
 * Click handler that reports the dialog's current wheel selection through timeData, then closes
 * the dialog.
 */
package widget;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final TimeWheelDialog dialog;

    CompleteClickListener(TimeWheelDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.timeData();
        dialog.dismiss();
    }
}
