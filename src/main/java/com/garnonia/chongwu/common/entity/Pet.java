package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

/**
 * A user's pet; the breed lists use it with varieties (and image) only. sex 1 is male.
 * age is display text. isSelected is the pick state in the release screens, not server data.
 */
public class Pet implements Serializable {

    private String pet_id;
    private String nickname;
    private String image;
    private int sex;
    private String age;
    private String birthday;
    private String home_time;
    private String varieties;
    private boolean isSelected;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHome_time() {
        return home_time;
    }

    public String getVarieties() {
        return varieties;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
