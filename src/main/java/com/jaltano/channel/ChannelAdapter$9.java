package com.jaltano.channel;

import android.os.Handler;
import android.os.Looper;

import com.jaltano.channel.sdk.ChannelCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.statistics.BnLog;

import org.json.JSONObject;

/**
 * Channel pay callback: logs the code and posts every result to the main looper, so PayCallBack
 * always runs there.
 */
final class ChannelAdapter$9 implements ChannelCallback {
   final PayCallBack back;
   private ChannelAdapter adapter;

   ChannelAdapter$9(ChannelAdapter channelAdapter, PayCallBack paySuccessCallBack) {
      this.back = paySuccessCallBack;
   }

   public final void onFinished(int code, JSONObject object) {
      BnLog.easyLog("ChannelAdapter", "channelBuy result, the code is: " + code);
      new Handler(Looper.getMainLooper()).post(new ChannelAdapter$9$1(this, object, code));
   }
}
