/*
 * Shows a grid of emoticons in a PopupWindow pinned to the bottom of a parent layout, at roughly
 * the height of the soft keyboard. A global-layout listener on the parent keeps watching the
 * visible window frame. From it the listener infers whether the keyboard is up and how tall it is,
 * resizes a cover layout to match, and dismisses the popup when the keyboard closes. Taps are
 * handled by an EmoticonsPagerAdapter, which forwards them to the listener set through
 * setOnItemClickListener.
 */
package com.garnonia.chongwu.common.util.emoji;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garnonia.chongwu.R;

/**
 * 表情列表
 */
public class EmotionKeyboard {
    private PopupWindow mPopupWindow;

    private int mKeyboardHeight;
    private boolean mIsKeyboardVisible;

    private LinearLayout mParentLayout;
    private LinearLayout mEmotionCover;

    private EmoticonsPagerAdapter emoticonsPagerAdapter;

    private OnEmotionPadItemClickListener mListener;

    private View mPopupView;
    /**
     * Keyboard height measured on the previous layout pass, used to detect the keyboard closing.
     */
    private int mPreviousHeightDiff = 0;

    public EmotionKeyboard(Activity activity, LinearLayout parentLayout, LinearLayout emotionCover) {
        mParentLayout = parentLayout;
        mEmotionCover = emotionCover;
        init(activity);
    }

    private void init(Activity activity) {
        // Starts from a dimension resource until the first layout pass measures the real keyboard.
        float popupHeight = activity.getResources().getDimension(R.dimen.keyboard_height);
        changeKeyboardHeight((int) popupHeight);

        mPopupView = activity.getLayoutInflater().inflate(R.layout.view_emotion_popup, null);
        ViewPager pager = (ViewPager) mPopupView.findViewById(R.id.emoticons_pager);
        pager.setOffscreenPageLimit(4);
        // mListener is still null here because the constructor never sets it, so taps reach a
        // caller only after setOnItemClickListener forwards a listener to the adapter.
        emoticonsPagerAdapter = new EmoticonsPagerAdapter(activity, EmotionParser.getAllDrawableID(), mListener);
        pager.setAdapter(emoticonsPagerAdapter);
        // Passing false makes the popup non-focusable.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, mKeyboardHeight, false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether from dismiss() or from the layout listener, also hides
                // the cover.
                mEmotionCover.setVisibility(View.GONE);
            }
        });
        checkKeyboardHeight();
    }

    /**
     * Keeps the listener and passes it to the adapter that handles the taps.
     */
    public void setOnItemClickListener(OnEmotionPadItemClickListener listener) {
        mListener = listener;
        emoticonsPagerAdapter.setItemClickListener(listener);
    }

    public void show() {
        show(false);
    }

    public void show(boolean ignoreKeyboard) {
        if (!isEmotionShowing()) {
            // Reapplies the height because the layout listener may have changed mKeyboardHeight
            // since the window was created.
            mPopupWindow.setHeight(mKeyboardHeight);
            // With the keyboard up, or when the caller asks to ignore it, the cover stays hidden.
            // Otherwise it is shown at the stored keyboard height.
            if (mIsKeyboardVisible || ignoreKeyboard) {
                mEmotionCover.setVisibility(View.GONE);
            } else {
                mEmotionCover.setVisibility(View.VISIBLE);
            }
            mPopupWindow.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isEmotionShowing() {
        return mPopupWindow.isShowing();
    }

    private void checkKeyboardHeight() {
        mParentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mParentLayout.getWindowVisibleDisplayFrame(r);

                        int screenHeight = mParentLayout.getRootView().getHeight();
                        // Space below the visible frame, which the soft keyboard takes when it is
                        // open.
                        int heightDifference = screenHeight - r.bottom;

                        // A drop of more than 50 px between passes is treated as the keyboard
                        // closing; going from 800 to 0 dismisses the popup.
                        if (mPreviousHeightDiff - heightDifference > 50)
                            mPopupWindow.dismiss();

                        mPreviousHeightDiff = heightDifference;
                        // Gaps over 300 px count as an open keyboard and update the stored height;
                        // smaller gaps only clear the flag.
                        if (heightDifference > 300) {
                            mIsKeyboardVisible = true;
                            changeKeyboardHeight(heightDifference);
                        } else {
                            mIsKeyboardVisible = false;
                        }
                    }
                });
    }

    private void changeKeyboardHeight(int height) {
        // Heights of 100 or less are ignored. Otherwise the stored height is 126 px less, so 800
        // gives 674, and the cover is resized to that height.
        if (height > 100) {
            mKeyboardHeight = height - 126;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mKeyboardHeight);
            mEmotionCover.setLayoutParams(params);
        }
    }

    /**
     * Receives the image span and the plain phrase for the tapped emoticon.
     */
    public interface OnEmotionPadItemClickListener {
        void onClick(Spanned emotionName, String phrase);
    }
}
