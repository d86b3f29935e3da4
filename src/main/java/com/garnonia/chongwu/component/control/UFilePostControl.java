package com.garnonia.chongwu.component.control;

import com.garnonia.chongwu.common.port.UploadCallback;

import java.net.MalformedURLException;
import java.net.URL;

import upload.sdk.core.UploadClient;
import upload.sdk.core.UploadException;
import upload.sdk.core.UploadListener;
import upload.sdk.core.model.UploadResult;

/**
 * 视频文件上传：把录像文件存到上传服务器的 media/ 下，名为 "用户id_文件名"。
 * The callback runs on the upload thread.
 */
public class UFilePostControl {

    private UploadClient client;

    public void startUpload(String filePath, String fileName, String userId, final UploadCallback callback) {
        client = new UploadClient(mediaHost());
        client.putFile(filePath, userId + "_" + fileName, new UploadListener() {
            public void onProgress(long sentBytes, long totalBytes) {
                callback.upLoadByte = sentBytes;
                callback.allByte = totalBytes;
                callback.onProgressUpdate();
            }

            public void onSuccess(UploadResult result) {
                callback.onComplete(result);
            }

            public void onFailure(UploadException exception) {
                callback.onFailing(exception);
            }
        });
    }

    /**
     * Stops the running upload; its callback then gets onFailing.
     */
    public void cancel() {
        if (client != null) {
            client.cancel();
        }
    }

    /** The media folder at the root of the image upload host, where startUpload puts the files. */
    public static String mediaHost() {
        try {
            return new URL(new URL(WebControl.IMAGEUPLOAD), "/media/").toString();
        } catch (MalformedURLException e) {
            return WebControl.IMAGEUPLOAD;
        }
    }
}
