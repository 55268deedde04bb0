/*
 * Ties the engine's SDK hooks to BN_Platform. It forwards the lifecycle, permission and
 * activity-result events it overrides, and turns login, account switching, role reports, payment
 * and exit into platform calls whose results return to Lua through GameHelper.callLuaFunction.
 * Startup runs in a fixed order: onCreate registers with the platform, a permission request
 * follows 2.2 seconds later, and only retCode 66 from that request triggers initSDK. The account
 * field is the only shared state; callFunc and the same-package callbacks write it, and other code
 * reads it through the accessors. Strings from Lua are '#'-joined fields read by fixed index.
 */
package com.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.jaltano.sdk.platform.BN_Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class GameSdkActivity extends GameActivity {
	/**
	 * The SDK account name. It starts empty and is set by callFunc's bingxiao_login2 branch, from
	 * arg4, and by setSdkAccount.
	 */
	private String account = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posts the permission request 2200 ms after creation. A no-argument Handler is bound to
		// the looper of the thread that runs onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getPermissions();
			}
		}, 2200);

		// Runs at once, so the platform is registered before the delayed permission request fires.
		BN_Platform.getInstance().onCreate(this);
	}

	/**
	 * 供同包的回调类读取账号
	 */
	String getSdkAccount() {
		return account;
	}

	/**
	 * 供同包的回调类写入账号
	 */
	void setSdkAccount(String account) {
		this.account = account;
	}

	private void getPermissions() {
		//获取权限
		List<String> permissions = new ArrayList<String>();//权限列表
		BN_Platform.getInstance().onRequestRunPermission(this, permissions,
				new ICallback() {
					@Override
					public void onFinished(int retCode, JSONObject data) {
						// Only retCode 66 leads to initSDK. Any other result leaves initSDK
						// uncalled, and Lua does not receive sdkBackInit.
						if (retCode == 66) {
							//执行初始化
							initSDK();
						}
					}
				});
	}

	/**
	 * 初始化
	 */
	private void initSDK() {
		Log.i("sygame", "SDK\u521d\u59cb\u5316");
		// Initializes in portrait mode. The callback only logs retCode and sends sdkBackInit with
		// status 0 whatever the code is.
		BN_Platform.getInstance().init(this, BN_Platform.PORTRAIT, true, null,
			new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i("sygame", "SDK\u521d\u59cb\u5316 retCode="+retCode);
				GameHelper.callLuaFunction("sdkBackInit", 0, "");
			}
		});
	}

	/**
	 * 获取权限的回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs after super so that BN_Platform gets the results of the request started in
		// getPermissions.
		BN_Platform.getInstance().onRequestPermissionsResult(this,
				requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BN_Platform.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Each lifecycle override below logs, calls super, then forwards the same event to
	 * BN_Platform.
	 */
	@Override
	public void onStart() {
		Log.d("sszg_SDK", "onStart");
		super.onStart();
		BN_Platform.getInstance().onStart(this);
	}

	@Override
	public void onPause() {
		Log.d("sszg_SDK", "onPause");
		super.onPause();
		BN_Platform.getInstance().onPause(this);
	}

	@Override
	public void onResume() {
		Log.d("sszg_SDK", "onResume");
		super.onResume();
		BN_Platform.getInstance().onResume(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d("sszg_SDK", "onNewIntent");
		super.onNewIntent(intent);
		BN_Platform.getInstance().onNewIntent(this, intent);
	}

	@Override
	public void onStop() {
		Log.d("sszg_SDK", "onStop");
		super.onStop();
		BN_Platform.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		Log.d("sszg_SDK", "onDestroy");
		super.onDestroy();
		BN_Platform.getInstance().onDestroy(this);
	}

	@Override
	public void onRestart() {
		Log.d("sszg_SDK", "onReStart");
		super.onRestart();
		BN_Platform.getInstance().onRestart(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("sszg_SDK", "onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		BN_Platform.getInstance().onWindowFocusChanged(this, hasFocus);
	}

	// 用于捕获返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back-key down is consumed here and sent to systemExit. All other events
		// go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
			systemExit();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	// 捕获物理返回健
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的是否是返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Catches back-key downs that reach onKeyDown. Returning true stops the default
			// handling, which would finish the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				systemExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// The exit prompt decides; super would finish the activity before the player confirms.
		systemExit();
	}
	/**
	 * Asks BN_Platform to run its exit flow. The process ends only when the callback reports
	 * retCode 27, and any other code leaves the game running.
	 */
	private void systemExit() {
		//调用退出
		BN_Platform.getInstance().exit(this,
				new ICallback() {
					@Override
					public void onFinished(int retCode, JSONObject data) {
						// finish() followed by killProcess ends the whole process, not just this
						// activity. The pid check skips the kill when myPid returns 0.
						if (retCode == 27) {
							//已经退出回调, 可以继续操作退出
							finish();
							int pid = android.os.Process.myPid();
							if (pid != 0) {
								android.os.Process.killProcess(pid);
							}

						}
					}
				}) ;
	}

	@Override
	public String getChannel() {
		// Returns an empty channel; login and callFunc read channel data from BN_Platform instead.
		return "";
	}

	@Override
	public String getSubChannel() {
		return "";
	}

	@Override
	public void login() {
		// Platform login runs on the UI thread. retCode 0 sends a five-field string to
		// sdkBackLogin_bingniao with status 1, retCodes 5 and 6 both send sdkBackSwitchAccount
		// with status 2, and other codes send nothing.
		runOnUiThread(new Runnable() {

			// 调用登录
			@Override
			public void run() {
				//调用登录
				BN_Platform.getInstance().login(GameSdkActivity.this,
						new ICallback() {
							@Override
							public void onFinished(int retCode, JSONObject data) {
								Log.d("sysdk", "\u767b\u5f55\u6210\u529f:" + retCode + " type=0");
								/**
								 * 登录回调 返回成功标识（retCode = 0）
								 */
								if (retCode == 0) {
									String sid = data.optString("sid");
									String extra = data.optString("extra");
									String gameId = BN_Platform.getInstance().getGameID();
									String channelId = BN_Platform.getInstance().getChannelID();
									String appId = BN_Platform.getInstance().getAppID();
									Log.d("sysdk", "\u767b\u5f55\u6210\u529f: extra=" + extra);
									// The field order is sid#extra#gameId#appId#channelId. Lua
									// splits on '#', so a '#' inside sid or extra would shift
									// every later field.
									String info = sid + '#' + extra + '#' + gameId + '#' + appId + '#' + channelId;
									GameHelper.callLuaFunction("sdkBackLogin_bingniao", 1, info);
								} else if (5 == retCode) {
									//切换账号  - 自己处理切换账号
									GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
								} else if (6 == retCode) {
									//退出登录  - 按切换账号处理
									GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
								}
							}
						});
			}
		});
	}

	@Override
	public boolean isShowAccountCenter() {
		// Returning false makes showAccountCenter do nothing.
		return false;
	}

	@Override
	public void showAccountCenter() {
		if (isShowAccountCenter()) {
		}
	}

	@Override
	public boolean isSwitchAccount() {
		// Reports switching as supported. switchAccount carries it out by logging out, and any
		// logout result reaches Lua as an account switch.
		return true;
	}

	@Override
	public void switchAccount() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//切换账号
				BN_Platform.getInstance().logout(GameSdkActivity.this,
						new ICallback() {@Override
						public void onFinished(int retCode, JSONObject data) {
							//切换账号已经响应, 则游戏自动响应切换账号事件
							GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk\u7528\u6237\u5207\u6362\u8d26\u53f7");
						}
						}) ;
			}
		});
	}

	/**
	 * Copies fixed indexes of the split report into the platform's short keys. Indexes 5, 6, 7 and
	 * 8 are parsed as int, so a non-numeric value there throws NumberFormatException. The array
	 * needs at least 11 entries, and indexes 0 and 9 are not read.
	 */
	private HashMap<String, Object> getUserInfo(String[] infos) {
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put("uid", infos[10]);
		userInfo.put("rid", infos[3]);
		userInfo.put("rn", infos[4]);
		userInfo.put("rl", Integer.parseInt(infos[6]));
		userInfo.put("vl", Integer.parseInt(infos[8]));
		userInfo.put("sid", infos[1]);
		userInfo.put("sn", infos[2]);
		userInfo.put("rcoin", Integer.parseInt(infos[7]));
		userInfo.put("party", "unknown");
		userInfo.put("rctime", Integer.parseInt(infos[5]));
		return userInfo;
	}

	@Override
	public void submitExtraData(String info) {
		// infos[0] selects the report: 2 means create role, 3 means role login and 4 means level
		// up. Any other integer is parsed but sends nothing, and a non-integer throws before any
		// report.
		String[] infos = info.split("#");
		int type = Integer.parseInt(infos[0]);
		if (type == 2) {
			//创建角色
			BN_Platform.getInstance().onUploadCreateRole(this, getUserInfo(infos));
		} else if (type == 3) {
			//登录角色
			BN_Platform.getInstance().onLoginRoleInfo(this, getUserInfo(infos));
		} else if (type == 4) {
			//升级角色
			BN_Platform.getInstance().onUpdateRoleInfo(this, getUserInfo(infos));
		}
	}

	@Override
	public void pay(final String info) {
		// The split happens on the caller's thread, and the order is built on the UI thread.
		// Indexes follow CpPayTask: 0 is the product id, 1 the name, 2 the type, 3 the amount, 6
		// and 7 the server, 8 to 11 the role, 12 the extra data and 13 the host.
		final String[] infos = info.split("#");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> orderInfo = new HashMap<String, Object>();
				// Appends the current time in milliseconds to the product id. For example, "p1" at
				// 1700000000000 gives "p11700000000000", so calls made in different milliseconds
				// get different ids.
				orderInfo.put("cp_order_id", infos[0] + (System.currentTimeMillis()));
				orderInfo.put("role_id", infos[8]);
				orderInfo.put("role_name", infos[9]);
				orderInfo.put("role_level", infos[10]);
				orderInfo.put("vip_level", infos[11]);
				orderInfo.put("server_id", infos[6]);
				orderInfo.put("server_name", infos[7]);
				orderInfo.put("amount", infos[3]);
				orderInfo.put("product_count", "1");
				orderInfo.put("product_name", infos[1]);
				orderInfo.put("product_type", infos[2]);
				orderInfo.put("product_id", infos[0]);
				orderInfo.put("desc", infos[2]);
				orderInfo.put("rate", "10");
				// Builds the notify address from the host infos[13], with infos[12] plus a fixed
				// suffix as the extinfo query value.
				orderInfo.put("notify_url", ("http://" + infos[13] + "/api.php/pf/bingniao/pay/?" + "extinfo=" + infos[12] + "$$sszg_bingniao"));
				BN_Platform.getInstance().buy(GameSdkActivity.this, orderInfo, new ICallback() {
					@Override
					public void onFinished(int retCode, JSONObject data) {
						
					}
				});
			}
		});
	}

	@Override
	public void bindPhone(String number, String code) {
	}

	@Override
	public String getBindPhone() {
		return "";
	}

	@Override
	public String callFunc(String funname, String arg1, int arg2, float arg3, String arg4) {
		// Dispatches named requests from the game. The id queries return platform values, the
		// realname names are accepted with no action, and every other path returns an empty
		// string.
		if (funname.equals("displayRealNameWindow") || funname.equals("queryRealName")) {

		} else if (funname.equals("bingniao_game_id")) {
			return BN_Platform.getInstance().getGameID();
		} else if (funname.equals("bingniao_app_id")) {
			return BN_Platform.getInstance().getAppID();
		} else if (funname.equals("binaniao_channel_id")) {
			return BN_Platform.getInstance().getChannelID();
		} else if (funname.equals("bingxiao_login2")) {
			// Stores arg4 as the account before verification so the success callback can build its
			// reply from it. arg1 is handed to onLoginRsp unchanged.
			account = arg4 ;
			/**
			 * 服务器登录验证回传数据
			 */
			BN_Platform.getInstance().onLoginRsp(arg1,
				new ICallback() {
					@Override
					public void onFinished(int retCode,
                                           JSONObject data) {
						Log.i("sszg_SDK", "\u7ed3\u679c:" + retCode + " data=" +data.toString());
						// retCode 7 counts as verified. Lua then gets
						// account#userName#token#sign#timeStamp with an empty name, token and sign
						// and the timestamp "0", the same layout LoginCallback sends. Any other
						// code sends status 0 with the platform's msg.
						if (retCode == 7) {
							String token = "" ;
							String userName = "" ;
							String timeStamp = "0" ;
							String info = account + "#" + userName + "#" + token + "#" + "" + "#" + timeStamp ;
							Log.i("sszg_SDK","\u56de\u4f20 \u670d\u52a1\u5668\u767b\u5f55\u9a8c\u8bc1 \u7684\u6570\u636e \u6210\u529f:" + info);
							GameHelper.callLuaFunction("sdkBackLogin", 1, info);
						} else {
							Log.i("sszg_SDK","\u56de\u4f20 \u670d\u52a1\u5668\u767b\u5f55\u9a8c\u8bc1 \u7684\u6570\u636e \u5931\u8d25 : " +  data.optString("msg"));
							GameHelper.callLuaFunction("sdkBackLogin", 0, data.optString("msg") );
						}
					}
			});
		} else if (funname.equals("callBackCloseApp")) {
			// Lets Lua start the same exit flow as the back key.
			systemExit();
		}
		return "";
	}

}
