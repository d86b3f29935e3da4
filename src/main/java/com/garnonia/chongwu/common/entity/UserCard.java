/*
 * Serializable basic profile of a user: id, nickname, image, sex, ticket, token, follow state and
 * explain text. It is the base class for UserInfo. sex and is_follow are stored as ints, and this
 * class defines constants for their values.
 */
package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

public class UserCard implements Serializable {

    /**
     * Values for sex. An unset field stays 0, which matches neither constant.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;
    /**
     * Values for is_follow. As with sex, the default 0 is different from both 1 and 2.
     */
    public static final int IS_FOLLOW_TRUE = 1;
    public static final int IS_FOLLOW_FALSE = 2;

    private String user_id;
    private String nickname;
    private String image;
    private int sex;
    private String user_ticket;
    private String user_token;
    private int is_follow;
    private String explain;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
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

    public String getUser_ticket() {
        return user_ticket;
    }

    public void setUser_ticket(String user_ticket) {
        this.user_ticket = user_ticket;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
