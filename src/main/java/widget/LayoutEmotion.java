/*
 * Hosts an emoji bar under a comment EditText that opens an EmotionKeyboard panel and holds a
 * Space sized to the soft keyboard's height. The constructors inflate the layout and build the
 * keyboard. initData must then run before showSoftInput, because it stores the EditText and wires
 * the listeners. A global-layout listener and onLayout both judge whether the soft keyboard is up
 * from height changes and show or hide the spacer. toggleEmotion and showSoftInput switch between
 * the emoji panel and the system keyboard.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.emoji.EmotionKeyboard;

public class LayoutEmotion extends LinearLayout implements View.OnClickListener {
    private ImageView ivWeibo, ivWechat, ivQQ, ivSmile;
    private LinearLayout layoutContainerEmoji;
    private Activity mActivity;

    EmotionKeyboard keyboard;

    LinearLayout layoutEmotion;
    Space spaceKeyboard;
    private int screen_width, screen_height;

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException before the view is built.
        mActivity = (Activity) context;
        screen_width = mActivity.getWindowManager().getDefaultDisplay()
                .getWidth();
        screen_height = mActivity.getWindowManager().getDefaultDisplay()
                .getHeight();
        initView();
    }

    public LayoutEmotion(Context context) {
        super(context);
        init(context);
    }

    public LayoutEmotion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutEmotion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search them.
        layoutInflater.inflate(R.layout.layout_emotion, this);

        layoutContainerEmoji = (LinearLayout) findViewById(R.id.layoutContainerEmoji);
        ivWeibo = (ImageView) findViewById(R.id.ivWeibo);
        ivWechat = (ImageView) findViewById(R.id.ivWechat);
        ivQQ = (ImageView) findViewById(R.id.ivQQ);
        ivSmile = (ImageView) findViewById(R.id.ivSmile);
        layoutEmotion = (LinearLayout) findViewById(R.id.layoutEmotion);
        layoutContainerEmoji = (LinearLayout) findViewById(R.id.layoutContainerEmoji);
        spaceKeyboard = (Space) findViewById(R.id.spaceKeyboard);

        keyboard = new EmotionKeyboard(mActivity, layoutEmotion,
                layoutContainerEmoji);
    }

    public void initData(final EditText etComment) {
        // Stored for emoji insertion and for showSoftInput, which would fail on a null field if
        // initData were never called.
        this.etComment = etComment;
        initListeners();
    }

    EditText etComment;

    private void initListeners() {
        // The smiley click listener is only attached here, so taps do nothing until initData runs.
        ivSmile.setOnClickListener(this);
        layoutEmotion.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        layoutEmotion.getWindowVisibleDisplayFrame(r);
                        final int screenHeight = layoutEmotion.getRootView()
                                .getHeight();
                        // The keyboard is judged open from the gap below the visible frame, e.g.
                        // root height 1920 and visible bottom 1100 give 820, above the 100-pixel
                        // threshold.
                        final int heightDiff = screenHeight - r.bottom;
                        if (heightDiff > 100) {
                            if (spaceKeyboard.getVisibility() == View.GONE) {
                                LogUtils.info("junhe", "spaceKeyboard VISIBLE "
                                        + heightDiff);
                                spaceKeyboard.setVisibility(View.VISIBLE);
                            }
                            // The spacer height is taken only while it is still 0, so the first
                            // measured keyboard height is kept and later keyboard resizes are
                            // ignored.
                            if (spaceKeyboard.getLayoutParams().height == 0) {
                                spaceKeyboard.getLayoutParams().height = heightDiff;
                            }

                        } else if ((heightDiff == 0) && !keyboard.isEmotionShowing()) {
                            // Reached only when the frame is fully restored (difference exactly 0)
                            // and the emoji panel is closed, so the spacer stays while the panel
                            // is open.
                            LogUtils.info("junhe", "spaceKeyboard GONE");
                            if (spaceKeyboard.getVisibility() == View.VISIBLE) {
                                spaceKeyboard.setVisibility(View.GONE);
                            }
                        }
                        // Remembered so toggleEmotion can tell whether the system keyboard was
                        // open at the last layout pass.
                        mPreviousHeightDiff = heightDiff;
                    }

                });
        keyboard.setOnItemClickListener(new EmotionKeyboard.OnEmotionPadItemClickListener() {

            @Override
            public void onClick(Spanned element, String emotionName) {
                // A cursor of -1 or one at the end appends; e.g. with text length 5 and the cursor
                // at 2, the emoji is inserted at offset 2.
                int index = etComment.getSelectionStart();
                Editable edit = etComment.getEditableText();
                if (index < 0 || index >= etComment.length()) {
                    edit.append(element);
                } else {
                    edit.insert(index, element);
                }
            }
        });
    }

    /**
     * <p>
     * 是否已记录初始布局高度
     * </p>
     */
    private boolean mHasInit;
    /**
     * <p>
     * 键盘是否已经出现的界标，主要用来做键盘什么时候藏的一个标示
     * </p>
     */
    private boolean mHasKeybord;
    /**
     * <p>
     * 整个主面板的布局高度
     * </p>
     */
    private int mHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // mHeight keeps the largest bottom seen. With a first bottom of 1800, a later bottom of
        // 1000 marks the keyboard as shown, and a return to 1800 marks it hidden.
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
        } else {
            mHeight = mHeight < b ? b : mHeight;
        }

        if (mHasInit && mHeight > b) {
            mHasKeybord = true;
            spaceKeyboard.setVisibility(View.VISIBLE);
            LogUtils.debug("", "mHasKeybord show");
        }

        // The mHasKeybord check means the spacer is hidden only once per shrink-and-restore cycle,
        // not on every layout at full height.
        if (mHasInit && mHasKeybord && mHeight == b) {
            mHasKeybord = false;
            spaceKeyboard.setVisibility(View.GONE);
            LogUtils.debug("", "mHasKeybord hide");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSmile:
                toggleEmotion();
                break;
        }
    }

    int mPreviousHeightDiff = 0;

    public void toggleEmotion() {
        if (keyboard.isEmotionShowing()) {
            keyboard.dismiss();
            // After the panel closes, the spacer stays if the system keyboard was open at the last
            // layout or if its height was never captured.
            if ((mPreviousHeightDiff > 100)
                    || (spaceKeyboard.getLayoutParams().height == 0)) {
                spaceKeyboard.setVisibility(View.VISIBLE);
            } else {
                spaceKeyboard.setVisibility(View.GONE);
            }
        } else {
            keyboard.show(true);
            if (spaceKeyboard.getVisibility() == View.GONE) {
                spaceKeyboard.setVisibility(View.VISIBLE);
                LogUtils.info("junhe", "spaceKeyboard VISIBLE ");
            }
        }
    }

    public void showSoftInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            etComment.requestFocus();
            // SHOW_IMPLICIT asks for the keyboard; the emoji panel is then closed so the two are
            // not both open.
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
            // 如果表情面板打开，需先关闭
            if (keyboard.isEmotionShowing()) {
                keyboard.dismiss();
            }
        } else {
            // The flag is reset so onLayout does not run its hide branch again for this hide.
            mHasKeybord = false;
            etComment.clearFocus();
            imm.hideSoftInputFromWindow(etComment.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (spaceKeyboard.getVisibility() == View.VISIBLE) {
                spaceKeyboard.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 判断是否要对框体自动隐藏
     */
    public boolean autoHind(MotionEvent ev) {
        // True when this view is visible and the touch falls outside its bounds.
        return isShow() && !isTouchOnView(this, ev);
    }

    /**
     * 判断坐标是否在某个区域内
     */
    private boolean isTouchOnView(View view, MotionEvent ev) {
        boolean isOnView = false;
        if (view != null) {
            int[] location = new int[]{0, 0};
            // The bounds come from the window position, and the strict comparisons treat a touch
            // exactly on an edge as outside.
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                isOnView = true;
            }
        }
        return isOnView;
    }

}
