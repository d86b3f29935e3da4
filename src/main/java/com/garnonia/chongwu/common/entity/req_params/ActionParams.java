/*
 * Collects the parameters of a social request as optional String fields and flattens them into a
 * map with toHashMap. A caller creates an instance, sets only the fields the request needs through
 * either setter family, and then calls toHashMap. The map keeps each field that is neither null
 * nor empty and leaves the rest out. Nothing here checks which combination of fields a request
 * needs, or whether a value matches one of the constants. Those choices are left to the caller.
 */
package com.garnonia.chongwu.common.entity.req_params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Request parameters for social actions. The constants below are the values meant for category_id,
 * type_id, action_id and status.
 */
public class ActionParams {
    private String discuz_id;
    private String targetuser_id; //用户ID
    private String user_id;  //用户ID
    private String p_id;
    private String camera_id;
    private String remark;
    private String status;
    private String pi;
    private String ps;
    private String action_id;
    private String category_id;
    private String type_id;
    private String content;
    private String images;
    private String ip;
    private String heart_num;
    private String type;
    /**
     * type, sub_type and reply_user_id have camel-case setters only and no getters, so their
     * values can be read back only through toHashMap.
     */
    private String sub_type;
    private String reply_user_id;

    /**
     * Ids are Strings so they can be put into the parameter map as they are. Comparisons must use
     * equals, not ==.
     */
    public static final String CATEGORY_ID_LIVE  = "1";   //直播
    /**
     * The category constants are not checked by toHashMap, so any string put into category_id is
     * sent as it is.
     */
    public static final String CATEGORY_ID_VIDEO = "2";   //录像
    public static final String CATEGORY_ID_CIRCLE    = "3";  //圆圈
    public static final String CATEGORY_ID_IMAGE    = "4";   //直播图片

    /**
     * TYPE_ID_COMMENT and TYPE_ID_REPLY use the same text as CATEGORY_ID_LIVE and
     * CATEGORY_ID_VIDEO, "1" and "2". A value alone therefore does not show which field it belongs
     * to, so put each constant only into its own field.
     */
    public static final String TYPE_ID_COMMENT = "1";  //评论
    public static final String TYPE_ID_REPLY = "2";    //回复
    public static final String TYPE_ID_REPORT = "3";   //举报
    /**
     * Compared as plain strings. Only the listed values are defined here.
     */
    public static final String TYPE_ID_BLACKLIST     = "5";//拉黑

    /**
     * Five-digit action codes. They share no range with the one-digit type and category ids above.
     */
    public static final String ACTION_ID_PRAISE = "10001";   //点赞
    public static final String ACTION_ID_FAVORITE = "10002"; //收藏
    public static final String ACTION_ID_VIEW = "10003";     //浏览
    public static final String ACTION_ID_HEART = "10004";     //爱心

    /**
     * For the status field. These reuse the text "1" and "2", so the meaning depends on which
     * field carries them.
     */
    public static final String STATUS_ADD = "1";
    /**
     * Sent under the status key. toHashMap does not tie it to any action_id, so pairing a status
     * with an action is up to the caller.
     */
    public static final String STATUS_REMOVE = "2";

    /**
     * 只放入非空参数
     */
    public HashMap<String, String> toHashMap(){
        // A new map is built on each call.
        HashMap<String, String> params = new HashMap<String, String>();
        // Each field is tested on its own and none is required. An instance with nothing set
        // yields an empty map.
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(targetuser_id)) {
            params.put("targetuser_id", targetuser_id);
        }
        // pi and ps are added independently, so setting only one of them sends just that one.
        if (!TextUtils.isEmpty(pi)) {
            params.put("pi", pi);
        }
        if (!TextUtils.isEmpty(ps)) {
            params.put("ps", ps);
        }
        if (!TextUtils.isEmpty(action_id)) {
            params.put("action_id", action_id);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(camera_id)) {
            params.put("camera_id", camera_id);
        }
        // heart_num is sent as text with no numeric check. "0" is not empty, so it is still sent,
        // while null or "" is dropped.
        if (!TextUtils.isEmpty(heart_num)) {
            params.put("heart_num", heart_num);
        }
        if (!TextUtils.isEmpty(p_id)) {
            params.put("p_id", p_id);
        }
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        // type_id and type are separate keys. Setting one neither clears nor fills the other, and
        // both can be sent together.
        if (!TextUtils.isEmpty(type_id)) {
            params.put("type_id", type_id);
        }
        // TextUtils.isEmpty counts only length zero as empty. Text made only of spaces, such as "
        // ", is still sent.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        if (!TextUtils.isEmpty(ip)) {
            params.put("ip", ip);
        }
        if (!TextUtils.isEmpty(discuz_id)) {
            params.put("discuz_id", discuz_id);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(sub_type)) {
            params.put("sub_type", sub_type);
        }
        if (!TextUtils.isEmpty(reply_user_id)) {
            params.put("reply_user_id", reply_user_id);
        }
        // All nineteen fields have a check above. The map therefore holds at most nineteen keys
        // and never a key with a null or empty value.
        return params;
    }

    public String getDiscuz_id() {
        return discuz_id;
    }

    public void setDiscuz_id(String discuz_id) {
        this.discuz_id = discuz_id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHeart_num() {
        return heart_num;
    }

    public void setHeart_num(String heart_num) {
        this.heart_num = heart_num;
    }

    public String getAction_id() {
        return action_id;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTargetuser_id() {
        return targetuser_id;
    }

    public void setTargetuser_id(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setReplyUserId(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    // The same keys under the setter names most callers use.

    public void setUserId(String user_id) {
        // setUserId and setUser_id write the same field, as does each camel-case setter with its
        // underscore twin. Whichever runs last decides what is sent.
        this.user_id = user_id;
    }

    public void setTargetUserId(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public void setCameraId(String camera_id) {
        this.camera_id = camera_id;
    }

    public void setDiscuzId(String discuz_id) {
        this.discuz_id = discuz_id;
    }

    public void setPId(String p_id) {
        this.p_id = p_id;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    /**
     * setTypeId writes type_id, not type. The type key is written only by setType.
     */
    public void setTypeId(String type_id) {
        this.type_id = type_id;
    }
}
