/*
 * A TextView with no added behaviour. The one- and two-argument constructors chain with a null
 * attribute set and default style 0.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_ZW extends TextView {
    public TextView_ZW(Context context) {
        this(context, null);
    }

    public TextView_ZW(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TextView_ZW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
