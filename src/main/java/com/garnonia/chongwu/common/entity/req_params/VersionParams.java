/*
 * Wraps a single version_name into a request parameter map, which stays empty when the name is
 * null or "".
 */
package com.garnonia.chongwu.common.entity.req_params;

import android.text.TextUtils;

import java.util.HashMap;

public class VersionParams {
    private String version_name; //版本名

    /**
     * 只放入非空参数
     */
    public HashMap<String, String> toHashMap(){
        // Each call builds a new map; with no name set, the result is an empty map, not null.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version_name)) {
            params.put("version_name", version_name);
        }
        return params;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
