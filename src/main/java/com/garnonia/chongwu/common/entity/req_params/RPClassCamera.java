/*
 * Collects the optional parameters of a post request as String fields and turns them into a map
 * with toHashMap. A caller sets only what the request needs through write-only setters and then
 * calls toHashMap. Null or empty fields are left out, so an unset field is never sent. No field
 * has a getter, so the map is the only way to read the values back.
 */
package com.garnonia.chongwu.common.entity.req_params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Request parameters for camera (post) calls. Each field goes into the map only when it holds text.
 */
public class RPClassCamera {
    private String user_id;
    private String targetuser_id;
    private String camera_id;
    private String type_id;
    private String type;
    private String channel_id;
    private String keyword;
    private String image;
    private String explain;
    private String action;
    private String cancel_loc;
    /**
     * A String like the rest and sent unchanged. The class does no formatting of its own, so the
     * caller must pass finished text.
     */
    private String address_json;
    private String pet_id;
    private String filename;
    private String resolution;
    private String group_id;
    private String ps;
    private String pi;

    /**
     * 只放入非空参数
     */
    public HashMap<String, String> toHashMap(){
        // Nothing is required. Each of the eighteen fields is tested separately, and with none set
        // the result is an empty map.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(targetuser_id)) {
            params.put("targetuser_id", targetuser_id);
        }
        if (!TextUtils.isEmpty(camera_id)) {
            params.put("camera_id", camera_id);
        }
        // type_id and type are separate keys, and both may be sent in one request.
        if (!TextUtils.isEmpty(type_id)) {
            params.put("type_id", type_id);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(channel_id)) {
            params.put("channel_id", channel_id);
        }
        // A keyword made only of spaces is still sent, because only length zero counts as empty.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        if (!TextUtils.isEmpty(explain)) {
            params.put("explain", explain);
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(cancel_loc)) {
            params.put("cancel_loc", cancel_loc);
        }
        if (!TextUtils.isEmpty(address_json)) {
            params.put("address_json", address_json);
        }
        if (!TextUtils.isEmpty(pet_id)) {
            params.put("pet_id", pet_id);
        }
        if (!TextUtils.isEmpty(filename)) {
            params.put("filename", filename);
        }
        if (!TextUtils.isEmpty(resolution)) {
            params.put("resolution", resolution);
        }
        if (!TextUtils.isEmpty(group_id)) {
            params.put("group_id", group_id);
        }
        if (!TextUtils.isEmpty(ps)) {
            params.put("ps", ps);
        }
        if (!TextUtils.isEmpty(pi)) {
            params.put("pi", pi);
        }
        return params;
    }

    /**
     * Every setter stores its argument as it is. Setting a field back to null or "" is how to drop
     * it from the next map.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTargetuser_id(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public void setCamera_id(String camera_id) {
        this.camera_id = camera_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCancel_loc(String cancel_loc) {
        this.cancel_loc = cancel_loc;
    }

    public void setAddress_json(String address_json) {
        this.address_json = address_json;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Accepts any text. No resolution format is checked here or in toHashMap.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }
}
