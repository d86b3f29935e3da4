package com.garnonia.chongwu.common.entity;

import com.garnonia.chongwu.common.util.DateUtils;

/**
 * One chat message as the message lists show it. msgType 1 is received, 2 is sent; time is in
 * milliseconds.
 */
public class InviteMessage {

    private int msgType;
    private long time;
    private String content;
    private String image;
    private String nickname;

    public int getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    /**
     * The time as "今天  HH:mm", "昨天  HH:mm", "前天  HH:mm" or the full date.
     */
    public String getDisplayTime() {
        return DateUtils.formatRelativeDay(time);
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }
}
