/*
 * Sends text, an image file or a web page link to WeChat through its open SDK. init creates the
 * IWXAPI and registers it with GameHelper.WX_APPID. Each share method builds a WXMediaMessage with
 * its content object and, for images and links, a compressed thumbnail. send then wraps the
 * message in a request for the chosen scene. init must run first, because every share uses mApi
 * and shareUrl also uses mActivity.
 */
package com.game.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing for the game (text, a photo file, a web page) through the WeChat open SDK.
 * scene is a SendMessageToWX.Req scene (0 chat, 1 moments, 2 favourites).
 */
public class WxShare {
    private static final String TAG = "WxShare";

    private static WxShare instance = null;

    private Activity mActivity = null;
    private IWXAPI mApi = null;

    public static WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }

    public void init(Activity act) {
        mActivity = act;
        mApi = WXAPIFactory.createWXAPI(act, GameHelper.WX_APPID, true);
        mApi.registerApp(GameHelper.WX_APPID);
    }

    public void shareText(int scene, String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", scene, msg);
    }

    public void sharePhoto(int scene, int thumbSize, String path) {
        WXImageObject image = new WXImageObject();
        // WeChat loads the full image from this path; only the thumbnail travels as bytes.
        image.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(image);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Scaled to a square regardless of aspect ratio, so a 1920x1080 photo at thumbSize 120
        // becomes 120x120.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
        msg.thumbData = toBytes(thumb, Bitmap.CompressFormat.JPEG);
        send("img", scene, msg);
    }

    public void shareUrl(int scene, int thumbSize, String url) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        PackageManager pm = mActivity.getPackageManager();
        ApplicationInfo info = mActivity.getApplicationInfo();
        msg.title = info.loadLabel(pm).toString();
        // Draw the app icon (any drawable kind) at thumbSize x thumbSize.
        Drawable icon = info.loadIcon(pm);
        // ARGB_8888 keeps the icon's transparency, and the PNG encoding below preserves it in the
        // thumbnail.
        Bitmap thumb = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, thumbSize, thumbSize);
        icon.draw(new Canvas(thumb));
        msg.thumbData = toBytes(thumb, Bitmap.CompressFormat.PNG);
        send("webpage", scene, msg);
    }

    private void send(String type, int scene, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction joins the type with the current time in milliseconds, e.g. "img"
        // followed by the millis, so separate requests get different ids.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The result only says whether the request was handed to WeChat. It is logged and not
        // passed back to the caller.
        boolean sent = mApi.sendReq(req);
        Log.d(TAG, "sendReq " + req.transaction + " scene=" + scene + " -> " + sent);
    }

    private static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 only affects JPEG thumbnails; PNG is lossless and ignores it.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }
}
