/*
 * A callback with two outcomes, onOK and onFail; both hand over a RespondInitial, so a failure can
 * carry response data too.
 */
package com.garnonia.chongwu.common.port;

import com.garnonia.chongwu.common.entity.RespondInitial;

public abstract class RespondCallback {
    public abstract void onOK(RespondInitial respondInitial);

    public abstract void onFail(RespondInitial respondInitial);
}
