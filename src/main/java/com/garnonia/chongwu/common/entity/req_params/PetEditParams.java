/*
 * Holds the text fields of a pet request and turns them into a parameter map whose keys match the
 * field names. Each field has a snake_case setter, and five of them also have a camelCase setter
 * that writes the same field, so either may be used and the last call wins. Nothing is checked
 * when a value is set; empty values are dropped only when the map is built.
 */
package com.garnonia.chongwu.common.entity.req_params;

import android.text.TextUtils;

import java.util.HashMap;

public class PetEditParams {
    private String targetuser_id;
    private String user_id;
    private String varieties_base;//品种
    /**
     * varieties goes into the map whenever it is non-empty, even if varieties_base is not set; no
     * pairing between the two is enforced.
     */
    private String varieties;//混血品种的第二个品种
    private String pet_id;//宠物id
    private String nickname;//昵称
    private String sex;//性别
    private String birthday;//生日
    private String home_time;//入住时间
    private String image;//头像
    private String ps;//图片命名
    private String pi;//图片签名

    /**
     * 只放入非空参数
     */
    public HashMap<String, String> toHashMap(){
        // TextUtils.isEmpty counts both null and "" as empty, so a field set to "" is left out
        // exactly like an unset one, and no map built here can send an empty value to clear a
        // field. Example: user_id "7", pet_id "3" and nickname "" give {user_id=7, pet_id=3}.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(user_id)) {
            params.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(varieties_base)) {
            params.put("varieties_base", varieties_base);
        }
        if (!TextUtils.isEmpty(varieties)) {
            params.put("varieties", varieties);
        }
        if (!TextUtils.isEmpty(pet_id)) {
            params.put("pet_id", pet_id);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        if (!TextUtils.isEmpty(home_time)) {
            params.put("home_time", home_time);
        }
        // targetuser_id and user_id are separate keys; both are sent when both are set.
        if (!TextUtils.isEmpty(targetuser_id)) {
            params.put("targetuser_id", targetuser_id);
        }
        // ps and pi are added independently of image and of each other, so the map may carry one
        // without the other.
        if (!TextUtils.isEmpty(ps)) {
            params.put("ps", ps);
        }
        if (!TextUtils.isEmpty(pi)) {
            params.put("pi", pi);
        }
        // A new map is built on every call and is not tied to this object. HashMap keeps no key
        // order, so callers must not rely on the order of the puts.
        return params;
    }

    public String getTargetuser_id() {
        return targetuser_id;
    }

    public void setTargetuser_id(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVarieties_base() {
        return varieties_base;
    }

    public void setVarieties_base(String varieties_base) {
        this.varieties_base = varieties_base;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHome_time() {
        return home_time;
    }

    public void setHome_time(String home_time) {
        this.home_time = home_time;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    // The same keys under the setter names most callers use.

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setTargetUserId(String targetuser_id) {
        this.targetuser_id = targetuser_id;
    }

    public void setVarietiesBase(String varieties_base) {
        this.varieties_base = varieties_base;
    }

    public void setPetId(String pet_id) {
        this.pet_id = pet_id;
    }

    public void setHomeTime(String home_time) {
        this.home_time = home_time;
    }
}
