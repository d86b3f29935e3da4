package com.garnonia.chongwu.common.entity;

import org.litepal.crud.DataSupport;

/**
 * A chat contact cached in the local database, found by user_ticket (the chat name). time is when
 * the row was written, in milliseconds.
 */
public class BrivobexUser extends DataSupport {

    private String user_ticket;
    private String user_id;
    private String nickname;
    private String image;
    private long time;

    public void setUser_ticket(String user_ticket) {
        this.user_ticket = user_ticket;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
