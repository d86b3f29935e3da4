package com.garnonia.chongwu.component.control;

import android.text.TextUtils;

import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.fenriza.garnonia.avdemo.XmlManager;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

/**
 * 视频配置方法管理
 */
public class VideoConfigControl {

    //服务器地址
    public static final String HEART_BEAT_SERVICE = "heart.streamcloud.example";


    /**
     * Not read anywhere in this class.
     */
    private static final int Queue = 1;

    private final String TAG = "VideoConfig";

    /**
     * 初始化媒体
     * @return
     */
    public long api_initialize() {
        long ret = -1;
        // Only this call's result is returned; the results of the setup calls after it are
        // dropped. Every native call in this class passes the same 2 after its XML.
        ret = jniBaseMedia.Initialize(XmlManager.initialize(), 2);////一级初始化
        jniBaseMedia.SetAVCEncoderMatchParam(XmlManager.MatchVideoEncoderParam(), 2); //设置编解码特性
        jniBaseMedia.SetEventCallback("EventCallback", 0, 0);//设置事件提示回调句柄
        // A missing or empty stored user_id is sent as "0", so the setup below always gets a
        // non-empty id.
        String user_id = SharedPrefsManager.getInstance().getString("user_id");
        if(TextUtils.isEmpty(user_id)){
            user_id = "0";
        }
        // Runs after Initialize in the same call, with the fixed host and port above.
        jniBaseMedia.InitPAASProtocol(XmlManager.PAASInit(user_id, 30000, HEART_BEAT_SERVICE, 4757, 3), 2);//非视频流发送网络参数配置
        LogUtils.info(TAG, "heart_beat_service===" + HEART_BEAT_SERVICE);
        LogUtils.info(TAG,"==========api_initialize" );
        return ret;
    }

    /**
     * 关闭媒体
     */
    public void api_uninitialize() {
        LogUtils.debug(TAG, "==========api_uninitialize");
        jniBaseMedia.Uninitialize();
    }

    /**
     * 登录视频服务器
     */
    public long media_server_login(String id, String type) {
        // The second value is always "toB"; only id and type vary per call.
        return jniBaseMedia.Login(XmlManager.login(id, "toB", type), 2);
    }

    /**
     * 登出视频服务器
     * @param mediaID
     */
    public long media_server_logout(String mediaID) {
        return jniBaseMedia.Logout(XmlManager.logout(mediaID), 2);
    }

    /**
     * 发送视频像素回调
     * @param pVideoData
     * @param uDataSize
     * @param mediaIdSelf
     * @param pTimestamp
     * @param VideoPT
     * @return
     */
    public long pushVideoData(byte[] pVideoData, int uDataSize, String mediaIdSelf,String pTimestamp,int VideoPT) {
        // Only the XML carries the timestamp and payload type; the byte count is passed separately
        // and need not equal the array length.
        return jniBaseMedia.InputVideoData(XmlManager.videoData(mediaIdSelf, 1,pTimestamp,VideoPT), 2, pVideoData, uDataSize);
    }

    /**
     * 发送音频数据回调
     * @param pAudioData
     * @param uDataSize
     * @param mediaIdSelf
     * @return
     */
    public long pushAudioData(byte[] pAudioData, int uDataSize, String mediaIdSelf) {
        long ret;
        ret = jniBaseMedia.InputAudioData(XmlManager.audioData(mediaIdSelf, 1), 2, pAudioData, uDataSize);
        return ret;
    }

    /**
     * 播放视频
     * @param mediaIdPeer
     * @param mediaIdSelf
     * @param bFeedback
     * @param taskId
     * @param taskName
     * @return
     */
    public long play_video_start(String mediaIdPeer, String mediaIdSelf, int bFeedback, int taskId, String taskName) {
        return jniBaseMedia.Play(XmlManager.play(mediaIdPeer, mediaIdSelf, bFeedback, taskId, taskName), 2);
    }

    /**
     * 视频播放暂停
     * @param mediaIdPeer :识别串
     * @param taskID:任务ID
     * @return
     */
    public long play_video_pause(String mediaIdPeer, int taskID) {
        return jniBaseMedia.PlayControl(XmlManager.playPause(mediaIdPeer, taskID), 2);
    }

    /**
     * 视频播放停止
     * @param mediaIdPeer:识别串
     * @param bStopInput:停止数据输入的方式，0:等待缓存区数据播放后在停止输入1：立即停止输入
     * @param taskID：任务ID
     * @param taskName：任务名称
     * @return
     */
    public long play_video_stop(String mediaIdPeer, int bStopInput, int taskID, String taskName) {
        return jniBaseMedia.PlayControl(XmlManager.playStop(mediaIdPeer, bStopInput, taskID, taskName), 2);
    }

    /**
     * 开关视频发流
     * @param mediaIdPeer :识别串
     * @param startPush:开关值，true,视频发流
     * @param pTimestamp :时间戳
     * @return
     */
    public long pushOnOff(String mediaIdPeer, boolean startPush, String pTimestamp) {
        String xml_pushOnOff =  XmlManager.pushOnOff(mediaIdPeer, startPush, pTimestamp);
        LogUtils.debug(TAG, "pushOnOff========");
        // Logs the whole XML on every toggle.
        LogUtils.debug(TAG, "pushOnOff===xml_pushOnOff" + xml_pushOnOff);
        return jniBaseMedia.PublishControl(xml_pushOnOff, 2);
    }

