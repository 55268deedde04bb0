package com.jaltano.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jaltano.sdk.callback.ExitGameCallBack;

/**
 * Shows the exit confirmation dialog and must run on the main thread. Only the exit button calls
 * back; the continue button just dismisses.
 */
final class ChannelAdapter$3 implements Runnable {
   final Context context;
   ChannelAdapter adapter;
   final ExitGameCallBack back;

   ChannelAdapter$3(ChannelAdapter channelAdapter, Context context, ExitGameCallBack exitGameCallBack) {
      this.adapter = channelAdapter;
      this.context = context;
      this.back = exitGameCallBack;
   }

   public final void run() {
      new AlertDialog.Builder(this.context, 3).setTitle("系统提示").setMessage("请确认是否要退出游戏！").setPositiveButton(
              "继续游戏", new DialogInterface.OnClickListener() {
                 @Override
                 public final void onClick(DialogInterface dialogInterface, int i) {
                 }
              }).setNegativeButton("退出游戏", new ChannelAdapter$3$1(this)).show();
   }
}
