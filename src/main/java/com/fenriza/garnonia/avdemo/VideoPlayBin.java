package com.fenriza.garnonia.avdemo;

/**
 * Progress of a playback as the native PlayCallback reports it: position in percent (0..100),
 * duration and play time in seconds.
 */
public class VideoPlayBin {

    private int position;
    private long duration;
    private long playTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
