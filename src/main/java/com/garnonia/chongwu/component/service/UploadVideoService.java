/*
 * Queues recorded videos and uploads them one at a time as a started service. Each start intent
 * either adds a video to queueTask or cancels one. The head of the queue is sent through
 * UFilePostControl, whose callbacks post messages to the handler. After the transfer,
 * SaveToServerTask uploads the cover if needed and publishes the record through WebControl. Every
 * state change is saved through RecordVideoDao. Each finished, failed or rejected video is removed
 * from index 0 before startNextUpload picks the next one, and the service stops itself once the
 * queue is empty.
 */
package com.garnonia.chongwu.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.port.UploadCallback;
import com.garnonia.chongwu.common.util.FileUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.control.UFilePostControl;
import com.garnonia.chongwu.component.control.WebControl;
import com.garnonia.chongwu.component.dao.RecordVideoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import upload.sdk.core.UploadException;
import upload.sdk.core.model.UploadResult;

public class UploadVideoService extends Service {
    public static final String SERVICE_ACTION   = "com.garnonia.chongwu.component.service.UploadVideoService";
    String                     TAG              = "UploadVideoService";
    RecordVideoDao             dao;
    RecordVideo                currentTaskInfo;
    List<RecordVideo>          queueTask        = new ArrayList<>();
    /**
     * Set to true when startNextUpload takes a head task and back to false only when the queue
     * runs empty. onStartCommand checks it so a new intent never starts a second transfer while
     * one is running.
     */
    private boolean            isUploading      = false;
    private UFilePostControl   uFilePostControl;
    /**
     * These hold the share platform and file path from the last intent that carried a non-empty
     * platform. After publishing, a share broadcast is sent only for the video whose path equals
     * filePath.
     */
    private String             plat             = "";
    private String             filePath         = "";
    private final int          UPLOADING        = 100;
    private final int          UPLOAD_COMPLETE  = 101;
    private final int          UPLOAD_FAIL      = 102;
    /**
     * Holds the last percentage written, so repeated callbacks at the same percent, for example
     * many at 37, produce only one database write.
     */
    int                        lastProgress     = 0;
    /**
     * The no-argument Handler binds to the thread that builds the service, which is the main
     * thread. Upload callbacks therefore reach queueTask, currentTaskInfo and dao on that one
     * thread.
     */
    Handler                    handler          = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADING:
                    int progress = msg.arg1;
                    if (progress != lastProgress) {
                        currentTaskInfo.setUploadProgress(progress);
                        // Upload states used here are 3 when queued in addToTasks, 1 while bytes
                        // are moving, and 0 after a failure, rejection or cancel.
                        currentTaskInfo.setUploadState(1);
                        dao.save(currentTaskInfo);
                        lastProgress = progress;
                    }
                    break;
                case UPLOAD_COMPLETE:
                    // Builds the remote URI from the upload's media folder, the user id and the file
                    // name, e.g. user id 42 and "a.mp4" give ".../42_a.mp4". Storing it lets a later
                    // attempt skip the file transfer.
                    String filename = UFilePostControl.mediaHost() + SharedPrefsManager.getInstance().getString("user_id") + "_"
                            + currentTaskInfo.getFileName();
                    currentTaskInfo.setFileUri(filename);
                    dao.save(currentTaskInfo);
                    // Clearing the controller means a cancel during the publish step has nothing
                    // to cancel and lets publishing finish.
                    uFilePostControl = null;
                    new SaveToServerTask().execute();
                    break;
                case UPLOAD_FAIL:
                    // A failed transfer resets state and progress and drops the head without a
                    // retry. The next queued video starts right away.
                    currentTaskInfo.setUploadState(0);
                    currentTaskInfo.setUploadProgress(0);
                    dao.save(currentTaskInfo);
                    queueTask.remove(0);
                    startNextUpload();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info(TAG, "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Each start either queues the task or cancels it.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // dao is assigned on every start, before startNextUpload, the handler or SaveToServerTask
        // can use it.
        dao = new RecordVideoDao(getApplicationContext());
        // With START_STICKY the system may restart the service with a null intent. In that case
        // nothing is queued or cancelled.
        RecordVideo taskInfo = intent == null ? null : (RecordVideo) intent.getSerializableExtra("recordVideo");
        if (taskInfo != null) {
            String plat = taskInfo.getPlat();
            if (!TextUtils.isEmpty(plat)) {
                this.plat = plat;
                this.filePath = taskInfo.getFilePath();
            }
            boolean cancelUpload = intent.getBooleanExtra("cancel_upload", false);
            if (cancelUpload) {
                cancelUpload(taskInfo);
            }else {
                addToTasks(taskInfo);
                // While a transfer runs, the new task only waits in the queue. startNextUpload
                // reaches it after the current one ends.
                if (!isUploading) {
                    startNextUpload();
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Duplicates are detected by file name, so the same video is queued once. It is still marked
     * queued (state 3) and saved even when it was already present.
     */
    private void addToTasks(RecordVideo taskInfo) {
        if (taskInfo != null) {
            boolean needAdd = true;
            for (int i = 0; i < queueTask.size(); i++) {
                RecordVideo recordVideo = queueTask.get(i);
                String fileName = recordVideo.getFileName();
                if (taskInfo.getFileName().equals(fileName)) {
                    needAdd = false;
                    break;
                }
            }
            if (needAdd) {
                queueTask.add(taskInfo);
            }
        }
        taskInfo.setUploadState(3);
        dao.save(taskInfo);
    }

    /**
     * This takes queueTask.get(0) as currentTaskInfo without removing it. The outcome handlers
     * remove index 0 and call back here, which continues the chain until the queue is empty.
     */
    final void startNextUpload() {
        if (queueTask.size() == 0) {
            isUploading = false;
            this.stopSelf();
        }else {
            isUploading = true;
            currentTaskInfo = queueTask.get(0);
            String fileUri = currentTaskInfo.getFilePath();
            String fileName = currentTaskInfo.getFileName();
            // A stored remote URI means an earlier attempt already finished the transfer, so the
            // video goes straight to publishing.
            if (!TextUtils.isEmpty(currentTaskInfo.getFileUri())) {// 文件已经上传过
                LogUtils.info(TAG, "已经上传过=========" + currentTaskInfo.getFileName());
                uFilePostControl = null;
                new SaveToServerTask().execute();
            }else {
                uFilePostControl = new UFilePostControl();
                LogUtils.info(TAG, "startNextUpload=========" + currentTaskInfo.getFileName());
                // The callbacks only post messages. All state changes happen in handleMessage on
                // the handler's thread.
                uFilePostControl.startUpload(fileUri, fileName, SharedPrefsManager.getInstance().getString("user_id"), new UploadCallback() {
                    @Override
                    public void onProgressUpdate() {
                        // The percentage is upLoadByte over allByte times 100, truncated to int.
                        // Any ratio above 1 is capped at 100 below.
                        double progress = (double) ((upLoadByte / allByte) * 100);
                        LogUtils.info(TAG, "progress=========" + currentTaskInfo.getFileName() + "==============  " + ((int) progress) + "%");
                        int prog = (int) progress;
                        if (prog > 100) {
                            prog = 100;
                        }
                        Message message = new Message();
                        message.what = UPLOADING;
                        message.arg1 = prog;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailing(UploadException exception) {
                        LogUtils.info(TAG, "onFailing=========" + currentTaskInfo.getFileName());
                        handler.sendEmptyMessage(UPLOAD_FAIL);
                    }

                    @Override
                    public void onComplete(UploadResult response) {
                        LogUtils.info(TAG, "onComplete=========" + currentTaskInfo.getFileName());
                        handler.sendEmptyMessage(UPLOAD_COMPLETE);
                    }
                });
            }
        }
    }

    /**
     * Cancelling the current video only asks the controller to stop and returns, leaving the queue
     * and the saved state unchanged here. When uFilePostControl is null, the video is already in
     * the publish step and nothing is cancelled.
     */
    private void cancelUpload(RecordVideo taskInfo) {
        if (taskInfo != null) {
            String name = taskInfo.getFileName(); // 取消的任务
            if (currentTaskInfo != null){
                String currentName = currentTaskInfo.getFileName();
                if (currentName.equals(name)) { // current正在上传
                    LogUtils.info(TAG, "cancelUpload=====current====" + currentTaskInfo.getFileName());
                    if (uFilePostControl != null) {
                        uFilePostControl.cancel();
                    }
                    return;
                }
            }
            // A video that is not current is removed at its first match in the queue. It is reset
            // to state 0 and saved whether or not it was found.
            boolean isInQueue = false;
            for (int i = 0; i < queueTask.size(); i++) { // 如果不是current的，遍历queueTask
                RecordVideo recordVideo = queueTask.get(i);
                String fileName = taskInfo.getFileName();
                if (fileName.equals(recordVideo.getFileName())) {
                    queueTask.remove(i);
                    isInQueue = true;
                    break;
                }
            }
            if (isInQueue) {
                LogUtils.info(TAG, "cancelUpload=====current====" + taskInfo.getFileName());
            }else {
                LogUtils.info(TAG, "cancelUpload=====current====" + " 不在任务列表" + taskInfo.getFileName());
            }
            taskInfo.setUploadState(0);
            taskInfo.setUploadProgress(0);
            dao.save(taskInfo);
        }
    }

    /**
     * doInBackground runs off the main thread and reads currentTaskInfo. onPostExecute runs on the
     * main thread and moves the queue forward.
     */
    class SaveToServerTask extends AsyncTask<String, Void, RespondInitial> {
        @Override
        protected RespondInitial doInBackground(String... params) {
            // The cover is uploaded only when no cover URI is saved yet. Saving it lets a later
            // attempt skip this step.
            if (TextUtils.isEmpty(currentTaskInfo.getCoverUri())) { // 视频封面为空
                LogUtils.debug(TAG, "=====正在上传封面=====");
                File file = new File(currentTaskInfo.getCoverPath());
                String coverUri = ImageUtils.uploadImage(file, null);
                currentTaskInfo.setCoverUri(coverUri);
                dao.save(currentTaskInfo);
            }
            RPClassCamera rpClassCamera = new RPClassCamera();
            rpClassCamera.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
            rpClassCamera.setFilename(currentTaskInfo.getFileUri());
            rpClassCamera.setType_id("1");
            rpClassCamera.setExplain(currentTaskInfo.getExplain());
            rpClassCamera.setAddress_json(currentTaskInfo.getAddressJson());
            rpClassCamera.setImage(currentTaskInfo.getCoverUri());
            rpClassCamera.setPet_id(currentTaskInfo.getPet_id());
            LogUtils.debug(TAG, "=====正在保存数据到服务器=====");
            return WebControl.getInstance().camera_setRecordedCameraForRelease(rpClassCamera);
        }

        @Override
        protected void onPostExecute(RespondInitial result) {
            super.onPostExecute(result);
            // A result code of 200 counts as published. A null result or any other code takes the
            // failure path.
            if (result != null && result.getCode() == 200) { // 发布成功
                LogUtils.debug(TAG, "=======发布成功======");
                if (!TextUtils.isEmpty(plat) && currentTaskInfo.getFilePath().equals(filePath)) {
                    try {
                        // A missing key in the result's JSON tag throws and is caught. Only the
                        // share broadcast is skipped, and the video is still treated as published.
                        JSONObject jsonObject = new JSONObject(result.getTag());
                        JSONObject source = jsonObject.getJSONObject("source");
                        String explain = source.getString("explain");
                        String imgUri = source.getString("image_mini");
                        String shareUri = source.getString("url_share");
                        String videoName = source.getString("share_tag");
                        Intent intent = new Intent("ACTION_SHARE");
                        intent.putExtra("plat", plat);
                        intent.putExtra("title", videoName);
                        intent.putExtra("explain", explain);
                        intent.putExtra("url_share", shareUri);
                        intent.putExtra("image_mini", imgUri);
                        LocalBroadcastManager.getInstance(UploadVideoService.this).sendBroadcast(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showToast("发布成功");
                // After success, the database record and the local video file are both removed
                // before the next video starts.
                dao.remove(currentTaskInfo.getFileName());
                FileUtils.deleteFile(currentTaskInfo.getFilePath());
                queueTask.remove(0);
                startNextUpload();
            }else {
                if (result == null) {
                    ToastUtils.showToast("服务器异常");
                    LogUtils.error("CommonTask--camera_setRecordedCameraForRelease", "RespondInitial result == null");
                }else {
                    ToastUtils.showToast(result.getMsg());
                    LogUtils.error("CommonTask--camera_setRecordedCameraForRelease", result.getErrorMsg() + " ");
                }
                // After a rejection, the saved fileUri and coverUri are kept, so a later attempt
                // can skip the transfer and the cover upload.
                currentTaskInfo.setUploadState(0);
                currentTaskInfo.setUploadProgress(0);
                dao.save(currentTaskInfo);
                queueTask.remove(0);
                startNextUpload();
            }
        }
    }

}
