/*
 * Turns recorded 16-bit mono PCM audio into text with the platform SpeechRecognizer and reports
 * the outcome to a Lua function through GameHelper.callLuaFunction. init creates the recognizer on
 * the main thread. speechRecognizeFile opens the file, builds a recognition intent that describes
 * the raw audio, and posts startListening to the main thread with a Listener that owns the opened
 * descriptor. speechRecognize first writes in-memory PCM to a cache file and then follows the same
 * path. init must run before either call, because both use mActivity and the recognizer.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Speech to text for the game: recognises a recorded 16-bit mono PCM file with the system
 * SpeechRecognizer and hands the text to a Lua function.
 */
public class Speech {
    private static final String TAG = "Speech";
    /**
     * The rate assumed for the audio when AudioRecorder holds no rate of its own.
     */
    private static final int SAMPLE_RATE = 16000;

    private static Speech instance = null;

    private Activity mActivity = null;
    private SpeechRecognizer mRecognizer = null;

    public static Speech getInstance() {
        if (instance == null) {
            instance = new Speech();
        }
        return instance;
    }

    /** The recognizer must be created and used on the main thread. */
    public void init(final Activity act) {
        mActivity = act;
        // A later speechRecognizeFile posts its runnable to the same main thread, so when it is
        // called after init, the recognizer already exists by the time that runnable runs.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecognizer = SpeechRecognizer.createSpeechRecognizer(act);
            }
        });
    }

    /** Lua luaFunc gets (1, text) on success or (0, error code) on failure. */
    public void speechRecognizeFile(final String luaFunc, String path) {
        Log.d(TAG, "speechRecognizeFile " + luaFunc + " " + path);
        final ParcelFileDescriptor pfd;
        try {
            pfd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            Log.d(TAG, "open failed: " + e);
            // Local failures report ERROR_CLIENT, the same kind of numeric code that onError
            // passes on, so Lua sees a single error format.
            GameHelper.callLuaFunction(luaFunc, 0, String.valueOf(SpeechRecognizer.ERROR_CLIENT));
            return;
        }
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pfd);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        // Takes AudioRecorder's stored rate so a file it recorded is described correctly. A value
        // of 0 means its init never ran, and 16000 is sent instead; a stored 44100 is sent
        // unchanged.
        int rate = AudioRecorder.getInstance().getSampleRate();
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, rate > 0 ? rate : SAMPLE_RATE);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call installs a new Listener bound to this call's Lua function and
                // descriptor.
                mRecognizer.setRecognitionListener(new Listener(luaFunc, pfd));
                mRecognizer.startListening(intent);
            }
        });
    }

    /** Writes the PCM data to a cache file and recognises that. */
    public void speechRecognize(String luaFunc, byte[] data) {
        // Every call writes the same file name, so each call overwrites the previous data.
        File file = new File(mActivity.getCacheDir(), "speech.pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.d(TAG, "write failed: " + e);
            GameHelper.callLuaFunction(luaFunc, 0, String.valueOf(SpeechRecognizer.ERROR_CLIENT));
            return;
        }
        speechRecognizeFile(luaFunc, file.getPath());
    }

    /** Passes one recognition's outcome to Lua and closes its file. */
    private static class Listener implements RecognitionListener {
        private final String luaFunc;
        private final ParcelFileDescriptor pfd;

        Listener(String luaFunc, ParcelFileDescriptor pfd) {
            this.luaFunc = luaFunc;
            this.pfd = pfd;
        }

        /**
         * Runs on both result and error, so the descriptor opened in speechRecognizeFile is closed
         * whichever way the recognition ends.
         */
        private void close() {
            try {
                pfd.close();
            } catch (IOException e) {
                Log.d(TAG, "close failed: " + e);
            }
        }

        @Override
        public void onResults(Bundle results) {
            close();
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate is passed on. A missing or empty list still reports success
            // code 1, with an empty string as the text.
            String text = (texts == null || texts.isEmpty()) ? "" : texts.get(0);
            Log.d(TAG, "onResults " + text);
            GameHelper.callLuaFunction(luaFunc, 1, text);
        }

        @Override
        public void onError(int error) {
            close();
            Log.d(TAG, "onError " + error);
            GameHelper.callLuaFunction(luaFunc, 0, String.valueOf(error));
        }

        /**
         * Only onResults and onError reach Lua; the remaining callbacks are left empty.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
