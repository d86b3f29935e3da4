/*
 * Java side of the basemedia native library: static native methods drive initialization, login,
 * playback, publishing and snapshots, while public static callbacks take XML strings or byte
 * arrays and turn them into Handler messages, audio output or a snapshot file. All state is static
 * and shared by every caller: the Handler, the display size, the drag flag, the VideoPlayBin that
 * progress is written into, and a lazily created AudioBuffer/AudioPlayer pair. Callers should call
 * SetMessageHandler, SetVideoPlayBin and SetDisplaySize before playback, because DrawBitmap and
 * RecordCallback post to the Handler directly and DrawBitmap scales to the stored size.
 */
package com.fenriza.garnonia.basemedia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.garnonia.chongwu.common.util.LogUtils;
import com.fenriza.garnonia.avdemo.AudioBuffer;
import com.fenriza.garnonia.avdemo.AudioPlayer;
import com.fenriza.garnonia.avdemo.FPSandRateBean;
import com.fenriza.garnonia.avdemo.VideoPlayBin;
import com.fenriza.garnonia.avdemo.XmlReader;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 基于jni调用.so文件，包含了回调函数的映射及c++的相关调用。
 */
public class jniBaseMedia {

    /**
     * Target size for DrawBitmap's rescale; it stays 0 until SetDisplaySize is called, and
     * createScaledBitmap rejects a zero size.
     */
    private static int bitMapWidth;
    private static int bitMapHeight;
    /**
     * OpenSound creates this and audio_buffer together, and CloseSound clears them together, so
     * both being null means sound is closed.
     */
    private static AudioPlayer audio_player = null;
    private static AudioBuffer audio_buffer = null;
    /**
     * While true, set through setDragTag, PlayCallback drops every progress update.
     */
    private static boolean m_isdrag = false;
    private static VideoPlayBin m_video_play_bin;
    static {
        // The GNU C++ runtime is loaded before basemedia so its symbols are present when basemedia
        // loads.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("basemedia");
    }

    /**
     * Receives every message this class posts; it stays null until SetMessageHandler is called.
     */
    private static Handler MsgHandler;

    public static native long Initialize(String szParameter, int nParameterCode);

    public static native long Uninitialize();

    public static native long SetAudioCallback(String szUrl, int iOutMode, int nSurfaceID);

    public static native long Login(String szParameter, int nParameterCode);

    public static native long Logout(String szParameter, int nParameterCode);

    private static final String LOG_TAG = "NativeCaller";

    public static native long SetAVCDecoderMatchParam(String szParameter, int nParameterCode);

    public static native long SetAVCEncoderMatchParam(String szParameter, int nParameterCode);

    public static native long RequireVideo(String szParameter, int nParameterCode);

    public static native long InputVideoData(String xmlString, int nUrl, byte[] videoData,
            int dataLength);

    public static native long PublishControl(String szParameter, int nParameterCode);

    public static native long AudioMixing(String szParameter, int nParameterCode);

    public static native long SetEventCallback(String szUrl, int nSurfaceID, int nContext);

    public static native long SetPlayCallback(String szUrl, int nSurfaceID, int nContext);

    public static native long SetSurface(String szUrl, int nSurfaceID, Surface s);

    public static native long InputAudioData(String szUrl, int nSurfaceID, byte[] videoData,
            int dataLength);

    public static native long VideoControl(String szUrl, int nSurfaceID);

    public static native long Snapshot(String szUrl, int nSurfaceID, byte[] videoData,
            int dataLength);

    public static native long Play(String szUrl, int nSurfaceID);

    public static native long InitPAASProtocol(String szUrl, int nParameterCode);

    public static native long PlayControl(String szUrl, int nContext);

    public static native String GetVersion();

    public static native long SetLiveVideoStartCallback(String url, int nPlayID, int nParameterCode);

    public static native long SetSnapshotCallback(String url, int nParameterCode,
            int nPlaySurfaceId);

    public static native long SetBitRateAndFpsCallback(String url, int nPlayID, int nParameterCode);

    public static native long SetRecordCallback(String szUrl, int iReserved, int nContext);

