package com.garnonia.chongwu.common.port;

import cn.selvalio.ufile.UFileResponse;
import cn.selvalio.ufile.body.FinishMultiBody;

/**
 * Abstract callback for a multipart upload: subclasses supply progress, completion and failure
 * handlers.
 */
public abstract class UFileMultiUploadListener {

    /**
     * Plain public fields, so onProgressUpdate implementations read both counters directly.
     */
    public double upLoadByte;
    public double allByte;

    public abstract void onProgressUpdate();

    public abstract void onComplete(FinishMultiBody finishMultiBody);

    public abstract void onFailing(UFileResponse response);
}
