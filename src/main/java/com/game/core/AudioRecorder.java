/*
 * Records microphone audio as 16-bit mono PCM into a file while the game runs. init stores the
 * sample rate and target path. start opens an AudioRecord and the output file and hands both to a
 * RecordTask on a new thread. stop clears the shared mRecording flag and joins that thread. The
 * worker reads the volatile mGain once per buffer and publishes mLevel, so setVolume and getVolume
 * work during recording, and Speech reads the stored sample rate when it describes a recorded
 * file.
 */
package com.game.core;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Voice recorder for the game: records 16-bit mono PCM from the microphone into a file on a
 * background thread, with a gain and a level meter for the Lua side.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private static AudioRecorder instance = null;

    private Activity mActivity = null;
    private int mSampleRate = 0;
    private String mPath = null;
    private Thread mThread = null;
    private volatile boolean mRecording = false;
    // Gain in percent, 100 leaves the samples unchanged.
    private volatile int mGain = 100;
    // Peak level of the latest buffer, 0-100.
    private volatile int mLevel = 0;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    /**
     * Only stores the values and always returns true without checking either one, so a bad rate or
     * path shows up later as a false from start.
     */
    public boolean init(int sampleRate, String path) {
        Log.d(TAG, "init rate=" + sampleRate + " path=" + path);
        mSampleRate = sampleRate;
        mPath = path;
        return true;
    }

    /**
     * Returns false when init was not called, a recording is running, or the recorder or the file
     * cannot be opened (e.g. no RECORD_AUDIO permission).
     */
    public boolean start() {
        if (mPath == null || mRecording) {
            return false;
        }
        int bufSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        FileOutputStream out = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("recording did not start");
            }
            out = new FileOutputStream(mPath);
        } catch (Exception e) {
            Log.d(TAG, "start failed: " + e);
            // The recorder may already be capturing when the file fails to open, so it is released
            // here, since nothing else holds it yet.
            if (record != null) {
                record.release();
            }
            return false;
        }
        // The meter is cleared before the flag is set, so getVolume never shows a level left over
        // from an earlier recording.
        mLevel = 0;
        mRecording = true;
        // From here the task owns the recorder and the stream and frees both when it ends.
        // getMinBufferSize counts bytes and each sample takes two, so the read buffer holds
        // bufSize / 2 samples, e.g. 1280 bytes give 640.
        mThread = new Thread(new RecordTask(record, out, bufSize / 2), "AudioRecorder");
        mThread.start();
        return true;
    }

    /**
     * Clearing the flag ends the worker loop after its current read, and joining makes sure the
     * file is closed before stop returns. With nothing running it does nothing. If interrupted
     * while waiting, the interrupt status is restored and the thread reference is dropped.
     */
    public void stop() {
        mRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setVolume(int percent) {
        mGain = percent;
    }

    /**
     * Returns the peak level meter of the latest buffer, not the gain set by setVolume.
     */
    public int getVolume() {
        return mLevel;
    }

    /** Reads buffers until stopped, applies the gain, writes little-endian PCM, then cleans up. */
    private class RecordTask implements Runnable {
        private final AudioRecord record;
        private final FileOutputStream out;
        private final int samples;

        RecordTask(AudioRecord record, FileOutputStream out, int samples) {
            this.record = record;
            this.out = out;
            this.samples = samples;
        }

        @Override
        public void run() {
            short[] buf = new short[samples];
            byte[] bytes = new byte[samples * 2];
            try {
                while (mRecording) {
                    int n = record.read(buf, 0, buf.length);
                    // A negative count is an AudioRecord error code, so the loop ends and the
                    // finally block releases everything.
                    if (n < 0) {
                        Log.d(TAG, "read failed: " + n);
                        break;
                    }
                    // Read once per buffer, so a concurrent setVolume applies from the next whole
                    // buffer.
                    int gain = mGain;
                    int peak = 0;
                    for (int i = 0; i < n; i++) {
                        // Scaled in int, then clamped to the 16-bit range: a sample of 20000 at
                        // gain 200 gives 40000, which is stored as 32767.
                        int s = buf[i] * gain / 100;
                        s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                        peak = Math.max(peak, Math.abs(s));
                        // Little-endian order, low byte first: -2 is written as 0xFE then 0xFF.
                        bytes[2 * i] = (byte) s;
                        bytes[2 * i + 1] = (byte) (s >> 8);
                    }
                    // Peak as a percentage of full scale: 16384 gives 50, and -32768 has abs
                    // 32768, which gives 100 after integer division. The min keeps it at most 100.
                    mLevel = Math.min(100, peak * 100 / Short.MAX_VALUE);
                    out.write(bytes, 0, n * 2);
                }
            } catch (IOException e) {
                Log.d(TAG, "write failed: " + e);
            } finally {
                // Also cleared here, so after a read or write failure isRecording turns false and
                // start can run again.
                mRecording = false;
                record.stop();
                record.release();
                try {
                    out.close();
                } catch (IOException e) {
                    Log.d(TAG, "close failed: " + e);
                }
            }
        }
    }
}
