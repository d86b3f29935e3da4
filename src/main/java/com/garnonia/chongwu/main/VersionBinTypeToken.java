/*
 * Subclasses Gson's TypeToken so that getType yields VersionBin for VersionCheckCallback's parse.
 */
package com.garnonia.chongwu.main;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VersionBin;

class VersionBinTypeToken extends TypeToken<VersionBin> {
    final VersionCheckCallback callback;

    VersionBinTypeToken(VersionCheckCallback callback) {
        this.callback = callback;
    }
}
