/*
 * Click handler that closes the given time wheel dialog without reporting a selection.
 */
package widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TimeWheelDialog dialog;

    CancelClickListener(TimeWheelDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
