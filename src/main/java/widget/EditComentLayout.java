/*
 * Hosts a comment input bar made of an EditText, a send button and a smiley button, plus an emoji
 * panel that takes the soft keyboard's place. A global layout listener compares the root view
 * height with the visible window frame to detect the keyboard. It sizes the emoji panel to match
 * the keyboard and hides the whole bar when the keyboard goes down on its own. Callers set the
 * target id, live mode and listeners through initData, then open the bar with editComent. On send,
 * live mode hands the text straight to the listener; otherwise the text is posted through
 * RequestManager and the result is reported to the same listener.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.emoji.EmotionKeyboard;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.control.SocialController;

public class EditComentLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Context used for system services and the login check; initView inflates through it, so init
     * stores it before anything else.
     */
    private Context mActivity;

    private ImageView btnSmile;
    EditText etComment;


    private TextView_ZW btnSenComment;
    private LinearLayout layoutSendComment;

    private int screen_width;
    private int screen_height;


    /**
     * When false, the keyboard closing leaves the bar open; the layout listener checks this before
     * calling show(false).
     */
    boolean isNeedHided = true;

    private EmotionKeyboard keyboard;

    public EditComentLayout(Context context) {
        super(context);
        init(context);
    }

    public EditComentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public EditComentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    /**
     * Set by the layout listener to true while the uncovered height exceeds 300 px; read by the
     * auto-hide check and by autoHindEm.
     */
    boolean mIsKeyboardVisible;

    public void setIsNeedHided(boolean isNeedHided){
        this.isNeedHided = isNeedHided;
    }
    /**
     * Non-live shortcut with no show listener; the send listener still receives network results.
     */
    public void initData(String camera_id, IOnSendCommentListeners onSendCommentListeners) {
        initData(camera_id,false,onSendCommentListeners,null);
    }

    /**
     * In live mode onClick calls onSendCommentListeners without a null check, so that listener
     * must be set here; onShowListeners may be null.
     */
    public void initData(String camera_id,boolean isLive, IOnSendCommentListeners onSendCommentListeners,IOnShowListeners onShowListeners) {
        this.camera_id=camera_id;
        mLive =isLive;
        this.onSendCommentListeners =onSendCommentListeners;
        this.onShowListeners =onShowListeners;
    }

    public void editComent() {
        editComent(null);
    }

    /**
     * Opens the bar with the keyboard, then sets the reply target. A Discuz puts that user's
     * nickname in the hint and its user id into the request; null clears the hint. Any draft text
     * is wiped either way.
     */
    public void editComent(Discuz p_Discuz) {
        show(true);
        this.p_Discuz = p_Discuz;
        if (this.p_Discuz != null) {
            etComment.setHint("回复:" + p_Discuz.getUser_nickname());
        } else {
            etComment.setHint("");
        }
        etComment.setText("");
    }


    /**
     * 设置评论输入控件显示状态
     */
    public void show(boolean isShow) {
        if (isShow) {
            this.showSoftInput(true);
            setVisibility(VISIBLE);
            if (onShowListeners != null) {
                onShowListeners.onShowComment(true);
            }
        } else {
            // Clearing isSmileClick and hiding the panel makes the next open start in keyboard
            // mode.
            isSmileClick=false;
            layoutContainerEmoji.setVisibility(GONE);
            this.showSoftInput(false);
            setVisibility(GONE);
            if (onShowListeners != null) {
                onShowListeners.onShowComment(false);
            }
        }
    }


    /**
     * 获取当前输入控件显示状态
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    private  void init(Context context) {
        mActivity = context;
        screen_width = DensityUtils.getScreenWidth();
        screen_height = DensityUtils.getScreenHeight();

        // initView must run before initListeners because the listeners attach to the views it
        // finds.
        initView();
        initListeners();
    }

    /**
     * Holds the EmotionView; changeKeyboardHeight sets its height from the measured keyboard so
     * switching between keyboard and panel keeps the bar in place.
     */
    LinearLayout layoutContainerEmoji;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root adds the layout's children directly to this
        // LinearLayout, so the findViewById calls below find them.
        inflater.inflate(R.layout.layout_send_comment, this);

        layoutContainerEmoji = (LinearLayout) findViewById(R.id.layoutContainerEmoji);
        layoutSendComment = (LinearLayout) findViewById(R.id.layoutSendComment);
        btnSmile = (ImageView) findViewById(R.id.btnSmile);
        etComment = (EditText) findViewById(R.id.etComment);
        btnSenComment = (TextView_ZW) findViewById(R.id.btnSenComment);

        layoutContainerEmoji.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                layoutContainerEmoji.getWindowVisibleDisplayFrame(r);
                // heightDiff is how much of the root view lies below the visible frame; e.g. a
                // root of 1920 with r.bottom 1100 gives 820, which is read as the keyboard being
                // up.
                final int heightDiff = layoutContainerEmoji.getRootView().getHeight() - r.bottom;

                // The first reading under 300 is kept once as a baseline and subtracted later;
                // until then bottomHeight stays 0.
                if(firstComming&&heightDiff<300){
                    bottomHeight = heightDiff;
                    firstComming=false;
                }

                // With bottomHeight 100, a diff of 820 sizes the panel to 720.
                if (heightDiff > 300) {
                    mIsKeyboardVisible = true;
                    changeKeyboardHeight(heightDiff-bottomHeight);
                } else {
                    // The keyboard has just gone down. The whole bar hides only if hiding is
                    // allowed, the emoji panel is not showing and the smiley button did not cause
                    // the close.
                    if (isNeedHided && mIsKeyboardVisible && layoutContainerEmoji.getVisibility() == View.GONE && !isSmileClick) {
                        isSmileClick = false;
                        show(false);
                    }
                    mIsKeyboardVisible = false;
                }
            }
        });

        EmotionView emotionView = new EmotionView(getContext());
        layoutContainerEmoji.addView(emotionView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emotionView.setOnItemClickListener(new EmotionView.OnEmotionPadItemClickListener() {
            @Override
            public void onClick(Spanned bitmapSpan, String regex) {
                // A selection of -1 or one at the end appends; otherwise the span goes in at the
                // cursor, e.g. a cursor at 2 in "abcd" inserts between b and c.
                final int index = etComment.getSelectionStart();
                Editable editable = etComment.getEditableText();
                if (index < 0 || index >= etComment.length()) {
                    editable.append(bitmapSpan);
                } else {
                    editable.insert(index, bitmapSpan);
                }
            }
        });
    }

    final void changeKeyboardHeight(int keyboardHeight) {
        // Heights of 300 or less are ignored, so the panel keeps its previous height.
        if (keyboardHeight > 300) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
            layoutContainerEmoji.setLayoutParams(params);
        }
    }


    private void initListeners() {

        btnSenComment.setOnClickListener(this);
        btnSmile.setOnClickListener(this);
        etComment.setOnClickListener(this);
    }

    protected void closeKeyboard(View layoutEmoji) {
        // Clears focus, then hides the keyboard using the given view's window token.
        layoutEmoji.clearFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                layoutEmoji.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etComment:
                // Tapping the field returns to keyboard mode; the panel is hidden so it does not
                // sit under the keyboard.
                isSmileClick = false;
                layoutContainerEmoji.setVisibility(View.GONE);

                break;
            case R.id.btnSmile:
                // The flag is set before the keyboard closes so the layout listener sees it and
                // keeps the bar open.
                isSmileClick=true;
                closeKeyboard(v);
                // The panel appears 200 ms later, giving the keyboard time to go down so the two
                // are not shown together.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutContainerEmoji.setVisibility(View.VISIBLE);
                    }
                },200);

                break;
            case R.id.btnSenComment:
                // Nothing is sent unless checkLogin passes.
                if (SocialController.getInstance().checkLogin(mActivity)) {
                    // Live mode makes no request here: the text is cleared and handed to the
                    // listener as a success.
                    if (mLive) {
                        String content = etComment.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showToast("请输入评论内容");
                            break;
                        }
                        Log.v("good", "comment:" + content);
                        etComment.setText("");
                        onSendCommentListeners.onSendComment(true, content);
                    } else {
                        // Other modes post the comment; the boolean result is not used here.
                        social_setDiscuzForSocialDiscuz();
                    }
                }
                break;


            default:
                break;
        }
    }

    private boolean social_setDiscuzForSocialDiscuz() {
        // content is final so both callbacks report the text that was sent, even if the field
        // changes while the request runs.
        final String content = etComment.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入评论内容");
            return false;
        }

        ActionParams p = new ActionParams();
        p.setUserId(SharedPrefsManager.getInstance().getString("user_id"));

        // Only a reply carries the reply user id; a plain comment leaves it unset.
        if (p_Discuz != null) {
            p.setReplyUserId(p_Discuz.getUser_id());
        }
        p.setCameraId(camera_id);
        p.setType("2");
        p.setSubType("1");
        p.setContent(content);

        // Returns whatever sendRequest returns; the empty-content path above returns false without
        // a request.
        return RequestManager.getInstance().sendRequest(
                "social_setDiscuzForSocialDiscuz",
                p, new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial initial) {
                        // On success the draft, hint and reply target are reset so the next
                        // comment starts fresh, and the keyboard is hidden.
                        ToastUtils.showToast("评论成功");

                        etComment.setText("");
                        etComment.setHint("");
                        p_Discuz = null;
                        if (onSendCommentListeners != null) {
                            onSendCommentListeners.onSendComment(true, content);
                        }

                        showSoftInput(false);
                    }

                    @Override
                    public void onFail(RespondInitial initial) {
                        // On failure the field is left as is, so the typed text can be sent again.
                        if (onSendCommentListeners != null) {
                            onSendCommentListeners.onSendComment(false, content);
                        }
                    }
                });
    }


    /**
     * Reply target set by editComent and cleared after a successful post.
     */
    private Discuz p_Discuz;
    private String camera_id;
    IOnSendCommentListeners onSendCommentListeners;
    private IOnShowListeners onShowListeners;
    private boolean mLive;
    private int mHeight;

    /**
     * true focuses the field before asking for the keyboard implicitly; false clears focus and
     * hides it. Only the hide path writes mHasKeybord.
     */
    public void showSoftInput(boolean hasKeybord) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasKeybord) {
            etComment.requestFocus();
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mHasKeybord = false;
            etComment.clearFocus();
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    boolean firstComming = true;

    int bottomHeight = 0;


    /**
     * 处理edittext键盘的自动隐藏
     */
    public boolean autoHind(MotionEvent ev) {
        // For touch dispatch: a touch outside a visible bar hides it and returns true; anything
        // else returns false.
        if (isShow() && !isTouchOnView(this, ev)) {
            show(false);
            return true;

        }
        return false;
    }

    boolean isSmileClick = false;



    public boolean autoHindEm(MotionEvent ev) {

        // A touch outside the bar closes the keyboard if it is up and hides the emoji panel. It
        // returns true only when the panel was visible, and the bar itself stays shown.
        if (!isTouchOnView(this, ev)) {
            if (mIsKeyboardVisible) {
                closeKeyboard(layoutContainerEmoji);
            }
            if (layoutContainerEmoji.getVisibility() == View.VISIBLE) {
                layoutContainerEmoji.setVisibility(View.GONE);
                return true;
            }
        }

        return false;
    }


    /**
     * Compares the event's x and y with the view's rectangle in window coordinates using strict
     * bounds. For a view at (0,1500) sized 1080x200, y=1600 is inside and y=1500 is not; a null
     * view gives false.
     */
    private boolean isTouchOnView(View view, MotionEvent ev) {
        int[] location = {0, 0};
        if (view != null) {
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int right = left + view.getWidth(), bottom = top + view.getHeight();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return true;
            }
            return false;
        }
        return false;

    }

    private boolean mHasKeybord;
    private boolean mHasInit;

    /**
     * Receives whether a comment went through and its text; live sends always report true.
     */
    public interface IOnSendCommentListeners {
        void onSendComment(boolean isSuceess, String comment);
    }

    /**
     * Told each time show changes the bar's visibility.
     */
    public interface IOnShowListeners {
        void onShowComment(boolean isShow);
    }
}
