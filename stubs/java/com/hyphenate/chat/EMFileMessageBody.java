// Stand-in for the Hyphenate (Easemob) chat SDK's file bodies (voice, image, video, file): the
// local file path and, for voice and video, the length in seconds.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMFileMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "file:" + localUrl + "," + length;
    }
}
