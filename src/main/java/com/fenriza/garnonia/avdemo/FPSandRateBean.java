package com.fenriza.garnonia.avdemo;

/**
 * Real video bit rate (kbit/s) and frame rate of a push, from the native BitRateAndFpsCallback.
 */
public class FPSandRateBean {

    private float realVideoBitRate;
    private float realFPS;

    public void setRealVideoBitRate(float realVideoBitRate) {
        this.realVideoBitRate = realVideoBitRate;
    }

    public void setRealFPS(float realFPS) {
        this.realFPS = realFPS;
    }
}
