package com.jaltano.channel;

import org.json.JSONObject;

final class ChannelAdapter$7$1 implements Runnable {
   private ChannelAdapter$7 logoutCallback;
   private JSONObject object;
   private int code;

   ChannelAdapter$7$1(ChannelAdapter$7 logoutCallback, JSONObject jSONObject, int i) {
      this.logoutCallback = logoutCallback;
      this.object = jSONObject;
      this.code = i;
   }

   /**
    * Runs on the main thread; a null object or missing msg gives an empty message, and both ids
    * are always null.
    */
   public final void run() {
      String str = this.object != null && this.object.opt("msg") != null ? String.valueOf(this.object.opt("msg")) : "";
      this.logoutCallback.back.finish(null, null, this.code, str);
   }
}
