/*
 * Serializable record of a comment entry with camera, poster, reply-target and time fields, all
 * kept as strings with one getter and setter each. getContentSS turns content into a
 * SpannableString through EmojiSpanBuilder, for display with inline images.
 */
package com.garnonia.chongwu.common.entity;

import android.text.SpannableString;

import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.emotion.EmojiSpanBuilder;

import java.io.Serializable;

public class Discuz implements Serializable {
    private String camera_id;
    private String content;
    private String discuz_id;
    /**
     * Kept as a single string; nothing in this class splits it into separate entries.
     */
    private String images;
    private String pid;
    private String pid_image;
    private String pid_nickname;
    private String time_add;
    private String user_id;
    private String user_image;
    private String user_nickname;

    public String getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public String getContent() {
        return content;
    }

    public SpannableString getContentSS() {
        // Uses DensityUtils.dp2px(16) for both sides, so the default images are square and scale
        // with screen density.
        return getContentSS(DensityUtils.dp2px(16), DensityUtils.dp2px(16));
    }

    public SpannableString getContentSS(int width, int height) {
        // Width and height are passed unchanged to the shared EmojiSpanBuilder instance together
        // with the raw content.
        return EmojiSpanBuilder.getInstance().buildSpannable(content, width, height);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDiscuz_id() {
        return discuz_id;
    }

    public void setDiscuz_id(String discuz_id) {
        this.discuz_id = discuz_id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid_image() {
        return pid_image;
    }

    public void setPid_image(String pid_image) {
        this.pid_image = pid_image;
    }

    public String getPid_nickname() {
        return pid_nickname;
    }

    public void setPid_nickname(String pid_nickname) {
        this.pid_nickname = pid_nickname;
    }

    public String getTime_add() {
        return time_add;
    }

    public void setTime_add(String time_add) {
        this.time_add = time_add;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
