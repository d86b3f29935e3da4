/*
 * Collects the optional parameters of a user request as String fields and turns them into a map
 * with toHashMap. A caller sets the fields it needs and calls toHashMap, which adds only values
 * that are neither null nor empty. The three password fields are the only ones with getters, and
 * toHashMap never puts them into the map. Code that needs them must read them through getLoginpwd,
 * getLoginpwd_old and getLoginpwd_new and add them itself.
 */
package com.garnonia.chongwu.common.entity.req_params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Request parameters for user calls. Each field goes into the map only when it holds text.
 * The passwords stay out of the map: WebControl adds them encrypted.
 */
public class RPClassUser {
    private String user_id;
    private String targetuser_id;
    private String ticket;
    private String code;
    /**
     * Held exactly as given. Nothing in this class transforms it or tests it.
     */
    private String loginpwd;
    private String loginpwd_old;
    private String loginpwd_new;
    /**
     * openid and openid_type are tested separately in toHashMap, so either can be sent without the
     * other.
     */
    private String openid;
    private String openid_type;
    private String nickname;
    private String image;
    private String sex;
    private String birthday;
    private String explain;
    private String starseat;
    private String favorite_pet;
    private String often_appear;
    private String professional;
    private String interests;
    private String raisingpets_time;
    private String address_json;
    private String data;
    private String target;

    /**
     * 只放入非空参数
     */
    public HashMap<String, String> toHashMap(){
        // There are twenty-three fields but only twenty checks below. The three password fields
        // have none.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(targetuser_id)) {
            params.put("targetuser_id", targetuser_id);
        }
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // A code of "0" has length one and is sent. Only null and "" are dropped.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(openid)) {
            params.put("openid", openid);
        }
        if (!TextUtils.isEmpty(openid_type)) {
            params.put("openid_type", openid_type);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        // Text made only of spaces counts as present and is sent.
        if (!TextUtils.isEmpty(explain)) {
            params.put("explain", explain);
        }
        if (!TextUtils.isEmpty(starseat)) {
            params.put("starseat", starseat);
        }
        if (!TextUtils.isEmpty(favorite_pet)) {
            params.put("favorite_pet", favorite_pet);
        }
        if (!TextUtils.isEmpty(often_appear)) {
            params.put("often_appear", often_appear);
        }
        if (!TextUtils.isEmpty(professional)) {
            params.put("professional", professional);
        }
        if (!TextUtils.isEmpty(interests)) {
            params.put("interests", interests);
        }
        if (!TextUtils.isEmpty(raisingpets_time)) {
            params.put("raisingpets_time", raisingpets_time);
        }
        if (!TextUtils.isEmpty(address_json)) {
            params.put("address_json", address_json);
        }
        if (!TextUtils.isEmpty(data)) {
            params.put("data", data);
        }
        if (!TextUtils.isEmpty(target)) {
            params.put("target", target);
        }
        // With no field set, or with only passwords set, the returned map is empty.
        return params;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTargetuser_id(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    /**
     * Changing a password after toHashMap has run does not affect the map, which never holds it.
     */
    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }

    public String getLoginpwd_old() {
        return loginpwd_old;
    }

    public void setLoginpwd_old(String loginpwd_old) {
        this.loginpwd_old = loginpwd_old;
    }

    public String getLoginpwd_new() {
        return loginpwd_new;
    }

    public void setLoginpwd_new(String loginpwd_new) {
        this.loginpwd_new = loginpwd_new;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOpenid_type(String openid_type) {
        this.openid_type = openid_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setStarseat(String starseat) {
        this.starseat = starseat;
    }

    public void setFavorite_pet(String favorite_pet) {
        this.favorite_pet = favorite_pet;
    }

    public void setOften_appear(String often_appear) {
        this.often_appear = often_appear;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setRaisingpets_time(String raisingpets_time) {
        this.raisingpets_time = raisingpets_time;
    }

    public void setAddress_json(String address_json) {
        this.address_json = address_json;
    }

    /**
     * Stored as it is. Any structure inside data is up to the caller.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * target goes under its own key, apart from targetuser_id. Setting one does not touch the
     * other.
     */
    public void setTarget(String target) {
        this.target = target;
    }
}
