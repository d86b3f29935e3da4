package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Infers the soft keyboard from the layout bottom falling below the largest bottom seen so far.
 */
public class ResizeView extends RelativeLayout {
	private Listener mListener;
	/**
	 * The states are negative byte values passed on as int.
	 */
	public static final byte KEYBOARD_STATE_INIT = -1;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_SHOW = -3;
	private int mHeight;
	private boolean mHasInit;
	private boolean mHasKeybord;
	private OnKeyBoardChangeListener mKeyboardListener;

	public ResizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeView(Context context) {
		super(context);
	}

	/**
	 * A callback that will be invoked after the size of the view has been
	 * changed, for whatever reason. For instance, when the layout of the window
	 * has been changed.
	 * 
	 * @param w
	 *            Current width of this view.
	 * @param h
	 *            Current height of this view.
	 * @param oldw
	 *            Old width of this view.
	 * @param oldh
	 *            Old height of this view.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called on every size change, not only when the keyboard appears.
		if (null != mListener)
			mListener.onSoftKeyboardShown(w, h, oldw, oldh);
	}

	public void setListener(Listener mListener) {
		this.mListener = mListener;
	}

	public interface Listener {
		public void onSoftKeyboardShown(int currW, int currH, int oldw,
				int oldh);
	}

	public interface OnKeyBoardChangeListener {
		public void onKeyBoardStateChange(int state);
	}

	public void setOnKbdStateListener(OnKeyBoardChangeListener listener) {
		this.mKeyboardListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int context, int top, int right,
			int bottom) {
		super.onLayout(changed, context, top, right, bottom);
		if (!mHasInit) {
			mHasInit = true;
			mHeight = bottom;
			if (mKeyboardListener != null) {
				mKeyboardListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			// INIT is reported on every layout, before any SHOW or HIDE from the same pass.
			if (mKeyboardListener != null) {
				mKeyboardListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
			// Keeps the largest bottom seen. A bottom of 1800 then 1000 gives SHOW, and back to
			// 1800 gives HIDE.
			mHeight = mHeight < bottom ? bottom : mHeight;
		}
		// SHOW repeats on every layout while the view stays shorter.
		if (mHasInit && mHeight > bottom) {
			mHasKeybord = true;
			if (mKeyboardListener != null) {
				mKeyboardListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
		}
		// HIDE fires only after a SHOW, once bottom equals the stored maximum again.
		if (mHasInit && mHasKeybord && mHeight == bottom) {
			mHasKeybord = false;
			if (mKeyboardListener != null) {
				mKeyboardListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
		}
	}
}
