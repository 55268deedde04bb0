/*
 * Full-screen dialog that hosts a BnWebView showing the payment page, hands the page a signed
 * order on request, and reports the payment outcome to a listener when dismissed. init builds the
 * views, exposes SendCpData to page JavaScript as "android", and loads the page URL with order and
 * user parameters. On the first load error or timeout it reloads from a second host, and on the
 * second it fails. When the page calls back through the bridge, setOrderToWeb copies BnPaySDK's
 * pay params, signs and serialises them, and passes them to a named page callback. The intercept
 * callbacks set resultCode and close the dialog, and onDismiss maps that code to 34/32/33 and a
 * toast. It also runs an image file chooser and a WeChat mini-program launch with a loading
 * dialog.
 */
package com.jaltano.sdk.bnpay;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.sdk.BnR;
import com.jaltano.sdk.bnpay.model.BuyModel;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.PayJsCallEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.ui.BaseDialogFragment;
import com.jaltano.sdk.ui.widget.BnLoadingDialog;
import com.jaltano.sdk.ui.widget.BnWebView;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.BnWebUtils;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;
import com.jaltano.sdk.utils.ToastUtils;
import com.jaltano.sdk.utils.UIManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明: 支付
 */
public class BnPayDialogFragment extends BaseDialogFragment implements BnWebView.OnBnInterceptListener, BnWebView.OnFileChoseListener, BnWebView.OnHttpInterceptListener, BnWebView.OnInterceptLifeListener{

	private ImageView ivBack, ivClose, ivRefresh;
	private TextView tvTitle;
	private FrameLayout flContent;
	private RelativeLayout rlTitle;
	private OnPayDialogResult onPayDialogResult;
	private BnWebView bnWebView;
	private String url;
	/**
	 * Bridge object reached from page JavaScript; its jsCall listener forwards the page's JSON
	 * request to setOrderToWeb.
	 */
	private SendCpData sendCpData;
	//支付结果(0:取消,1:成功,2:失败)
	private int resultCode = -1, times;
	/**
	 * 1 while the "opening WeChat" loading dialog may be showing; closeWxLoading resets it to 0.
	 */
	int intentWxState = 0;
	private static final int HANDLE_WX_ORDER = BnConstant.INTENT_WX;
	private static final int HANDLE_FILE_CHOOSE = BnConstant.INTENT_PHOTO;
	/**
	 * Pending chooser callback from the WebView, answered in onActivityResult.
	 */
	private ValueCallback valueCallback;
	/**
	 * Set to "1" by the page's cpinfo request; the title bar then slides in on the next real page
	 * finish and the value is reset to "0".
	 */
	private String showNav = "0";

	public static BnPayDialogFragment newInstance() {
		Bundle args = new Bundle();
		BnPayDialogFragment fragment = new BnPayDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return UIManager.getLayout(getActivity(), BnR.layout.bn_dialog_pay);
	}

