/*
 * Passes a finished voice recording's file path and length to ChatActivity.sendVoice, reaching the
 * activity through the ChatInputListener that created it for a press-to-speak touch.
 */
package com.garnonia.chongwu.me.msg;

import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

class VoiceRecordCallback implements EaseVoiceRecorderView.EaseVoiceRecorderCallback{


    final ChatInputListener inputListener;

    VoiceRecordCallback(ChatInputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        inputListener.activity.sendVoice(voiceFilePath, voiceTimeLength);
    }
}
