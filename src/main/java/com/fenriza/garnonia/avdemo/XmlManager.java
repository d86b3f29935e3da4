/*
 * Every public method is a thin wrapper over xml(). Each passes a command name, then alternating
 * tag names and values, and gets a fresh string back with nothing cached. Values are escaped and
 * tag names are not, so tag names must be plain XML names. Booleans are written as 1 or 0.
 */
package com.fenriza.garnonia.avdemo;

/**
 * Builds the XML parameter strings passed to jniBaseMedia (nParameterCode 2, an XML string).
 * Each one is a <param> element whose <cmd> names the request, followed by its values.
 */
public class XmlManager {

    /**
     * Example: xml("pause", "mediaId", "m1", "taskId", 3) gives
     * <param><cmd>pause</cmd><mediaId>m1</mediaId><taskId>3</taskId></param>. The cmd text itself
     * is appended without escaping.
     */
    private static String xml(String cmd, Object... pairs) {
        StringBuilder sb = new StringBuilder("<param><cmd>").append(cmd).append("</cmd>");
        // The loop needs a name and a value together, so it stops once fewer than two remain and
        // an odd trailing name is dropped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Boolean) {
                // A boolean is written as a number, so pushOnOff(id, true, ts) writes <on>1</on>.
                value = (Boolean) value ? 1 : 0;
            }
            // Only the value is escaped; the name comes from the fixed strings in this class. A
            // null value is written as the text null, because String.valueOf turns it into that.
            sb.append('<').append(pairs[i]).append('>').append(escape(String.valueOf(value)))
                    .append("</").append(pairs[i]).append('>');
        }
        return sb.append("</param>").toString();
    }

    private static String escape(String s) {
        // & must be replaced first. If it ran later, the &lt; already produced for < would become
        // &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public static String initialize() {
        return xml("initialize");
    }

    public static String MatchVideoEncoderParam() {
        // Takes no arguments and always sends the AVC codec with hardware set to 0.
        return xml("encoder", "codec", "avc", "hardware", 0);
    }

    /**
     * userId is sent under the tag mediaId, like the mediaId argument of the other requests.
     */
    public static String PAASInit(String userId, int timeout, String server, int port, int retry) {
        return xml("paas", "mediaId", userId, "timeout", timeout, "server", server, "port", port, "retry", retry);
    }

    public static String login(String mediaId, String mode, String url) {
        return xml("login", "mediaId", mediaId, "mode", mode, "url", url);
    }

    public static String logout(String mediaId) {
        return xml("logout", "mediaId", mediaId);
    }

    public static String videoData(String mediaId, int channel, String timestamp, int rotate) {
        return xml("video", "mediaId", mediaId, "channel", channel, "timestamp", timestamp, "rotate", rotate);
    }

    public static String audioData(String mediaId, int channel) {
        return xml("audio", "mediaId", mediaId, "channel", channel);
    }

    public static String play(String mediaId, String url, int taskId, int streamType, String taskName) {
        return xml("play", "mediaId", mediaId, "url", url, "taskId", taskId, "streamType", streamType,
                "taskName", taskName);
    }

    public static String playPause(String mediaId, int taskId) {
        return xml("pause", "mediaId", mediaId, "taskId", taskId);
    }

    public static String playStop(String mediaId, int stopInput, int taskId, String taskName) {
        return xml("stop", "mediaId", mediaId, "stopInput", stopInput, "taskId", taskId, "taskName", taskName);
    }

    public static String ContinuePlay(String mediaId, int taskId) {
        return xml("continue", "mediaId", mediaId, "taskId", taskId);
    }

    /**
     * position is sent as given; no range check is made here.
     */
    public static String ChangePlayPosition(String mediaId, int position, int taskId) {
        return xml("seek", "mediaId", mediaId, "position", position, "taskId", taskId);
    }

    public static String trackPlayModel(String mediaId, int taskId) {
        return xml("track", "mediaId", mediaId, "taskId", taskId);
    }

    public static String pushOnOff(String mediaId, boolean on, String timestamp) {
        return xml("push", "mediaId", mediaId, "on", on, "timestamp", timestamp);
    }

    public static String CaptureJpeg(String mediaId, String path) {
        return xml("snapshot", "mediaId", mediaId, "path", path);
    }

    /**
     * The tag order differs from the parameter order: mode is written before videoPath.
     */
    public static String recordOnOff(String mediaId, boolean on, String videoPath, int mode, String audioPath) {
        return xml("record", "mediaId", mediaId, "on", on, "mode", mode, "videoPath", videoPath, "audioPath",
                audioPath);
    }

    public static String recordPause(String mediaId, boolean pause) {
        return xml("recordPause", "mediaId", mediaId, "pause", pause);
    }

    public static String AudioMixingXM(String mediaId, boolean start, String videoPath, String dubPath,
            String targetPath) {
        return xml("mix", "mediaId", mediaId, "start", start, "videoPath", videoPath, "dubPath", dubPath,
                "targetPath", targetPath);
    }

    public static String surface(String mediaId, int taskId) {
        return xml("surface", "mediaId", mediaId, "taskId", taskId);
    }
}
