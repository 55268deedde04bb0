package com.jaltano.channel;

import org.json.JSONObject;

/**
 * Carries one login result onto the main looper and hands it to getLoginResult with the saved
 * context and callback.
 */
final class ChannelAdapter$4$1 implements Runnable {
   private ChannelAdapter$4 loginCallback;
   private int code;
   private JSONObject object;

   ChannelAdapter$4$1(ChannelAdapter$4 loginCallback, int i, JSONObject jSONObject) {
      this.loginCallback = loginCallback;
      this.code = i;
      this.object = jSONObject;
   }

   public final void run() {
      this.loginCallback.adapter.getLoginResult(this.loginCallback.context, this.code, this.object, this.loginCallback.back);
   }
}
