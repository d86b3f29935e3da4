package com.garnonia.chongwu.common.port;

import upload.sdk.core.UploadException;
import upload.sdk.core.model.UploadResult;

public abstract class UploadCallback {

    /**
     * Bytes sent so far and the file size, set before each onProgressUpdate.
     */
    public double upLoadByte;
    public double allByte;

    public abstract void onProgressUpdate();

    public abstract void onComplete(UploadResult result);

    public abstract void onFailing(UploadException exception);
}
