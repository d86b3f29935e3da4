/*
 * Holds one user's phone details as plain strings plus an int user id, each read and written
 * through its own getter and setter with no checks on format, length or null. Until a setter runs,
 * uid is 0 and every string field is null. getDeviceId has no field of its own. It returns
 * phoneImei, so one value serves as both.
 */
package com.garnonia.chongwu.common.entity;

public class AboutPhoneInfo {
    /**
     * Defaults to 0 until setUid runs. The setter accepts any int, including negative values.
     */
    private int uid;//用户id

    private String brand;//手机品牌
    /**
     * Stored exactly as given. No setter trims or validates, and null is accepted.
     */
    private String phoneImsi;
    private String phoneNumber;//手机号码
    private String modeNumber;//手机型号
    private String phoneVersion;//安卓版本号
    /**
     * Read by both getPhoneImei and getDeviceId, so these two getters always return the same
     * value.
     */
    private String phoneImei;
    private String timeZone;//时区
    private String language;//语言设置
    private String phoneStorage;//手机存储
    /**
     * Like the other strings, stays null until its setter is called.
     */
    private String phoneIccid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPhoneImsi() {
        return phoneImsi;
    }

    public void setPhoneImsi(String phoneImsi) {
        this.phoneImsi = phoneImsi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getModeNumber() {
        return modeNumber;
    }

    public void setModeNumber(String modeNumber) {
        this.modeNumber = modeNumber;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    /**
     * Also changes what getDeviceId returns, since both getters read this one field.
     */
    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }

    /**
     * The device identifier sent with each request: the IMEI, null until setPhoneImei runs.
     */
    public String getDeviceId() {
        return phoneImei;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhoneStorage() {
        return phoneStorage;
    }

    public void setPhoneStorage(String phoneStorage) {
        this.phoneStorage = phoneStorage;
    }

    public String getPhoneIccid() {
        return phoneIccid;
    }

    public void setPhoneIccid(String phoneIccid) {
        this.phoneIccid = phoneIccid;
    }
}
