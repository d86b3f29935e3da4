/*
 * Holds one post's values behind getters and turns its caption into a styled string for display.
 * Only the like state, the praise count and the collection state can be changed after the object
 * exists. The nested author card, pet album, address and Url holder are reached through getters,
 * and nothing here creates them, so any of them may be null. The like flag is an int checked with
 * ==, while the collection flag is a String checked with equals, so the two are read differently.
 */
package com.garnonia.chongwu.common.entity;

import android.text.SpannableString;

import com.garnonia.chongwu.common.emotion.EmojiSpanBuilder;
import com.garnonia.chongwu.common.util.DensityUtils;

import java.io.Serializable;

/**
 * One post ("camera"): a live stream, a recorded video or a photo. status "2" is live now;
 * type_id 4 is a photo. is_praise is 1 or 2, is_collection "1" or "2".
 */
public class VideoInfo implements Serializable {

    private String camera_id;
    private String status;
    private int type_id;
    private String image;
    private String explain;
    private String time_add;
    private String group_id;
    private long start_time;
    private long praise_count;
    /**
     * Held as an int, unlike is_collection, which is a String. The default 0 is neither 1 nor 2
     * and reads as not liked.
     */
    private int is_praise;
    private String is_collection;
    private long view_count;
    private long share_count;
    private long discuz_count;
    private long heart_count;
    private UserCard user;
    private Pet photoalbum;
    private AddressJson address_json;
    /**
     * Starts null and nothing here fills it, so check it before asking for the replay, live or
     * push address.
     */
    private Url url;

    /**
     * Play and push addresses of the post.
     */
    public static class Url implements Serializable {
        private String url_replay;
        private String url_live;
        private String url_push;

        public String getUrl_replay() {
            return url_replay;
        }

        public String getUrl_live() {
            return url_live;
        }

        public String getUrl_push() {
            return url_push;
        }
    }

    public String getCamera_id() {
        return camera_id;
    }

    public String getStatus() {
        return status;
    }

    public int getType_id() {
        return type_id;
    }

    public String getImage() {
        return image;
    }

    public String getExplain() {
        return explain;
    }

    /**
     * The explain text with its emoji drawn 16 dp square, as Discuz.getContentSS does.
     */
    public SpannableString getExplainSS() {
        // Builds a new SpannableString on every call. Repeated calls, for example while a list
        // redraws, redo the build each time, so keep the result if it is needed twice.
        return EmojiSpanBuilder.getInstance().buildSpannable(explain, DensityUtils.dp2px(16), DensityUtils.dp2px(16));
    }

    public String getTime_add() {
        return time_add;
    }

    public String getGroup_id() {
        return group_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getPraise_count() {
        return praise_count;
    }

    /**
     * praise_count is the only count with a setter. The view, share, discuz and heart counts have
     * none here.
     */
    public void setPraise_count(long praise_count) {
        this.praise_count = praise_count;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * True only for 1. The value 2 and any other value, including the default 0, give false.
     */
    public boolean isLiked() {
        return is_praise == 1;
    }

    /**
     * Calling equals on the literal keeps a null is_collection from throwing. Null, "2" and any
     * other text give false.
     */
    public boolean isCollection() {
        return "1".equals(is_collection);
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public long getView_count() {
        return view_count;
    }

    public long getShare_count() {
        return share_count;
    }

    public long getDiscuz_count() {
        return discuz_count;
    }

    public long getHeart_count() {
        return heart_count;
    }

    public UserCard getUser() {
        return user;
    }

    public Pet getPhotoalbum() {
        return photoalbum;
    }

    public AddressJson getAddress_json() {
        return address_json;
    }

    public Url getUrl() {
        return url;
    }
}
