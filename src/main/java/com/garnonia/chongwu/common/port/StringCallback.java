/*
 * Hands one string result back to the caller through onResult.
 */
package com.garnonia.chongwu.common.port;

public interface StringCallback {
    void onResult(String platform);
}
