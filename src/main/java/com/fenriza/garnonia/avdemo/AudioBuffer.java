package com.fenriza.garnonia.avdemo;

import java.util.LinkedList;

/**
 * Queue of decoded PCM packets from the native AudioDataCallback, drained by AudioPlayer.
 */
public class AudioBuffer {

    private final LinkedList<byte[]> packets = new LinkedList<byte[]>();

    public synchronized void addAudioData(byte[] data) {
        packets.add(data);
        notifyAll();
    }

    /** Waits up to timeoutMs for a packet; null when none came. */
    synchronized byte[] takeAudioData(long timeoutMs) throws InterruptedException {
        if (packets.isEmpty()) {
            wait(timeoutMs);
        }
        return packets.poll();
    }

    public synchronized void ClearAudioAll() {
        packets.clear();
    }
}
