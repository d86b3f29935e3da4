/*
 * Routes input-menu events on the chat screen to ChatActivity. Typed text goes to sendText, and
 * press-to-speak touches go to the activity's voice recorder, whose finished recording reaches
 * sendVoice through VoiceRecordCallback.
 */
package com.garnonia.chongwu.me.msg;

import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatInputMenu;

class ChatInputListener implements EaseChatInputMenu.ChatInputMenuListener{
    final ChatActivity activity;


    ChatInputListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendMessage(String content) {
        activity.sendText(content);
    }

    /**
     * Big-expression taps are ignored.
     */
    @Override
    public void onBigExpressionClicked(EaseEmojicon emojicon) {

    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // A new VoiceRecordCallback is made for each touch event, and the recorder's boolean is
        // passed straight back to the input menu.
        return activity.voiceRecorder.onPressToSpeakBtnTouch(v, event, new VoiceRecordCallback(this));
    }

}
