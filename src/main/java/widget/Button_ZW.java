/*
 * A TextView constructed with the theme's buttonStyle attribute as its default style, so it looks
 * like a button.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnonia.chongwu.R;

public class Button_ZW extends TextView {


    public Button_ZW(Context context) {
        this(context, null);
    }

    public Button_ZW(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.buttonStyle);
    }

}
