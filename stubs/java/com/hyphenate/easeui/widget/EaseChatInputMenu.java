// Stand-in for the EaseUI kit's EaseChatInputMenu: a "hold to talk" button, a text field, a
// "+" button that opens the extend menu and a send button that hands the typed text to the
// listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private final EditText editText;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        extendMenu = new EaseChatExtendMenu(context, null);
        extendMenu.setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        Button speak = button(context, "按住 说话");
        speak.setOnTouchListener((v, event) -> listener != null && listener.onPressToSpeakBtnTouch(v, event));
        editText = new EditText(context);
        editText.setTextSize(16);
        Button more = button(context, "+");
        more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        Button send = button(context, "发送");
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (listener != null && !TextUtils.isEmpty(text)) {
                editText.setText("");
                listener.onSendMessage(text);
            }
        });
        bar.addView(speak);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        addView(bar);
        addView(extendMenu);
    }

    /** A button as wide as its word, so the text field keeps the rest of the bar. */
    private static Button button(Context context, String word) {
        Button button = new Button(context);
        button.setText(word);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    /** The stand-in has no expression groups to set up. */
    public void init(List<?> emojiconGroupList) {
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }
}
