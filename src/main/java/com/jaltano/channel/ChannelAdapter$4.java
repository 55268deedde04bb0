package com.jaltano.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltano.channel.sdk.ChannelCallback;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.statistics.BnLog;

import org.json.JSONObject;

/**
 * Channel login callback: logs the code, drops the result when no LoginCallBack was given, and
 * otherwise moves handling to the main thread.
 */
final class ChannelAdapter$4 implements ChannelCallback {
   final LoginCallBack back;
   final Context context;
   final ChannelAdapter adapter;

   ChannelAdapter$4(ChannelAdapter channelAdapter, LoginCallBack loginCallBack, Context context) {
      this.adapter = channelAdapter;
      this.back = loginCallBack;
      this.context = context;
   }

   public final void onFinished(int code, JSONObject object) {
      BnLog.easyLog("ChannelAdapter", "channel login result, the code is: " + code);
      if (this.back == null) {
         return;
      }
      new Handler(Looper.getMainLooper()).post(new ChannelAdapter$4$1(this, code, object));
   }
}