    /**
     * 抓拍视频
     * @param mediaIdPeer:识别串
     * @param CapturePath:抓拍图片的完整路径，包含文件名和扩展名，支持JPEG和BMP格式
     * @param pImageData:图片数据
     * @return
     */
    public long captureJpeg(String mediaIdPeer, String CapturePath, byte[] pImageData) {
        // The size is taken from the array itself, so a null pImageData throws
        // NullPointerException before the native call.
        return jniBaseMedia.Snapshot(XmlManager.CaptureJpeg(mediaIdPeer, CapturePath), 2, pImageData, pImageData.length);
    }

    /**
     * 播放视频跳转
     * @param mediaIdPeer:识别串
     * @param PlayPosition:播放位置，单位毫秒
     * @param taskId:任务ID
     * @return
     */
    public long ChangePlayPosition(String mediaIdPeer, int PlayPosition, int taskId) {
        return jniBaseMedia.PlayControl(XmlManager.ChangePlayPosition(mediaIdPeer, PlayPosition, taskId), 2);
    }

    /**
     * 播放历史视频
     * @param mediaIdPeer :识别串
     * @param taskID:任务ID
     * @return
     */
    public long ContinuePlay(String mediaIdPeer, int taskID) {
        String xml_ContinuePlay = XmlManager.ContinuePlay(mediaIdPeer, taskID);
        LogUtils.debug(TAG, "==============PlayControl");
        return jniBaseMedia.PlayControl(xml_ContinuePlay, 2);
    }

    /**
     * 发送播放回调
     * @param playnum:播放路数
     */
    public void startPlayCallBack(int playnum) {
        // Registers the handler by name, with 1 and the number of play streams.
        jniBaseMedia.SetPlayCallback("PlayCallback", 1, playnum);
    }

    /**
     * 关闭播放
     */
    public void stopPlayCallBack() {
        // Same handler name as startPlayCallBack, with 0 and 0 in place of 1 and the stream count.
        jniBaseMedia.SetPlayCallback("PlayCallback", 0, 0);
    }

    /**
     * 轨道播放
     * @param mediaIdPeer:识别串
     * @param taskID：任务ID
     * @return
     */
    public long trackPlayModel(String mediaIdPeer, int taskID) {
        return jniBaseMedia.PlayControl(XmlManager.trackPlayModel(mediaIdPeer, taskID), 2);
    }

    /**
     * 开始录视频
     * @param mediaIdPeer:识别串
     * @param startRecord：开关值
     * @param filePath：	录像文件存储的路径。注意必须是完整路径，至少包含文件名和文件后缀。
     *                      例如c://temp//xxx.mp4，支持存储的格式有
     *                      MP4（视频）/H264（视频）/AVI（音视频）/JPG（视频截图）
     * @return
     */
    public long recordVideoOnOff(String mediaIdPeer, boolean startRecord, String filePath) {
        // Shares its XML builder with recordAudioOnOff: here mode 0 with the video path, and the
        // audio path left empty.
        return jniBaseMedia.PublishControl(XmlManager.recordOnOff(mediaIdPeer, startRecord, filePath, 0, ""), 2);
    }

    /**
     * 开始录音
     * @param mediaIdPeer:识别串
     * @param startRecord:开关值
     * @param filePath:录音文件存储的路径。注意必须是完整路径，至少包含文件名和文件后缀。
     *                    例如c://temp//xxx.mp3.support mp3 format
     * @return
     */
    public long recordAudioOnOff(String mediaIdPeer, boolean startRecord, String filePath) {
        // Mode 1 with the audio path in the last slot, and the video path left empty.
        return jniBaseMedia.PublishControl(XmlManager.recordOnOff(mediaIdPeer, startRecord, "", 1, filePath), 2);
    }

    /**
     * 录视频/音频cont
     * @param mediaIdPeer:识别串
     * @param pause：暂停和继续录像
     * @return
     */
    public long recordPause(String mediaIdPeer, boolean pause) {
        return jniBaseMedia.PublishControl(XmlManager.recordPause(mediaIdPeer, pause), 2);
    }

    /**
     * 配音
     * @param mediaIdPeer:识别串
     * @param start、bool值，True表示开始混合，False表示停止混合
     * @param videoDubPath ：配音视频原文件完整路径，例如c:\\dub\\xxxx.h264支持H264、JPG、AVI、MP4格式
     * @param dubFileName：源配音文件完整路径，例如c:\\dub\\xxxx.mp3
     * @param targetDubFileName：目标配音文件完整路径，例如c:\\dub\\\xxxx.avi
     *                             对于录像和拍照：目标混合后保存的文件，
     *                             既可以是h264 格式，也可以是avi或者mp4格式，能够在普通播放器上播放
     *                             对于录音：Wav格式和MP3格式
     * @return
     */
    public long dubbingVideo(String mediaIdPeer, boolean start, String videoDubPath, String dubFileName, String targetDubFileName) {
        return jniBaseMedia.AudioMixing(XmlManager.AudioMixingXM(mediaIdPeer, start, videoDubPath, dubFileName, targetDubFileName), 2);//配音
    }
}
