/*
 * Extends the UserCard profile with personal details, counts, an address, pets and cameras, each
 * field with one getter and setter. The counts are stored as strings, so callers must parse them
 * before doing arithmetic. Serializable is already inherited from UserCard, so declaring it again
 * changes nothing. For Java serialization to succeed, any non-null AddressJson, Pet or VideoInfo
 * values must also be serializable.
 */
package com.garnonia.chongwu.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo extends UserCard implements Serializable {

    private String birthday;
    /**
     * age and birthday are stored separately, and nothing in this class keeps them consistent.
     */
    private String age;
    private AddressJson address_json;
    private String favorite_pet;
    private String raisingpets_time;
    private String professional;
    private String interests;
    private String often_appear;
    private String starseat;
    /**
     * Counts arrive as strings and are returned unchanged, so null or non-numeric text reaches the
     * caller as is.
     */
    private String fans_count;
    private String follow_count;
    private String praise_count;
    /**
     * Stored separately from the pet list; this class does not check that it is one of the entries
     * in pet.
     */
    private Pet newest_pet;
    private ArrayList<Pet> pet;
    /**
     * VideoInfo entries under the key name camera. VideoAndDiscuz uses the same name for a single
     * VideoInfo.
     */
    private ArrayList<VideoInfo> camera;

    public ArrayList<VideoInfo> getCamera() {
        return camera;
    }

    public void setCamera(ArrayList<VideoInfo> camera) {
        this.camera = camera;
    }

    public ArrayList<Pet> getPet() {
        return pet;
    }

    public void setPet(ArrayList<Pet> pet) {
        this.pet = pet;
    }

    public Pet getNewest_pet() {
        return newest_pet;
    }

    public void setNewest_pet(Pet newest_pet) {
        this.newest_pet = newest_pet;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public AddressJson getAddress_json() {
        return address_json;
    }

    public void setAddress_json(AddressJson address_json) {
        this.address_json = address_json;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFavorite_pet() {
        return favorite_pet;
    }

    public void setFavorite_pet(String favorite_pet) {
        this.favorite_pet = favorite_pet;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getOften_appear() {
        return often_appear;
    }

    public void setOften_appear(String often_appear) {
        this.often_appear = often_appear;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getRaisingpets_time() {
        return raisingpets_time;
    }

    public void setRaisingpets_time(String raisingpets_time) {
        this.raisingpets_time = raisingpets_time;
    }

    public String getStarseat() {
        return starseat;
    }

    public void setStarseat(String starseat) {
        this.starseat = starseat;
    }
}
