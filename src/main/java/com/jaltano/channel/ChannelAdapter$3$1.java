package com.jaltano.channel;

import android.content.DialogInterface;

final class ChannelAdapter$3$1 implements DialogInterface.OnClickListener {
   private ChannelAdapter$3 dialogTask;

   ChannelAdapter$3$1(ChannelAdapter$3 dialogTask) {
      this.dialogTask = dialogTask;
   }

   /**
    * The exit button: completes the exit through the callback held by the dialog task.
    */
   public final void onClick(DialogInterface dialogInterface, int i) {
      this.dialogTask.back.finish();
   }
}
