package widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView for list rows: taps on its ClickableSpans are handled, every other touch and the
 * focus are left to the row, so the list's item click still works.
 */
public class TextViewNoFocus extends TextView {

    public TextViewNoFocus(Context context) {
        super(context);
    }

    public TextViewNoFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewNoFocus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setFocusable(int focusable) {
        // Stays unfocusable even when a movement method asks for focus, which would stop the
        // row's item click.
        super.setFocusable(NOT_FOCUSABLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch on a link is taken; any other touch goes on to the list row.
        return getMovementMethod() != null && getText() instanceof Spannable && getLayout() != null
                && getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        }
    }
}
