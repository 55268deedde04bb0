package com.jaltano.channel;

import android.os.Handler;
import android.os.Looper;

import com.jaltano.channel.sdk.ChannelCallback;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.statistics.BnLog;

import org.json.JSONObject;

/**
 * Logout callback: every result, whatever its code, is posted to the main looper before the
 * LoginCallBack sees it.
 */
final class ChannelAdapter$7 implements ChannelCallback {
   private ChannelAdapter adapter;
   final LoginCallBack back;

   ChannelAdapter$7(ChannelAdapter channelAdapter, LoginCallBack loginCallBack) {
      this.back = loginCallBack;
   }

   public final void onFinished(int code, JSONObject object) {
      BnLog.easyLog("ChannelAdapter", "channel logout result, the code is: " + code);
      new Handler(Looper.getMainLooper()).post(new ChannelAdapter$7$1(this, object, code));
   }
}
