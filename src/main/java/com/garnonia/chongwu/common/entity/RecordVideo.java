/*
 * A plain serializable bean with one getter and one setter per field and no logic of its own.
 * Because it is Serializable, renaming a field or changing its type alters its serialized form.
 */
package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

/**
 * A recorded video kept as a draft until it is released. addressJson is AddressJson.toJsonString();
 * plat is the share platform chosen on release. uploadState 0 idle, 1 uploading, 3 queued.
 */
public class RecordVideo implements Serializable {

    /**
     * There is no constructor that fills the fields, so each starts at its Java default until a
     * setter runs. A new draft therefore reads as idle, with uploadState 0 and uploadProgress 0.
     */
    private String fileName;
    private String filePath;
    private String fileUri;
    private String coverPath;
    private String coverUri;
    private String explain;
    /**
     * This holds JSON text, not an AddressJson object; it has to be parsed back to read the place.
     */
    private String addressJson;
    private String pet_id;
    private String plat;
    private long duration;
    private long add_time;
    /**
     * No range is enforced, so setUploadProgress stores any int.
     */
    private int uploadProgress;
    /**
     * Only the int is stored; nothing here checks that it is one of the listed state codes.
     */
    private int uploadState;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAddressJson() {
        return addressJson;
    }

    /**
     * The text is stored as given, with no check that it is valid JSON.
     */
    public void setAddressJson(String addressJson) {
        this.addressJson = addressJson;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getUploadState() {
        return uploadState;
    }

    /**
     * Setting a state does not change uploadProgress; the two values are updated separately.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