    // 音视频事件回调函数
    public static boolean EventCallback(String szUrl, int iValue, String szLuid, int nValue,
            int nPyLoadType, int nEncode) {
        String event_id = "";
        int event_code = 0x09;
        boolean ret = true;

        // The text of the first event element becomes the message code. For example, the text 3
        // posts an empty message whose what is 3 (E_Event_Code_Server_Connect_Succeed).
        event_id = xml_parse_element(szUrl, "event");
        // An empty string (element missing or parse error) or any non-numeric text makes parseInt
        // throw NumberFormatException, which leaves this callback.
        event_code = Integer.parseInt(event_id);

        if (MsgHandler != null) {
            MsgHandler.sendEmptyMessage(event_code);
        }
        LogUtils.info(LOG_TAG, "EventCallback:event_code:" + event_code);

        // A parse failure throws instead of returning false, so a return from this method is
        // always true.
        return ret;
    }

    /**
     * Returns the integer in the first event element, or 0 when there is none or when anything
     * throws, including a non-numeric text.
     */
    private static int xml_parse_event(String szUrl) {
        int iEvent = 0;

        XmlReader reader = new XmlReader();
        try {
            reader.setXML(szUrl);
            int eventCode = reader.getEventType();

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }

                    case XmlPullParser.START_TAG: {
                        if ("event".equals(reader.getName())) {
                            String strEvent = reader.getNextText();
                            iEvent = Integer.parseInt(strEvent);
                            return iEvent;
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }

                eventCode = reader.getNextEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iEvent;
    }

    /**
     * Steps through the pull-parser events and returns the text of the first start tag named
     * szElement, so for a repeated element only its first value counts. It returns an empty string
     * when the document ends without a match or when reading throws; the exception is only
     * printed.
     */
    private static String xml_parse_element(String szUrl, String szElement) {
        String strPath = "";

        XmlReader reader = new XmlReader();
        try {
            reader.setXML(szUrl);
            int eventCode = reader.getEventType();

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }

                    case XmlPullParser.START_TAG: {
                        if (szElement.equals(reader.getName())) {
                            strPath = reader.getNextText();
                            return strPath;
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }

                eventCode = reader.getNextEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPath;
    }

    public static void LiveVideoStartCallback() {
        // Posts what 1002 in decimal, which is not E_Event_Code_Snapshot_Successd's 0x1002 (4098).
        LogUtils.info("mytest", "videostart");
        if (MsgHandler != null) {
            MsgHandler.sendEmptyMessage(1002);
        }
    }

    // 音频回调函数
    public static void AudioDataCallback(String szUrl, int byteLength, byte[] audioData,
            int dataLength, int playID, int videoEncode) {

        System.gc();
        // Empty deliveries are ignored and open nothing. The first non-empty one creates the
        // player through OpenSound, and later calls leave it as it is. The whole array is queued,
        // and dataLength only decides whether to queue it.
        if (dataLength > 0) {
            OpenSound();

            if (audio_buffer != null) {
                audio_buffer.addAudioData(audioData);
            }

        }
    }

    // 截图回调函数
    public static void SnapshotCallback(String szUrl, int byteLength, byte[] videoData,
            int dataLength, int dataType, int ChannelType) throws IOException {
        //定义jpg图片存放路径
        File SDFile = Environment.getExternalStorageDirectory();
        // Every snapshot goes to the same file at the external storage root, so each one replaces
        // the last. Open or write errors leave the method as IOException, and the stream is closed
        // first when the write fails.
        File jpgFile = new File(SDFile, "no3.jpg");
        FileOutputStream fos = new FileOutputStream(jpgFile);
        try {
            fos.write(videoData);
            fos.flush();
        } finally {
            fos.close();
        }

    }

    /**
     * Stores the object that PlayCallback fills with position, duration and playTime; until it is
     * set, no progress message is posted.
     */
    public static void SetVideoPlayBin(VideoPlayBin video_play_bin){
        m_video_play_bin = video_play_bin ;
    }

    //播放进度回调函数
    public static void PlayCallback(String szUrl, int byteLength, int playID, int videoEncode) {

        // The whole update is skipped while setDragTag(true) is in effect.
        if (!m_isdrag) {
            String szPosition = "";
            String szDuration = "";
            String szPlayTime = "";

            // Each of position, duration and playTime must be an integer element, or parseInt
            // throws NumberFormatException out of the callback.
            szPosition = xml_parse_element(szUrl, "position");
            int  position = Integer.parseInt(szPosition);
            if(m_video_play_bin!=null) {
                m_video_play_bin.setPosition(position);
                szDuration = xml_parse_element(szUrl, "duration");
                int  duration = Integer.parseInt(szDuration);
                m_video_play_bin.setDuration(duration);
                szPlayTime = xml_parse_element(szUrl, "playTime");
                int  playTime = Integer.parseInt(szPlayTime);
                m_video_play_bin.setPlayTime(playTime);

                LogUtils.info(LOG_TAG, "the position:"+m_video_play_bin.getPosition()+" time:"+m_video_play_bin.getPlayTime());
                // Message 330 carries position in arg1 and the shared bin in obj. The receiver
                // reads duration and playTime from that same object, which later callbacks change
                // in place.
                Message msg = new Message();
                msg.what = 330;
                msg.arg1 = position ;
                msg.obj = m_video_play_bin ;

                if (MsgHandler != null) {
                    MsgHandler.sendMessage(msg);
                }
            }

        }
    }


    /**
     * Builds the buffer and the player only when both are null, empties the buffer and starts
     * playback, so repeated calls do nothing.
     */
    public static void OpenSound() {
        if (audio_player == null && audio_buffer == null) {
            audio_buffer = new AudioBuffer();
            audio_player = new AudioPlayer(audio_buffer);
            audio_buffer.ClearAudioAll();
            audio_player.AudioPlayStart();
        }
    }

    /**
     * Stops and drops both only when both exist, so the next AudioDataCallback with data reopens
     * sound through OpenSound.
     */
    public static void CloseSound() {
        if (audio_player != null && audio_buffer != null) {
            audio_player.AudioPlayStop();
            audio_buffer.ClearAudioAll();
            audio_player = null;
            audio_buffer = null;
        }
    }


    /**
     * Image must hold width*height RGB_565 pixels at 2 bytes each (640x480 needs 614400 bytes), or
     * copyPixelsFromBuffer throws. The frame is then rescaled to the size from SetDisplaySize.
     */
    public static void DrawBitmap(byte[] Image, int width, int height) {
        ByteBuffer buffer = ByteBuffer.wrap(Image);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bm.copyPixelsFromBuffer(buffer);

        bm = Bitmap.createScaledBitmap(bm, bitMapWidth, bitMapHeight, true);

        Intent mIntent = new Intent();
        Message msg = new Message();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("bitmap", bm);
        mIntent.putExtras(mBundle);
        // Posted as what 110 with the bitmap in the message's data Bundle under the key bitmap;
        // MsgHandler must already be set.
        msg.what = 110;
        msg.setData(mBundle);
        MsgHandler.sendMessage(msg);
    }

    public static void SetMessageHandler(Handler msgHandler) {
        MsgHandler = msgHandler;
    }

    public static void SetDisplaySize(int width, int height) {
        // Must be set before the first DrawBitmap frame.
        bitMapWidth = width;
        bitMapHeight = height;

    }

    public static void setDragTag(boolean tag) {
        m_isdrag = tag;
    }

    //录像回调函数
    public static void RecordCallback(String szUrl, int byteLength, int playID, int videoEncode) {
        //取出录像进度时间

        String szkTime = "";
        // The integer from the time element goes to arg1 of message 550. MsgHandler must be set
        // before recording reports progress, and a non-numeric time throws.
        szkTime = xml_parse_element(szUrl, "time");
        int times = Integer.parseInt(szkTime);

        Message msg = new Message();
        msg.what = 550;
        msg.arg1 = times;
        MsgHandler.sendMessage(msg);

        LogUtils.info(LOG_TAG, "therecordtime:" + times);
    }
    //码率和帧率回调函数
    public static void BitRateAndFpsCallback(String szUrl, int byteLength, int playID, int videoEncode) {
        //取出码率和帧率
        String szVBitRate = "";
        // All three values are logged as raw strings, but only video bit rate and fps go into the
        // bean, and both must parse as floats or Float.parseFloat throws.
        szVBitRate = xml_parse_element(szUrl, "realVideoBitRate");

        String szABitRate = "";
        szABitRate = xml_parse_element(szUrl, "realAudioBitRate");

        String szReFps = "";
        szReFps = xml_parse_element(szUrl, "realFps");

        LogUtils.info(LOG_TAG, "realVideoBitRate:" + szVBitRate + " realAudioBitRate:"+szABitRate + "realFps"+szReFps);


        FPSandRateBean fpsandrate = new FPSandRateBean();
        fpsandrate.setRealVideoBitRate(Float.parseFloat(szVBitRate));
        fpsandrate.setRealFPS(Float.parseFloat(szReFps));

        Message msg = new Message();
        // Posted as what 660 with the bean in obj, and dropped when no Handler is set.
        msg.what = 660;
        msg.obj = fpsandrate;

        if (MsgHandler != null) {
            MsgHandler.sendMessage(msg);
        }
    }
}
