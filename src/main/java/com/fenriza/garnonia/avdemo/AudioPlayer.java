/*
 * A worker thread pulls packets from the shared AudioBuffer and writes them into a streaming
 * AudioTrack. AudioPlayStart and AudioPlayStop flip the volatile playing flag that the loop
 * checks. The track is created, played, stopped and released inside that worker thread.
 */
package com.fenriza.garnonia.avdemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the PCM packets of an AudioBuffer (8 kHz, mono, 16 bit) on a thread of its own.
 */
public class AudioPlayer {

    private static final int SAMPLE_RATE = 8000;

    private final AudioBuffer buffer;
    private volatile boolean playing;
    private Thread thread;

    public AudioPlayer(AudioBuffer buffer) {
        this.buffer = buffer;
    }

    public void AudioPlayStart() {
        // A start while the flag is already set does nothing.
        if (playing) {
            return;
        }
        playing = true;
        thread = new Thread(new Runnable() {
            public void run() {
                int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // getMinBufferSize returns a negative error code for an unsupported format, so
                // taking the max with 1024 keeps the buffer size positive.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024),
                        AudioTrack.MODE_STREAM);
                track.play();
                try {
                    while (playing) {
                        // The 200 ms timeout makes the loop recheck playing at least that often,
                        // even when no packets arrive.
                        byte[] data = buffer.takeAudioData(200);
                        if (data != null) {
                            track.write(data, 0, data.length);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                } finally {
                    // The track is stopped and released whether the loop ends through the flag or
                    // through an interrupt.
                    track.stop();
                    track.release();
                }
            }
        }, "AudioPlayer");
        thread.start();
    }

    public void AudioPlayStop() {
        playing = false;
        if (thread != null) {
            // The interrupt wakes a worker blocked in takeAudioData at once, rather than after its
            // timeout.
            thread.interrupt();
            thread = null;
        }
    }
}
