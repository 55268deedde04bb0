/*
 * Covers the recording, speech recognition, photo and WeChat share jobs that GameHelper dispatches
 * by name. Each test drives a job through sdkCallFunc or callFunc on the activity that GameTest
 * launched. It feeds the platform side through Robolectric shadows for the audio source, the
 * speech recogniser, started activities and logs. It then checks the files written and the result
 * reported back through awaitLua, whose text is the callback name with a state code and a value.
 */
package com.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.game.core.GameHelper;
import com.game.core.WebcamActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Voice recording, speech to text, photos, WeChat share. */
public class MediaJobsTest extends GameTest {

    /**
     * Takes the job name, a text argument, one int and the Lua callback name; the second int is
     * always 0 in these tests.
     */
    private static int sdkCall(String name, String arg1, int arg2, String arg4) {
        return GameHelper.sdkCallFunc(name, arg1, arg2, 0, arg4);
    }

    private String file(String name) {
        return new File(activity.getFilesDir(), name).getPath();
    }

    @Test
    public void recordingWritesTheGainedSamples() throws Exception {
        final AtomicBoolean fed = new AtomicBoolean();
        // Later reads wait until the level of the fed samples has been read, so an empty read
        // cannot reset it first.
        final CountDownLatch levelRead = new CountDownLatch(1);
        // The first read hands over three samples and each later read returns none, so the file
        // holds exactly those three after gain.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                if (fed.getAndSet(true)) {
                    try {
                        levelRead.await(5, TimeUnit.SECONDS);
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                buf[offset] = 1000;
                buf[offset + 1] = -8000;
                buf[offset + 2] = 30000;
                return 3;
            }
        });
        String path = file("voice.pcm");
        // Init answers 1 even for a path that cannot be opened, as the case below shows; the
        // failure only shows at audioStart.
        assertEquals(1, sdkCall("audioInit", path, 16000, ""));
        // Volume 150 is a gain of 1.5 applied to each sample before it is written: 1000 becomes
        // 1500, -8000 becomes -12000, and 30000 becomes 45000.
        sdkCall("audioSetVolume", "", 150, "");
        assertEquals(1, sdkCall("audioStart", "", 0, ""));
        assertEquals(1, sdkCall("audioIsRecording", "", 0, ""));
        // A second start while recording is refused.
        assertEquals(0, sdkCall("audioStart", "", 0, ""));
        long end = System.currentTimeMillis() + 5000;
        // The reads run off the test thread, so this polls for up to 5 s until a nonzero level
        // from the fed samples is reported.
        while (sdkCall("audioGetVolume", "", 0, "") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(100, sdkCall("audioGetVolume", "", 0, ""));
        // Releasing the latch lets the waiting reads return, so audioStop can end the recording.
        levelRead.countDown();
        // After the stop the file is read back: 1500 is 0x05DC, written dc 05; -12000 is 0xD120,
        // written 20 d1; 32767 is 0x7FFF, written ff 7f.
        sdkCall("audioStop", "", 0, "");
        assertEquals(0, sdkCall("audioIsRecording", "", 0, ""));
        // 1500, -12000 and 45000 clipped to 32767, little-endian.
        assertArrayEquals(new byte[] {(byte) 0xdc, 0x05, 0x20, (byte) 0xd1, (byte) 0xff, 0x7f},
                Files.readAllBytes(new File(path).toPath()));
        // The volume goes back to 100 before the failing-path case.
        sdkCall("audioSetVolume", "", 100, "");

        // A path that cannot be opened fails the start.
        assertEquals(1, sdkCall("audioInit", file("no/such/dir.pcm"), 16000, ""));
        // The missing directory makes the start answer 0 and leaves nothing recording.
        assertEquals(0, sdkCall("audioStart", "", 0, ""));
        assertEquals(0, sdkCall("audioIsRecording", "", 0, ""));
    }

    @Test
    public void speechTextAndErrorsReachLua() throws Exception {
        // The recogniser is told the rate given to the last audioInit, here 8000, while
        // speechRecognize gets the recorded file.
        sdkCall("speechInit", "", 0, "");
        String path = file("voice.pcm");
        sdkCall("audioInit", path, 8000, "");
        Files.write(new File(path).toPath(), new byte[] {1, 2, 3, 4});
        // onText is the Lua callback name; idling the main looper lets the recogniser be created
        // and started.
        sdkCall("speechRecognize", path, 0, "onText");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The recogniser is told the rate the voice was recorded at.
        assertEquals(8000, recognizer.getLastRecognizerIntent()
                .getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("你好", "泥嚎")));
        // Only the first of the recognised alternatives is passed on, with state 1.
        recognizer.triggerOnResults(results);
        assertEquals("onText(1, 你好)", awaitLua("onText"));

        // The native path recognises the bytes it is given; a recogniser error reaches Lua.
        byte[] pcm = {9, 8, 7, 6, 5, 4};
        // The native entry takes raw bytes and a length, writes them to speech.pcm in the cache
        // directory and recognises that file.
        GameHelper.speechRecognize("onNative", pcm, pcm.length);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(pcm, Files.readAllBytes(new File(activity.getCacheDir(), "speech.pcm").toPath()));
        // The recogniser's error code is passed as the value with state 0, and ERROR_NO_MATCH is
        // 7.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("onNative(0, 7)", awaitLua("onNative"));

        // A missing file fails at once with ERROR_CLIENT.
        sdkCall("speechRecognize", file("missing.pcm"), 0, "onMissing");
        // ERROR_CLIENT is 5 in SpeechRecognizer.
        assertEquals("onMissing(0, 5)", awaitLua("onMissing"));
    }

    /** Starts WebcamActivity as Lua does and returns it with the picker it opened. */
    private WebcamActivity webcam(String path, int type, String luaFunc) {
        // The path, a type code and the callback name go in. Robolectric only records the started
        // intent, so it is replayed into a WebcamActivity built here.
        sdkCall("webcam", path, type, luaFunc);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebcamActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(WebcamActivity.class, start).create().get();
    }

    @Test
    public void photosAreSavedAndReported() throws Exception {
        String png = file("photo.png");
        WebcamActivity camera = webcam(png, 1, "onPhoto");
        // Type 1 asks the camera for a picture, and the result's data extra is a thumbnail bitmap.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap thumb = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        assertEquals("onPhoto(1, " + png + ")", awaitLua("onPhoto"));
        // The saved file decodes to the 8-pixel-wide thumbnail and starts with 0x89, the first
        // byte of the PNG signature.
        assertEquals(8, BitmapFactory.decodeFile(png).getWidth());
        assertEquals((byte) 0x89, Files.readAllBytes(new File(png).toPath())[0]);
        assertTrue(camera.isFinishing());

        // Gallery as jpg: the picked image is decoded and saved as JPEG.
        String jpg = file("photo.jpg");
        // Type 4 opens the picker with ACTION_PICK, and the PNG saved above is returned as the
        // picked URI.
        WebcamActivity gallery = webcam(jpg, 4, "onPick");
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(png))));
        assertEquals("onPick(1, " + jpg + ")", awaitLua("onPick"));
        // 0xFF is the first byte of a JPEG file, so the picked PNG was re-encoded.
        assertEquals((byte) 0xff, Files.readAllBytes(new File(jpg).toPath())[0]);
    }

    @Test
    public void cancelledPhotoTellsLuaNothingWasSaved() {
        String png = file("cancelled.png");
        WebcamActivity gallery = webcam(png, 2, "onCancel");
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        // A cancelled picker reports state 0 with an empty path and writes no file.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("onCancel(0, )", awaitLua("onCancel"));
        assertFalse(new File(png).exists());
    }

    @Test
    public void wechatShareSendsEachKind() throws Exception {
        String png = file("share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each share call answers the empty string. The int after the text is the scene that shows
        // in the log: 0, 1 and 2 here.
        assertEquals("", GameHelper.callFunc("wx_share_text", "hello", 0, 0, ""));
        assertEquals("", GameHelper.callFunc("wx_share_photo", png, 1, 32, ""));
        assertEquals("", GameHelper.callFunc("wx_share_url", "https://example.com/game", 2, 32, ""));
        // No WeChat app here: each request reaches the SDK, which refuses it.
        String sent = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WxShare")) {
            // The run of digits before " scene" is dropped, so the joined text compares the same
            // on each run.
            sent += item.msg.replaceAll("[0-9]+ scene", " scene") + ";";
        }
        assertEquals("sendReq text scene=0 -> false;sendReq img scene=1 -> false;"
                + "sendReq webpage scene=2 -> false;", sent);
    }
}
