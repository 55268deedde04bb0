/*
 * Bridges the host SDK's channel-independent calls (init, login, pay, logout, role info, exit and
 * the Activity lifecycle) onto one ChannelAPI implementation, turning each ChannelCallback code
 * and JSON result into the host's own callback types. Login results are moved to the main looper
 * and then passed through getLoginResult. For ysdk and bilibili, that method trades the channel
 * token for a server account through LoginModel; for other channels it forwards the channel's sid
 * and uid as they are. Payment first asks BuyModel whether to switch to BnPaySDK; otherwise it
 * fetches an order and hands it to the channel's buy. The Context captured in init is reused by
 * the role-info methods, so init must run before them.
 */
package com.jaltano.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltano.bn.login.model.LoginModel;
import com.jaltano.channel.sdk.ChannelAPI;
import com.jaltano.channel.sdk.ChannelCallback;
import com.jaltano.channel.sdk.ChannelManager;
import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.bnpay.BnPaySDK;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.callback.ExitGameCallBack;
import com.jaltano.sdk.callback.InitCallBack;
import com.jaltano.sdk.callback.LoginCallBack;
import com.jaltano.sdk.callback.LoginRspCallback;
import com.jaltano.sdk.callback.PayCallBack;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAdapter extends ChannelSdk {
   /**
    * Channel implementation that every operation delegates to; it is set only by the constructor.
    */
   private ChannelAPI channelAPI = null;
   /**
    * Captured by init and null until init runs; createRoleInfo, initRoleInfo and uploadRoleInfo
    * pass it to ChannelSdkManager.
    */
   private Context context;
   public ChannelAdapter(ChannelAPI channelAPI) {
      this.channelAPI = channelAPI;
   }

   @Override
   public void init(Context context, int sdkId, InitCallBack initCallBack) {
      BnLog.easyLog("ChannelAdapter", "start channel init");

      this.context = context;

      // The cast needs an Activity, so a plain Context throws ClassCastException. Orientation,
      // debug flag and game version are read from the singletons at call time.
      channelAPI.init((Activity) context, SdkManager.getInstance().getSdkInfo().orientation,
              BnSdkData.getInstance().isDebug, BnSdkData.getInstance().gameVersion, new ChannelCallback() {
                 @Override public void onFinished(int code, JSONObject object) {
                    String msg = "";
                    // A null object or a missing "msg" key leaves msg empty; any other value goes
                    // through String.valueOf, so a numeric 500 becomes "500".
                    if (object != null && object.opt("msg") != null) {
                       msg = String.valueOf(object.opt("msg"));
                    }
                    // For init, code 1 is success. The channel is marked initialised, the stored
                    // user list is loaded into BnSdkData and handed to the callback, and then data
                    // is sent. Any other code reports a null entity with the channel's code and
                    // msg.
                    if (code == 1) {
                       BnSdkData.getInstance().isChannelInit = true;
                       SqlDataEntity entity = DBUtils.getUserList(context);
                       BnSdkData.getInstance().setUserEntity(entity);
                       initCallBack.finish(entity, code, msg);
                       ChannelSdkManager.sendDataCompact(context);
                       return;
                    }
                    initCallBack.finish(null, code, msg);
                 }
              });
   }

   @Override
   public void login(final Context context, final LoginCallBack backCall) {
      BnLog.easyLog("ChannelAdapter", "start channel login");

      // The channel may answer on any thread, so the result is posted to the main looper before
      // getLoginResult runs. A null backCall drops the result.
      channelAPI.login((Activity) context, new ChannelCallback() {
         @Override
         public void onFinished(final int code, final JSONObject object) {

            BnLog.easyLog("ChannelAdapter", "channel login result, the code is: " + code);

            if (backCall == null) {
               return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override public void run() {
                  getLoginResult(context, code, object, backCall);
               }
            });
         }
      });
   }

   final void getLoginResult(Context context, int code, JSONObject object, final LoginCallBack backCall){
      String uid = null;
      String sid = null;
      if (object != null) {
         // sid is read before uid. If the "sid" key is absent, get throws JSONException before uid
         // is read, so uid stays null and the error path below is taken even when the channel sent
         // a uid.
         try {
            sid = (String) object.get("sid");
            uid = (String) object.get("uid");
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
      // A null or empty uid is reported as code 1 with a fixed retry message, whatever code the
      // channel returned.
      if (TextUtils.isEmpty(uid)) {
         BnLog.easyLog("ChannelAdapter", "login error, uid is null");
         backCall.finish(sid, uid, 1, "登录异常，请稍后重试");
         return;
      }

      // Only ysdk and bilibili go through the server exchange. Every other channel gets the
      // channel's sid, uid and code forwarded unchanged in the else branch.
      String channel = ChannelManager.getInstance().getChannel();
      if ("ysdk".equals(channel) || "bilibili".equals(channel)) {
         String msg = "";
         if (object != null && object.opt("msg") != null) {
            msg = String.valueOf(object.opt("msg"));
         }
         // In this branch code 0 means the channel login succeeded, unlike init, where success is
         // 1.
         if (code == 0) {
            String channelToken = "";
            int loginType;
            // The token key depends on the channel: ysdk reads "ysdk_token", bilibili reads
            // "channel_token". A missing key still sends an empty token to the server.
            if ("ysdk".equals(ChannelManager.getInstance().getChannel())) {
               if (object != null && object.opt("ysdk_token") != null) {
                  channelToken = String.valueOf(object.opt("ysdk_token"));
               }
               // login type for ysdk tokens
               loginType = 9;
            } else {
               if (object != null && object.opt("channel_token") != null) {
                  channelToken = String.valueOf(object.opt("channel_token"));
               }
               // login type for other channel tokens
               loginType = 10;
            }
            // The channel uid is stored before the request; on success it is overwritten with the
            // server's openid.
            BnSdkData.getInstance().getChannelLoginEntity().setcUid(uid);
            new LoginModel().channelLogin(loginType, channelToken, new LoginModel.LoginCallBack() {
               @Override
               public void finish(SqlDataEntity entity, int code, String msg) {
                  BnLog.easyLog("ChannelAdapter", "request login type 6 result " + code + "  " + msg);

                  // Success needs server code 1 and a non-null entity. The login entity then takes
                  // the server's authorize_code as sid, plus user_id, openid and username. These
                  // fields later steer onPay towards bnBuy.
                  if (code == 1 && entity != null) {
                     BnLog.easyLog("ChannelAdapter", "request login type 6 result m"+entity.user_id);
                     // The authorize code is masked in the log; only its presence is shown.
                     BnLog.easyLog("ChannelAdapter", "request login type 6 result m"+(TextUtils.isEmpty(entity.authorize_code) ? "" : "******"));
                     BnLog.easyLog("ChannelAdapter", "request login type 6 result m"+entity.openid);

                     BnSdkData.getInstance().getChannelLoginEntity().sid = entity.authorize_code;
                     BnSdkData.getInstance().getChannelLoginEntity().setUid(entity.user_id);
                     BnSdkData.getInstance().getChannelLoginEntity().setcUid(entity.openid);
                     BnSdkData.getInstance().getChannelLoginEntity().username = entity.username;
                     // The caller receives the authorize code in the sid slot and the literal "bn"
                     // in the uid slot, with code 0 even though the server answered 1.
                     backCall.finish(entity.authorize_code, "bn", 0, msg);
                     ChannelSdkManager.saveUserToNative(context, entity.user_id, entity.username, entity.password,null);

                     // Reports a successful registration of type "1" to the advert SDK once the
                     // account is saved.
                     registerAdvertResult("1", true);
                     return;
                  }

                  // A server failure or a null entity is always reported as code 1.
                  backCall.finish(null, null, 1, msg);
               }
            });
         }
         else {
            // A channel failure passes the channel's own code and message through.
            BnLog.easyLog("ChannelAdapter", "ysdk login error " + code + "  " + msg);
            backCall.finish(null, null, code, msg);
         }
      }
      else {
         BnSdkData.getInstance().getChannelLoginEntity().sid = sid;
         BnSdkData.getInstance().getChannelLoginEntity().setcUid(uid);
         backCall.finish(sid, uid, code, object != null && object.opt("msg") != null ? String.valueOf(object.opt("msg")) : "");
      }
   }

   /**
    * Builds a non-repeat registration record from the given type and result and submits it through
    * AdvertSDK.signUp.
    */
   private void registerAdvertResult(String type, boolean result){
      AdvertEntity entity = new AdvertEntity();
      AdvertEntity.Register register = new AdvertEntity.Register();
      register.type = type;
      register.isSuccess = result;
      register.isRepeat = false;
      entity.register = register;
      AdvertSDK.getInstance().signUp(entity);
   }

   @Override
   public void loginRsp(String authorizeCode, final LoginRspCallback loginRspCallback) {
      BnLog.easyLog("ChannelAdapter", "start channel loginRsp");

      // The channel's verification result is only logged; it never reaches loginRspCallback.
      channelAPI.onLoginRsp(authorizeCode, new ChannelCallback() {
         @Override
         public void onFinished(int code, JSONObject jsonObject) {
            BnLog.easyLog("ChannelAdapter", "channel loginRsp result, the code is: " + code);
         }
      });
      // The caller gets code 7 and a success message straight away, without waiting for the
      // channel callback above.
      loginRspCallback.finish(7, "账号验证成功");
   }

   @Override
   public void logout(final LoginCallBack backCall) {
      BnLog.easyLog("ChannelAdapter", "start channel logout");

      // Local login state is cleared before the channel is asked to log out, so it stays cleared
      // even if the channel call fails.
      BnSdkData.getInstance().loginOut();

      // The Activity comes from BnSdkStateManager.loginContext, not from a parameter, and must be
      // an Activity. Unlike login, backCall is not null-checked before it is used on the main
      // thread.
      channelAPI.logout((Activity) BnSdkStateManager.getInstance().loginContext, new ChannelCallback() {
         @Override
         public void onFinished(final int code, final JSONObject object) {
            BnLog.easyLog("ChannelAdapter", "channel logout result, the code is: " + code);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override public void run() {
                  String msg = "";
                  if (object != null && object.opt("msg") != null) {
                     msg = String.valueOf(object.opt("msg"));
                  }
                  backCall.finish(null, null, code, msg);
               }
            });
         }
      });
   }

   @Override
   public void onPay(final Context context, final HashMap<String, String> payInfo, final PayCallBack backCall) {
      BnLog.easyLog("ChannelAdapter", "start channel onPay");

      // Routing works like this. Switch code 1 with a login entity holding username "a" and uid
      // "42" goes to bnBuy. Code 1 with an empty username goes to getOrder. Any other code also
      // goes to getOrder.
      new BuyModel().switchPay(payInfo, new BuyModel.SwitchPayResult() {
         @Override
         public void finish(String sw, int code, String msg) {
            BnLog.easyLog("ChannelAdapter", "the switch pay result is: " + code + "    message: " + msg + "   sw: " + sw);

            if (code == 1) {
               if (BnSdkData.getInstance().getChannelLoginEntity() != null
                       && !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().username)
                       && !StringUtils.isEmpty(BnSdkData.getInstance().getChannelLoginEntity().getUid())) {
                  bnBuy(context, payInfo, backCall);
               }
               else {
                  getOrder(context, payInfo, backCall);
               }
            }
            else {
               getOrder(context, payInfo, backCall);
            }
         }
      });
   }

   /**
    * Converts the string map with HashUtils.str2obj for the channel, then posts the channel's code
    * and msg to the main looper before calling backCall.
    */
   final void channelBuy(Context context, HashMap<String, String> payInfo, final PayCallBack backCall){
      BnLog.easyLog("ChannelAdapter", "start channelBuy");

      channelAPI.buy((Activity) context, HashUtils.str2obj(payInfo), new ChannelCallback() {
         @Override
         public void onFinished(final int code, final JSONObject object) {
            BnLog.easyLog("ChannelAdapter", "channelBuy result, the code is: " + code);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override public void run() {
                  String msg = "";
                  if (object != null && object.opt("msg") != null) {
                     msg = String.valueOf(object.opt("msg"));
                  }
                  backCall.finish(code, msg);
               }
            });
         }
      });
   }

   /**
    * Pays through BnPaySDK and hands its code and message to backCall on whatever thread the
    * listener runs on, with no main-looper hop.
    */
   private void bnBuy(Context context, HashMap<String, String> map, final PayCallBack backCall){
      BnLog.easyLog("ChannelAdapter", "start bnBuy");

      BnPaySDK.getInstance().pay(map,new BnPaySDK.OnPayResultListener() {
         @Override
         public void finish(int code,String message) {
            BnLog.easyLog("ChannelAdapter", "bnBuy result, the code is: " + code);

            backCall.finish(code, message);
         }
      });
   }
   
   /**
    * Fetches an order from the server and, on result 1, starts the channel payment with it.
    */
   private void getOrder(final Context context, final HashMap<String, String> payInfo, final PayCallBack backCall){
      // The loading dialog is shown before the request and closed first thing in the callback, so
      // it is dismissed on both outcomes.
      BnLoadingDialog.getInstance().show(context, "正在获取订单信息");
      new BuyModel().getOrder(payInfo, new BuyModel.BnPayResult() {
         @Override
         public void finish(int result, String chOrderid, String message) {
            BnLoadingDialog.getInstance().finish();
            if(result==1){
               // bigo receives payInfo unchanged. Every other channel gets the server's order id
               // written under "bn_orderid" when it is non-empty, which changes the caller's own
               // map.
               if("bigo".equals(ChannelManager.getInstance().getChannel())){
                  channelBuy(context, payInfo, backCall);
               }
               else {
                  if (payInfo != null && !TextUtils.isEmpty(chOrderid)) {
                     payInfo.put("bn_orderid", chOrderid);
                  }
                  channelBuy(context, payInfo, backCall);
               }
            }
            else {
               // An order failure is reported as code 2 with the server message, and the channel
               // is never called.
               backCall.finish(2, message);
            }
         }
      });
   }

   @Override
   public void showFloat() {

   }

   @Override
   public void closeFloat() {

   }

   /**
    * Updates only the bind info; unlike initRoleInfo and uploadRoleInfo, it does not tell the
    * channel.
    */
   @Override
   public void createRoleInfo(HashMap<String, Object> map) {
      ChannelSdkManager.updateBnBindInfo(context, map);
   }

   @Override
   public void initRoleInfo(HashMap<String, Object> map) {
      // The role info goes to the channel with the login Activity from BnSdkStateManager, and then
      // the same map is stored through ChannelSdkManager using init's context.
      channelAPI.onLoginRoleInfo((Activity) BnSdkStateManager.getInstance().loginContext, map);

      ChannelSdkManager.updateBnBindInfo(context, map);
   }

   @Override
   public void uploadRoleInfo(HashMap<String, Object> map) {
      channelAPI.onUpdateRoleInfo((Activity) BnSdkStateManager.getInstance().loginContext, map);

      ChannelSdkManager.updateBnBindInfo(context, map);
   }

   /**
    * When the channel answers code 28, a confirmation dialog decides whether back.finish runs. Any
    * other code calls back.finish at once on the channel's callback thread.
    */
   @Override public void exitGame(final Context context, final ExitGameCallBack back) {
      channelAPI.exit((Activity) context, new ChannelCallback() {
         @Override public void onFinished(int code, JSONObject jsonObject) {
            if (code == 28) {
               exitGameHintFormChannel(context,back);
            }
            else {
               back.finish();
            }
         }
      });
   }

   /**
    * The dialog is built on the main looper. "Continue" only dismisses it; back.finish runs only
    * from the exit button. The try covers just the post, so exceptions thrown while building the
    * dialog inside run are not caught here.
    */
   private void exitGameHintFormChannel(Context context,ExitGameCallBack back){
      try {
         new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override public void run() {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("系统提示").setMessage("请确认是否要退出游戏！").setPositiveButton(
                    "继续游戏", new DialogInterface.OnClickListener() {
                     @Override public void onClick(DialogInterface dialog, int which) {
                        //cancle操作
                     }
                  }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
               @Override public void onClick(DialogInterface dialog, int which) {
                  back.finish();
               }
            }).show();
         }
      });}catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * The lifecycle methods forward each Activity event unchanged, so the host must call them from
    * the matching Activity callbacks.
    */
   @Override public void onCreate(Activity activity) {
      channelAPI.onCreate(activity);
   }

   @Override public void onStart(Activity activity) {
      channelAPI.onStart(activity);
   }

   @Override public void onRestart(Activity activity) {
      channelAPI.onRestart(activity);
   }

   @Override public void onResume(Activity activity) {
      channelAPI.onResume(activity);
   }

   @Override public void onPause(Activity activity) {
      channelAPI.onPause(activity);
   }

   @Override public void onStop(Activity activity) {
      channelAPI.onStop(activity);
   }

   @Override public void onDestroy(Activity activity) {
      channelAPI.onDestroy(activity);
   }

   @Override public void onNewIntent(Activity activity, Intent intent) {
      channelAPI.onNewIntent(activity, intent);
   }

   @Override public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
      channelAPI.onWindowFocusChanged(activity, hasFocus);
   }

   @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      channelAPI.onActivityResult(activity, requestCode, resultCode, data);
   }

   /**
    * Runnable form of the exit confirmation dialog. Its exit button delegates to
    * ExitButtonListener, which reads the callback back from this task.
    */
   static final class ExitDialogTask implements Runnable {
      final Context context;
      ChannelAdapter adapter;
      final ExitGameCallBack back;

      ExitDialogTask(ChannelAdapter channelAdapter, Context context, ExitGameCallBack exitGameCallBack) {
         this.adapter = channelAdapter;
         this.context = context;
         this.back = exitGameCallBack;
      }

      public final void run() {
         new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT).setTitle("系统提示").setMessage("请确认是否要退出游戏！").setPositiveButton(
                 "继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                 }).setNegativeButton("退出游戏", new ExitButtonListener(this)).show();
      }
   }

   /**
    * Calls the task's ExitGameCallBack when the exit button is pressed; the dialog arguments are
    * ignored.
    */
   static final class ExitButtonListener implements DialogInterface.OnClickListener {
      private ExitDialogTask dialogTask;

      ExitButtonListener(ExitDialogTask dialogTask) {
         this.dialogTask = dialogTask;
      }

      public final void onClick(DialogInterface dialogInterface, int i) {
         this.dialogTask.back.finish();
      }
   }

   /**
    * Named form of login's channel callback. A null LoginCallBack drops the result; otherwise a
    * LoginResultTask carrying the code and JSON is posted to the main looper.
    */
   static final class LoginResultCallback implements ChannelCallback {
      final LoginCallBack back;
      final Context context;
      final ChannelAdapter adapter;

      LoginResultCallback(ChannelAdapter channelAdapter, LoginCallBack loginCallBack, Context context) {
         this.adapter = channelAdapter;
         this.back = loginCallBack;
         this.context = context;
      }

      public final void onFinished(int code, JSONObject object) {
         BnLog.easyLog("ChannelAdapter", "channel login result, the code is: " + code);
         if (this.back == null) {
            return;
         }
         new Handler(Looper.getMainLooper()).post(new LoginResultTask(this, code, object));
      }
   }

   /**
    * Runs getLoginResult on the main thread with the context, adapter and callback held by its
    * LoginResultCallback.
    */
   static final class LoginResultTask implements Runnable {
      private LoginResultCallback loginCallback;
      private int code;
      private JSONObject object;

      LoginResultTask(LoginResultCallback loginCallback, int code, JSONObject object) {
         this.loginCallback = loginCallback;
         this.code = code;
         this.object = object;
      }

      public final void run() {
         this.loginCallback.adapter.getLoginResult(this.loginCallback.context, this.code, this.object, this.loginCallback.back);
      }
   }

   /**
    * Logs the channel logout code and posts a LogoutResultTask to the main looper; only the
    * LoginCallBack is kept from the constructor.
    */
   static final class LogoutResultCallback implements ChannelCallback {
      private ChannelAdapter adapter;
      final LoginCallBack back;

      LogoutResultCallback(ChannelAdapter channelAdapter, LoginCallBack loginCallBack) {
         this.back = loginCallBack;
      }

      public final void onFinished(int code, JSONObject object) {
         BnLog.easyLog("ChannelAdapter", "channel logout result, the code is: " + code);
         new Handler(Looper.getMainLooper()).post(new LogoutResultTask(this, object, code));
      }
   }

   static final class LogoutResultTask implements Runnable {
      private LogoutResultCallback logoutCallback;
      private JSONObject object;
      private int code;

      LogoutResultTask(LogoutResultCallback logoutCallback, JSONObject object, int code) {
         this.logoutCallback = logoutCallback;
         this.object = object;
         this.code = code;
      }

      public final void run() {
         // Same message rule as elsewhere: a missing object or key gives an empty string. The sid
         // and uid slots are always null for logout.
         String msg = this.object != null && this.object.opt("msg") != null ? String.valueOf(this.object.opt("msg")) : "";
         this.logoutCallback.back.finish(null, null, this.code, msg);
      }
   }

   /**
    * Logs the channel buy code and posts a BuyResultTask to the main looper; only the PayCallBack
    * is kept from the constructor.
    */
   static final class BuyResultCallback implements ChannelCallback {
      final PayCallBack back;
      private ChannelAdapter adapter;

      BuyResultCallback(ChannelAdapter channelAdapter, PayCallBack payCallBack) {
         this.back = payCallBack;
      }

      public final void onFinished(int code, JSONObject object) {
         BnLog.easyLog("ChannelAdapter", "channelBuy result, the code is: " + code);
         new Handler(Looper.getMainLooper()).post(new BuyResultTask(this, object, code));
      }
   }

   static final class BuyResultTask implements Runnable {
      private BuyResultCallback buyCallback;
      private JSONObject object;
      private int code;

      BuyResultTask(BuyResultCallback buyCallback, JSONObject object, int code) {
         this.buyCallback = buyCallback;
         this.object = object;
         this.code = code;
      }

      public final void run() {
         // Extracts msg with the same empty-string fallback and passes the channel's code to the
         // PayCallBack unchanged.
         String msg = this.object != null && this.object.opt("msg") != null ? String.valueOf(this.object.opt("msg")) : "";
         this.buyCallback.back.finish(this.code, msg);
      }
   }
}
