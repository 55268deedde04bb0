/*
 * Runs as a short-lived activity that gets an image for the game and reports back. startService
 * packs the request into intent extras. onCreate reads them into fields and launches either the
 * camera or the gallery picker. onActivityResult decodes what came back, saves it through save,
 * and calls the Lua function with 1 and the path, or with 0 and an empty string. The activity
 * finishes on every outcome.
 */
package com.game.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, saves it at the given path as
 * png or jpg, tells the Lua function the outcome and finishes.
 */
public class WebcamActivity extends Activity {
    private static final String TAG = "WebcamActivity";
    private static final int REQUEST_IMAGE = 1;

    private String mType;
    private String mPath;
    private String mLuaFunc;
    private String mFormat;

    /** type is "TakePhoto" or "OpenPhotoGallery"; format is "png" or "jpg". */
    public static void startService(Activity act, String type, String path, String luaFunc, String format) {
        // The extras are the only way the request reaches onCreate, so these keys must match the
        // getStringExtra calls there.
        Intent intent = new Intent(act, WebcamActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        intent.putExtra("luaFunc", luaFunc);
        intent.putExtra("format", format);
        act.startActivity(intent);
    }

    /** Adds the image file at path to the gallery. */
    public static void saveToPhoto(Activity act, String path, int unused) {
        try {
            String name = new File(path).getName();
            // insertImage copies the file into the media store and returns the new content URI as
            // text, or null when the insert fails. A missing file throws FileNotFoundException,
            // which is caught as an IOException.
            String uri = MediaStore.Images.Media.insertImage(act.getContentResolver(), path, name, name);
            Log.d(TAG, "saveToPhoto " + path + " -> " + uri);
        } catch (IOException e) {
            Log.d(TAG, "saveToPhoto failed: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        // The fields are read before the saved-state check, so a re-created instance still knows
        // the path, format and Lua function when its result arrives.
        mType = launchIntent.getStringExtra("type");
        mPath = launchIntent.getStringExtra("path");
        mLuaFunc = launchIntent.getStringExtra("luaFunc");
        mFormat = launchIntent.getStringExtra("format");
        Log.d(TAG, "onCreate " + mType + " " + mPath + " " + mFormat);
        // A re-created activity is already waiting for its result.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        // Any type other than TakePhoto, null included, opens the gallery picker.
        if ("TakePhoto".equals(mType)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, REQUEST_IMAGE);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No app answers, or the CAMERA permission is declared but not granted.
            Log.d(TAG, "cannot start " + intent.getAction() + ": " + e);
            GameHelper.callLuaFunction(mLuaFunc, 0, "");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // A cancelled screen, a different request code or an empty result leaves bitmap null,
        // which reports 0.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            if ("TakePhoto".equals(mType)) {
                // Without EXTRA_OUTPUT the camera returns a thumbnail in "data".
                bitmap = data.getParcelableExtra("data");
            } else if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    // decodeStream returns null for data it cannot decode, which also ends in a 0
                    // report.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.d(TAG, "decode failed: " + e);
                }
            }
        }
        if (bitmap != null && save(bitmap)) {
            GameHelper.callLuaFunction(mLuaFunc, 1, mPath);
        } else {
            GameHelper.callLuaFunction(mLuaFunc, 0, "");
        }
        // The activity finishes on every path, so it never stays on top of the game.
        finish();
    }

    private boolean save(Bitmap bitmap) {
        // Only "jpg" selects JPEG. Anything else, null included, saves as PNG, which ignores the
        // quality value of 100.
        Bitmap.CompressFormat format = "jpg".equals(mFormat)
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(mPath)) {
            // compress returns false when encoding fails, and onActivityResult then reports it
            // like any other failure.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.d(TAG, "save failed: " + e);
            return false;
        }
    }
}
