package com.jaltano.channel;

import org.json.JSONObject;

final class ChannelAdapter$9$1 implements Runnable {
   private ChannelAdapter$9 buyCallback;
   private JSONObject object;
   private int code;

   ChannelAdapter$9$1(ChannelAdapter$9 buyCallback, JSONObject jSONObject, int i) {
      this.buyCallback = buyCallback;
      this.object = jSONObject;
      this.code = i;
   }

   /**
    * Runs on the main thread and forwards the channel's pay code as is, with msg or an empty
    * string.
    */
   public final void run() {
      String str = this.object != null && this.object.opt("msg") != null ? String.valueOf(this.object.opt("msg")) : "";
      this.buyCallback.back.finish(this.code, str);
   }
}
