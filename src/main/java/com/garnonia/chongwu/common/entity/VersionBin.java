package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

/**
 * The newest version as the server reports it. is_update and is_mandatory_update are 1 for yes;
 * version_name is "x.y.z"; url is where the APK is downloaded.
 */
public class VersionBin implements Serializable {

    private int is_update;
    private int is_mandatory_update;
    private String version_name;
    private int version_code;
    private String url;

    public int getIs_update() {
        return is_update;
    }

    public int getIs_mandatory_update() {
        return is_mandatory_update;
    }

    public String getVersion_name() {
        return version_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }
}