	@Override
	protected void initDialog() {
		super.initDialog();
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		if(getDialog() != null) {
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back-key press only marks a cancel and returns false, so the dialog still
					// handles the key itself.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						//取消支付
						resultCode = 0;
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void init() {
		super.init();
		// Order matters: initView creates bnWebView, which both initWeb and initData use.
		initView();
		initWeb();
		initData();
	}

	private void initView() {
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rlTitle = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_pay_title_bar));
		flContent = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_pay_content));
		ivBack = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_pay_back));
		ivClose = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_pay_close));
		ivRefresh = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_pay_refresh));
		tvTitle = contentView.findViewById(UIManager.getID(getActivity(), BnR.id.bn_tv_title));
		ivClose.setVisibility(View.GONE);
		ivRefresh.setVisibility(View.GONE);
		// The title bar starts hidden and appears only after a showNav request.
		rlTitle.setVisibility(View.GONE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bnWebView != null) {
					// The back arrow counts as a cancel, so onDismiss reports 34.
					resultCode = 0;
					onClose();
				}
			}
		});
		bnWebView = new BnWebView(getActivity(), "pay");
		//添加文件选择的话
		bnWebView.setFragment(this);
		//拦截微信的回调
		bnWebView.setOnBnInterceptListener(this);
		bnWebView.setOnInterceptLifeListener(this);
		//不要拦截网页
		bnWebView.setOnHttpInterceptListener(this);
		//监听文件选择
		bnWebView.setOnFileChoseListener(this);
		// 20000 ms load timeout; onPageTimeOut below handles expiry, and setOrderToWeb later sets
		// it to -1.
		bnWebView.setTimeOut(20000);
		bnWebView.getWebView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		flContent.addView(bnWebView.getWebView());
	}
	
	private void initWeb() {
		sendCpData = new SendCpData();
		sendCpData.setOnJsCallListener(new SendCpData.OnJsCallListener() {
			@Override
			public void jsCall(final String json) {
				// Forwards the request only while the dialog is still showing; otherwise it is
				// dropped.
				if(getDialog() != null && getDialog().isShowing()) {
					setOrderToWeb(json);
				}
			}
		});
		// Page scripts reach sendCpData as window.android; calls through this interface arrive off
		// the UI thread, which is why setOrderToWeb posts to the WebView.
		bnWebView.getWebView().addJavascriptInterface(sendCpData, "android");
	}

	private void initData() {
		// Resets the retry counter so the first failure switches to the backup host.
		times = 0;
		loadUrl("https://m.pay-portal.example/index/web");
	}

	private void loadUrl(String baseUrl) {
		try {
			String uid = BnSdkData.getInstance().getChannelLoginEntity().getUid();
			// amount, uid and os go into the query unencoded, while product_name and user_name go
			// through Uri.encode. Any exception while building it (for example a null login
			// entity) is caught below and closes the dialog.
			url = baseUrl
					+ "?app_id=" + SdkManager.getInstance().getSdkInfo().appId
					+ "&channel=" + SdkManager.getInstance().getSdkInfo().xmlChannel
					+ "&total_fee=" + BnPaySDK.getInstance().getOrders().get("amount")
					+ "&sdk_version=3.0.8.3"
					+ "&os=" + DeviceInfoManager.getInstance().getOS()
					+ "&product_name=" + Uri.encode(BnPaySDK.getInstance().getOrders().get("product_name"))
					+ "&user_name=" + Uri.encode(BnSdkData.getInstance().getChannelLoginEntity().username)
					+ "&user_id=" + uid
					+ "&time=" + TimeUtil.unixTimeString();
			BnLog.easyLog("BnPayDialogFragment", "loadurl start, the url is: " + url);
			// The listener is replaced on every loadUrl call, so a retry runs with a fresh
			// listener that sees the updated times.
			bnWebView.setOnProgressListener(new BnWebView.OnProgressListener() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					BnLog.easyLog("BnPayDialogFragment", "this progress is start " + times);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					BnLog.easyLog("BnPayDialogFragment", "this progress is finish " + times);
				}
				@Override
				public void onPageRealFinish(WebView view) {
					BnLog.easyLog("BnPayDialogFragment", "this progress is realfinish " + times + "   " + view.getUrl());
					//收到了显示标题栏的标志
					if("1".equals(showNav)) {
						// One-shot: the flag is cleared right after the title bar is shown.
						showTitleLayout();
						showNav = "0";
					}
				}

				@Override
				public void onPageError(WebView view) {
					String viewUrl = view.getUrl();
					try {
		                // The failing page's URL is decoded before it is compared with url; if
		                // decoding throws, the raw URL is kept.
		                viewUrl = URLDecoder.decode(view.getUrl(), "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					BnLog.easyLog("BnPayDialogFragment", "this progress is error: " + times + "   the url is: " + viewUrl + " the base url is:" + url);
					// Only an error on the page that was loaded counts toward a retry or a
					// failure; errors on any other page just show a toast.
					if(url != null && url.equals(viewUrl)) {
						//失败加载失败
						if(times == 0) {
							// First failure (times 0) reloads from the backup host and sets times
							// to 1; a second failure closes with resultCode 2.
							loadUrl("https://m2.pay-portal.example/index/web");
							times ++;
						} else {
							resultCode = 2;
							ToastUtils.show("页面加载失败");
							onClose();
						}
					} else {
						ToastUtils.show("页面加载失败");
					}
				}

				@Override
				public void onPageTimeOut() {
					BnLog.easyLog("BnPayDialogFragment", "this progress is timeout " + times);
					//超时加载失败
					if(times == 0) {
						// Timeouts follow the same rule: one retry on the backup host, then close
						// as failed.
						loadUrl("https://m2.pay-portal.example/index/web");
						times ++;
					} else {
						resultCode = 2;
						ToastUtils.show("页面加载超时");
						onClose();
					}
				}
			});
			bnWebView.getWebView().loadUrl(url);
		} catch(Exception e) {
			BnLog.easyErrorLog("BnPayDialogFragment", "loadUrl error: " + e.toString());
			e.printStackTrace();
			// Closing here leaves resultCode unchanged, so onDismiss reports whatever it holds
			// (usually -1, which gives 34 with no toast).
			onClose();
		}
	}

	private void setOrderToWeb(final String result) {
		BnLog.easyLog("BnPayDialogFragment", "the click pay result is: " + result);
		// Parsed on the calling bridge thread; all WebView and view work happens in the runnable
		// posted to the UI thread.
		final PayJsCallEntity payJsCall = new Gson().fromJson(result, PayJsCallEntity.class);
		bnWebView.getWebView().post(new Runnable() {
			@Override
			public void run() {
				// Only the "cpinfo" action is handled; any other action is ignored.
				if(payJsCall.action.equals("cpinfo")) {
					if(payJsCall.payType == null) {
						//支付方式
						BnPaySDK.getInstance().getPayParams().put("pay_type", "");
					} else {
						BnPaySDK.getInstance().getPayParams().put("pay_type", payJsCall.payType);
					}
					if(!StringUtils.isEmpty(payJsCall.showNav)) {
						showNav = payJsCall.showNav;
					}
					// A fresh timestamp goes into the shared params before copying, so the
					// signature covers it.
					BnPaySDK.getInstance().getPayParams().put("time", TimeUtil.unixTimeString());
					// The copy lets "sign" be added without putting it into BnPaySDK's shared pay
					// params.
					HashMap<String, String> order = new HashMap<String, String>();
					for(Map.Entry<String, String> entry : BnPaySDK.getInstance().getPayParams().entrySet()) {
						order.put(entry.getKey(), entry.getValue());
					}
					//给order 签名
					order.put("sign", BuyModel.getSign(order));
					String orderJson = "";
					//得到json字符串
					try {
						// serializeNulls keeps null-valued entries as JSON null instead of
						// dropping them.
						orderJson = new GsonBuilder().serializeNulls().create().toJson(order);
					} catch (Exception e) {
						BnLog.easyErrorLog("BnPayDialogFragment", "get order hashmap to string error: " + e.getMessage());
						e.printStackTrace();
					}
					//设置超时
					bnWebView.setTimeOut(-1);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// evaluateJavascript exists from API 19; older devices run the same script
						// through a javascript: URL. An empty orderJson becomes the literal
						// undefined, and the script's return value is ignored.
						String js = "javascript:" + buildCallbackJs(payJsCall.callbackName, StringUtils.isEmpty(orderJson) ? "undefined" : orderJson);
						bnWebView.getWebView().evaluateJavascript(js, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String s) {

							}
						});
					} else {
						String js = "javascript:" + buildCallbackJs(payJsCall.callbackName, StringUtils.isEmpty(orderJson) ? "undefined" : orderJson);
						bnWebView.getWebView().loadUrl(js);
					}
				}
			}
		});
	}

	//按名称(支持点号路径)查找页面回调函数并传入参数
	private static String buildCallbackJs(String callbackName, String argument) {
		// The name is JSON-encoded into a quoted string literal and split on dots from window
		// down; e.g. "pay.done" calls window.pay.done(d). The argument is inserted as raw JS, so
		// orderJson arrives as an object literal.
		return "(function(n,d){var o=window,p=String(n).split('.');for(var i=0;i<p.length-1;i++){o=o[p[i]];}o[p[p.length-1]](d);})("
				+ new Gson().toJson(callbackName) + "," + argument + ")";
	}

	public void setOnPayDialogResult(OnPayDialogResult onPayDialogResult) {
		this.onPayDialogResult = onPayDialogResult;
	}

	/**
	 * code is 32 success, 33 failure or 34 cancel, as sent from onDismiss.
	 */
	public interface OnPayDialogResult {
		void onResult(int code, String message);
	}

	@Override
	public void interceptClos(int code) {
		//code: 0--finish；1--success; 2,fail
		BnLog.easyLog("BnPayActivity", "intercept the pay result is " + code);
		// The code is stored as given; onDismiss handles only 0, 1, 2 and -1, and any other value
		// gives no listener call.
		resultCode = code;
		onClose();
	}

	@Override
	public void interceptGo(String url, String header) {
		// This WebView is not added to flContent; it loads the URL off-screen with this fragment
		// as its intercept listener.
		BnWebView hiddenWebView = new BnWebView(getActivity(), "hide");
		//拦截点击
		hiddenWebView.setOnBnInterceptListener(this);
		hiddenWebView.setScrollShow(false);
		// Both the URL and the header are URL-decoded as UTF-8; a non-empty header is sent as
		// Referer, and an empty URL loads nothing.
		if(!StringUtils.isEmpty(header)) {
			if(!StringUtils.isEmpty(url)) {
				try {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Referer", URLDecoder.decode(header, "UTF-8"));
					hiddenWebView.getWebView().loadUrl(URLDecoder.decode(url, "UTF-8"), headers);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if(!StringUtils.isEmpty(url)) {
				try {
					hiddenWebView.getWebView().loadUrl(URLDecoder.decode(url, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void interceptFromWxMini(String[] results) {
		// Indexes 2, 3 and 4 are used below, so fewer than five entries abort with only an error
		// log.
		if(results.length < 5) {
			BnLog.easyErrorLog("BnPayDialogFragment", "get results size is have empty");
			return;
		}
		boolean wxInstall = false;
		//判断是否能找到类
		try {
			// The launch needs a WXEntryActivity class under the host app's package; Class.forName
			// throws if it is absent.
			String wxapiString = getActivity().getPackageName() + ".wxapi.WXEntryActivity";
			BnLog.easyLog("BnPayDialogFragment", "WXEntryActivity path: " + wxapiString);
			Class.forName(wxapiString);
			wxInstall = true;
		} catch (Exception e) {
			e.printStackTrace();
			BnLog.easyLog("BnPayDialogFragment", "can not find WXEntryActivity");
		}
		//必须将微信的wxapi包进来
		if(wxInstall) {
			ContentResolver contentResolver = getActivity().getContentResolver();
			// The Base64 constant is decoded into the content URI string that the query below is
			// sent to.
			byte[] reByte = Base64.decode("Y29udGVudDovL2NvbS50ZW5jZW50Lm1tLnNkay5jb21tLnByb3ZpZGVyL2xhdW5jaFdYTWluaXByb2dyYW0=".getBytes(), Base64.DEFAULT);
			String uriString = new String(reByte);
			// Issuing the query is itself the launch request. The selection args are results[2],
			// results[3], a result-page path carrying results[4] as tokenid with isBack=1, and
			// "0". The cursor is closed right away, and a null cursor is ignored.
			Cursor cursor = contentResolver.query(Uri.parse(uriString), null, null, new String[] { results[2], results[3], "pages/payment/result?tokenid=" + results[4] + "&isBack=1", "0" }, null);
			if(cursor != null) {
				cursor.close();
			}
		} else {
			// Without the WeChat entry class, the payment ends as failed.
			resultCode = 2;
			onClose();
		}
	}

	@Override
	public void interceptHttp(String url) {

	}

	@Override
	public void interceptChgpwd(String url) {

	}

	@Override
	public void beforeActivon(String url) {
		// Only the "weixin" target shows the loading dialog and starts the 2-second auto-close.
		if("weixin".equals(url)) {
			intentWxState = 1;
			// The loading dialog is attached to BnSdkStateManager's loginContext rather than to
			// this fragment's activity.
			BnLoadingDialog.getInstance().show(BnSdkStateManager.getInstance().loginContext, "正在打开微信");
			//启动一个方法，2秒后关闭loading
			lazyCloseWxLoading();
		}
	}

	private void showTitleLayout() {
		// The bar slides up from one bar-height below its place to its final position over 500 ms.
		TranslateAnimation transEnter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		transEnter.setDuration(500);
		rlTitle.startAnimation(transEnter);
		rlTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void getFile(ValueCallback valueCallback) {
		//开启文件选择
		this.valueCallback = valueCallback;
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		// The result returns in onActivityResult under HANDLE_FILE_CHOOSE.
		startActivityForResult(intent, HANDLE_FILE_CHOOSE);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Every dismissal reports exactly one result when a listener is set: 0→34, 1→32, 2→33, and
		// -1 gives 34 with an empty message and no toast.
		if(onPayDialogResult != null) {
			//支付状态(0:取消,1:成功,2:失败)
			if(resultCode == 0) {
				onPayDialogResult.onResult(34, "取消支付");
				ToastUtils.show("取消支付");
			} else if(resultCode == 1) {
				onPayDialogResult.onResult(32, "支付成功");
				ToastUtils.show("支付成功");
			} else if(resultCode == 2) {
				onPayDialogResult.onResult(33, "支付失败");
				ToastUtils.show("支付失败");
			} else if(resultCode == -1){
				//不需要弹这个
				onPayDialogResult.onResult(34, "");
			}
		} else {
			BnLog.easyErrorLog("BnPayDialogFragment", "the onPayDialogResult is null");
			ToastUtils.show("支付异常");
		}
		// Closes the WeChat loading dialog if it may still be showing when the dialog goes away.
		if(intentWxState == 1) {
			closeWxLoading();
		}
		// Detaches the WebView listeners so that late page, error or timeout callbacks do not act
		// after dismissal.
		bnWebView.cancelAllListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The resultCode parameter here is the activity result and shadows the payment-state
		// field.
		if(requestCode == HANDLE_WX_ORDER && intentWxState == 1) {
			//判断是否是微信的回调
			closeWxLoading();
		} else if(requestCode == HANDLE_FILE_CHOOSE) {
			if(resultCode == Activity.RESULT_OK) {
				BnWebUtils.seleteH5File(data, valueCallback);
			} else {
				// On cancel, the chooser callback gets null so the page's pending request
				// completes empty, and the reference is dropped.
				valueCallback.onReceiveValue(null);
				valueCallback = null;
			}
		}
	}

	//2秒后关闭loading
	private void lazyCloseWxLoading() {
		// Posted on the main looper and not cancelled on dismiss, so closeWxLoading can run after
		// the dialog has closed.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				closeWxLoading();
			}
		};
		handler.postDelayed(task, 2000);
	}

	final void closeWxLoading() {
		BnLoadingDialog.getInstance().dismiss();
		// Resetting the state stops onDismiss and onActivityResult from closing the loading dialog
		// a second time.
		intentWxState = 0;
	}

	@Override
	protected int getStyleId() {
		return -1;
	}
}
