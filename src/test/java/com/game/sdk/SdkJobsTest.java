/*
 * Drives the SDK jobs the way Lua does, through GameHelper.sdkCallFunc and callFunc on the
 * activity that GameTest launches. It checks what each job leaves behind: calls to Lua read back
 * with awaitLua, requests and orders seen by the local BN server, calls recorded by
 * LocalChannelAPI, events in the three tracker lists, rows in the user databases, dialogs, toasts,
 * the clipboard and started intents. Results are polled with await, which keeps calling settle
 * until a condition holds or ten seconds pass. The recorder lists are static, so clearRecords
 * empties them before each test. Manifest meta edits and server swaps must happen before startSdk.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.core.GameHelper;
import com.game.lua.ShadowGameHelper;
import com.jaltano.bn.bnfloat.adapter.ServiceInfoViewHolder;
import com.jaltano.bn.db.LegacyUserDatabaseHelper;
import com.jaltano.bn.db.UserDatabaseHelper;
import com.jaltano.bn.db.UserInfoService;
import com.jaltano.channel.sdk.LocalChannelAPI;
import com.jaltano.sdk.adapter.BnListAdapter;
import com.jaltano.sdk.bnpay.BnPayDialogFragment;
import com.jaltano.sdk.bnpay.SendCpData;
import com.jaltano.sdk.entity.AccountInfoEntity.ServiceInfo;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.platform.BN_Platform;
import com.jaltano.sdk.utils.BnDefaultDataUtils;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.UIManager;
import com.jaltano.stub.BnServer;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.applog.TeaAgent;
import com.xiaomi.ad.tracker.XiaomiTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK jobs as Lua starts them on the launched GameSdkActivity, and the
 * error paths they rest on.
 */
public class SdkJobsTest extends GameTest {

    /**
     * Pay argument as Lua sends it, fields split on '#'. The pay test shows p6 becoming
     * product_id, 6 the amount, s1 the server, r1 the role and 10 the role level, while ext and
     * game.example form the notify URL.
     */
    private static final String PAY = "p6#gem#gold#6#4#5#s1#server1#r1#role1#10#2#ext#game.example";
    /**
     * Role data tail; callers prefix the event type (2, 3 or 4), so the type becomes the first
     * field. The role id r1, the name role1, the level 10 and the creation time 1700000000
     * reappear in channel role calls and /account/info requests.
     */
    private static final String ROLE = "#s1#server1#r1#role1#1700000000#10#100#1#x#uid1";

    /**
     * The recorders are static lists that outlive each test, so without this, exact-list
     * assertions such as the tracker order would see earlier tests' entries.
     */
    @Before
    public void clearRecords() {
        LocalChannelAPI.calls.clear();
        GDTAction.events.clear();
        TeaAgent.events.clear();
        XiaomiTracker.events.clear();
    }

    /** The channel stand-in's buy calls. */
    private static List<String> buys() {
        // Streams under the list's own lock so an append cannot interleave with the copy; the
        // returned list is a snapshot.
        synchronized (LocalChannelAPI.calls) {
            return LocalChannelAPI.calls.stream().filter(c -> c.startsWith("buy ")).collect(Collectors.toList());
        }
    }

    @Test
    public void startInitsTheSdkAndGivesThePlatformIds() {
        // Reset first so the final assertion shows this start set the flag, not an earlier test.
        BnSdkData.getInstance().isChannelInit = false;
        // Installs a package under this name; the assertion below requires the /ysdk/info report
        // to contain it.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.mi.fruit.mi";
        shadowOf(activity.getPackageManager()).installPackage(app);
        startSdk();
        assertEquals("sdkBackInit(0, )", awaitLua("sdkBackInit"));
        await("device report", () -> !requests("/ysdk/info").isEmpty());
        assertTrue(requests("/ysdk/info").get(0), requests("/ysdk/info").get(0).contains("com.mi.fruit.mi"));
        // The init request must carry the same app, game and channel ids that the three lookups
        // below return.
        String init = requests("/api/init").get(0);
        for (String param : new String[] {"app_id=2001", "game_id=1001", "channel_id=3001", "channel=bingniao"}) {
            assertTrue(init, init.contains(param));
        }
        assertTrue(BnSdkData.getInstance().isChannelInit);
        assertEquals("1001", GameHelper.callFunc("bingniao_game_id", "", 0, 0, ""));
        assertEquals("2001", GameHelper.callFunc("bingniao_app_id", "", 0, 0, ""));
        assertEquals("3001", GameHelper.callFunc("binaniao_channel_id", "", 0, 0, ""));
    }

    @Test
    public void loginOnBingniaoPassesTheChannelLoginOn() {
        // With the default channel, login yields a 36-character UUID sid, a ch_ extra and the ids
        // 1001#2001#3001, and the BN server gets no /account/authorize request.
        startSdk();
        String call = login();
        assertTrue(call, call.matches("sdkBackLogin_bingniao\\(1, [0-9a-f-]{36}#ch_\\w+#1001#2001#3001\\)"));
        assertTrue(server.requests.toString(), requests("/account/authorize").isEmpty());
    }

    @Test
    public void loginOnYsdkExchangesTheTokenForASavedBnAccount() {
        // With the ysdk channel, login goes through /account/authorize with login_type=9 and a
        // UUID token, and Lua's sid is the server's code with extra "bn".
        setMeta("JUNHAI Channel", "ysdk");
        startSdk();
        String call = login();
        // sid is the server's authorize code (32 hex digits), extra "bn"
        assertTrue(call, call.matches("sdkBackLogin_bingniao\\(1, [0-9a-f]{32}#bn#1001#2001#3001\\)"));
        String authorize = requests("/account/authorize").get(0);
        assertTrue(authorize, authorize.contains("login_type=9") && authorize.matches(".*token=[0-9a-f-]{36}.*"));
        // The account is saved by username only; its password column stays null.
        assertEquals(Arrays.asList("bn100001"), column(new UserDatabaseHelper(activity).getReadableDatabase(), "username"));
        assertEquals(Arrays.asList((String) null), column(new UserDatabaseHelper(activity).getReadableDatabase(), "password"));
        // A first ysdk login counts as a sign-up, so each tracker records one register event.
        assertEquals(Arrays.asList("REGISTER {}"), GDTAction.events);
        assertTrue(TeaAgent.events.toString(), TeaAgent.events.contains("register {\"method\":\"1\",\"is_success\":true}"));
        assertTrue(XiaomiTracker.events.toString(), XiaomiTracker.events.contains("REGISTER {\"is_success\":true}"));
    }

    @Test
    public void loginCheckReportsTheAccount() {
        startSdk();
        String call = login();
        // Takes the sid between ", " and the first '#'; for "sdkBackLogin_bingniao(1, abc#ch_x#…)"
        // that gives "abc".
        String sid = call.substring(call.indexOf(", ") + 2, call.indexOf('#'));
        // The check returns an empty string at once and answers later through sdkBackLogin, with
        // the account and a trailing 0.
        assertEquals("", GameHelper.callFunc("bingxiao_login2", sid, 0, 0, "acc1"));
        assertEquals("sdkBackLogin(1, acc1####0)", awaitLua("sdkBackLogin"));
    }

    @Test
    public void switchAccountLogsOutAndTellsLua() {
        startSdk();
        login();
        GameHelper.sdkCallFunc("switchAccount", "", 0, 0, "");
        assertEquals("sdkBackSwitchAccount(2, sdk用户切换账号)", awaitLua("sdkBackSwitchAccount"));
        // After the switch, isSwitchAccount reads 1 and isShowAccountCenter reads 0.
        assertEquals(1, GameHelper.sdkCallFunc("isSwitchAccount", "", 0, 0, ""));
        assertEquals(0, GameHelper.sdkCallFunc("isShowAccountCenter", "", 0, 0, ""));
    }

    @Test
    public void payMakesASignedServerOrderAndBuysAtTheChannel() {
        startSdk();
        login();
        // Pay makes exactly one /api/ysdksw request and then calls the channel's buy, whose
        // argument carries bn_orderid.
        GameHelper.sdkCallFunc("pay", PAY, 0, 0, "");
        await("channel buy", () -> !buys().isEmpty());
        assertEquals(1, requests("/api/ysdksw").size());
        // the server keeps only orders whose sign matches its pay key
        assertEquals(1, server.orders.size());
        // Only one order exists, so the first key is this pay's order id.
        String orderId = server.orders.keySet().iterator().next();
        Map<String, String> order = server.orders.get(orderId);
        // Joining five fields with spaces gives one string to compare against PAY's p6, 6, r1, 10
        // and s1.
        assertEquals("p6 6 r1 10 s1", order.get("product_id") + " " + order.get("amount") + " " + order.get("role_id")
                + " " + order.get("role_level") + " " + order.get("server_id"));
        // The notify URL takes PAY's last field as host and ext as extinfo, followed by
        // $$sszg_bingniao.
        assertEquals("http://game.example/api.php/pf/bingniao/pay/?extinfo=ext$$sszg_bingniao", order.get("notify_url"));
        assertTrue(buys().get(0), buys().get(0).contains("bn_orderid=" + orderId));
        // The latest dialog must be the order's ProgressDialog, and it must already be dismissed
        // by the time the buy is recorded.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("order loading dialog closed", loading instanceof ProgressDialog && !loading.isShowing());
        // the channel's 33 (unpaid) reaches the pay callback as not paid
        await("unpaid report", () -> XiaomiTracker.events.contains("PURCHASE {\"amount\":6,\"is_success\":false}"));
    }

    @Test
    public void bnWebPayGivesThePageASignedOrderAndEndsPaid() throws Exception {
        // With paySwitch 1 on app 2001 and the ysdk channel, pay opens the pay_dialog fragment
        // instead of a channel buy, as the last assertion checks. The server's init data for 2001
        // also carries gdt_report=1.
        server.app("2001").paySwitch = "1";
        server.app("2001").init.put("gdt_report", "1");
        setMeta("JUNHAI Channel", "ysdk");
        startSdk();
        login();
        // Drops login's register event so that index 0 below is the purchase.
        GDTAction.events.clear();
        GameHelper.sdkCallFunc("pay", PAY, 0, 0, "");
        await("pay page", () -> activity.getFragmentManager().findFragmentByTag("pay_dialog") != null);
        BnPayDialogFragment page = (BnPayDialogFragment) activity.getFragmentManager().findFragmentByTag("pay_dialog");
        // The web view is the first child of bn_pay_content, and its URL must carry the BN user id
        // 100001 saved at login.
        ViewGroup content = page.getDialog().findViewById(UIManager.getID(activity, "bn_pay_content"));
        final WebView web = (WebView) content.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("&user_id=100001&"));

        ((SendCpData) shadowOf(web).getJavascriptInterface("android")).sendCpData("{\"action\":\"cpinfo\",\"callbackName\":\"cb\"}");
        await("order to the page", () -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script looks like f("cb",{…}); the JSON starts five characters after "cb",
        // and the last character is cut off. For f("cb",{"a":"1"}) this leaves {"a":"1"}.
        JSONObject json = new JSONObject(js.substring(js.indexOf("\"cb\",") + 5, js.length() - 1));
        // TreeMap keeps the keys in alphabetical order, the order the sign is built over.
        Map<String, String> order = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            order.put(key, json.getString(key));
        }
        // Rebuilds the sign from every field except sign, as key=value joined by '&' in key order,
        // then takes md5 of that string followed by the pay key. For amount=6 and app_id=2001 the
        // input is amount=6&app_id=2001local-pay-key.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            if (!e.getKey().equals("sign")) {
                signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        assertEquals(HashUtils.md5(signed + "local-pay-key"), order.get("sign"));
        assertEquals("p6 6 100001 2001", order.get("product_id") + " " + order.get("amount") + " " + order.get("user_id") + " " + order.get("app_id"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bnsdk://pclose?code=1");
        // 32 (paid) reaches the pay callback: every tracker gets the purchase
        await("paid report", () -> XiaomiTracker.events.contains("PURCHASE {\"amount\":6,\"is_success\":true}"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GDTAction.events.toString(), GDTAction.events.get(0).startsWith("PURCHASE {\"value\":6"));
        assertTrue(TeaAgent.events.toString(), TeaAgent.events.stream().anyMatch(e -> e.startsWith("purchase ") && e.contains("\"is_success\":true")));
        // The web pay made no channel buy and left no stored server order.
        assertTrue(buys().isEmpty() && server.orders.isEmpty());
    }

    @Test
    public void roleDataReachesTheChannelAndBindsTheBnAccount() {
        setMeta("JUNHAI Channel", "ysdk");
        startSdk();
        login();
        // Types 2, 3 and 4 each bind the role at /account/info with the BN user id, role id and
        // level, giving three requests in all.
        for (String type : new String[] {"2", "3", "4"}) {
            GameHelper.sdkCallFunc("submitExtraData", type + ROLE, 0, 0, "");
        }
        await("role binds", () -> requests("/account/info").size() == 3);
        for (String info : requests("/account/info")) {
            assertTrue(info, info.contains("user_id=100001") && info.contains("rid=r1") && info.contains("rl=10"));
        }
        // Only two of the three types reach the channel: a login role call with the role name,
        // then an update call with the creation time.
        List<String> roleCalls = roleCalls();
        assertEquals(roleCalls.toString(), 2, roleCalls.size());
        assertTrue(roleCalls.get(0).startsWith("onLoginRoleInfo {") && roleCalls.get(0).contains("rn=role1"));
        assertTrue(roleCalls.get(1).startsWith("onUpdateRoleInfo {") && roleCalls.get(1).contains("rctime=1700000000"));

        // without a BN account (after the switch) the role is not bound at the server
        GameHelper.sdkCallFunc("switchAccount", "", 0, 0, "");
        awaitLua("sdkBackSwitchAccount");
        GameHelper.sdkCallFunc("submitExtraData", "4" + ROLE, 0, 0, "");
        // After settling, the channel has a third role call but /account/info still has three
        // requests, so only the server bind was skipped.
        settle();
        assertEquals(3, roleCalls().size());
        assertEquals(3, requests("/account/info").size());
    }

    @Test
    public void backKeyAsksBeforeTheGameExits() {
        startSdk();
        // The first back press shows a dialog whose positive button resumes the game and leaves
        // the activity running.
        AlertDialog dialog = pressBack();
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // A second press builds a new dialog rather than reusing the first, and its negative
        // button finishes the activity.
        AlertDialog again = pressBack();
        assertNotSame(dialog, again);
        assertEquals("退出游戏", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void advertTrackersFollowInitLoginPayRoleAndExit() {
        startSdk();
        login();
        GameHelper.sdkCallFunc("pay", PAY, 0, 0, "");
        // Waiting for the purchase fixes its place before the role events in the order checked
        // below.
        await("pay report", () -> names(XiaomiTracker.events).contains("PURCHASE"));
        GameHelper.sdkCallFunc("submitExtraData", "2" + ROLE, 0, 0, "");
        GameHelper.sdkCallFunc("submitExtraData", "4" + ROLE, 0, 0, "");
        pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lists hold names only (see names), and they must match exactly in this order, from
        // ACTIVE at start to CLOSE at exit.
        assertEquals(Arrays.asList("ACTIVE", "LOGIN", "PURCHASE", "ROLECREATE", "ROLEUPGRADE", "CLOSE"), names(XiaomiTracker.events));
        // This tracker records only pauses, resumes and the user id, and none of the pay or role
        // events.
        assertEquals(Arrays.asList("pause", "set_user_unique_id", "resume", "pause", "resume", "pause"), names(TeaAgent.events));
        // GDT reports only sign-ups and paid purchases (see the ysdk login and BN web pay tests)
        assertEquals(Collections.emptyList(), GDTAction.events);
    }

    @Test
    public void legacyAccountsMoveToTheNewDbAtInit() throws Exception {
        // Seeds three legacy accounts: an empty name with status 5, old1 with status 0, and a
        // phone number as name with status 18. The new table gets an empty-named row of type 5.
        SQLiteDatabase legacy = new LegacyUserDatabaseHelper(activity).getWritableDatabase();
        legacy.execSQL("insert into user (name, tel, normalPass, status, time, pass) values ('', null, 'p0', '5', '0', 'm0')");
        new UserDatabaseHelper(activity).getWritableDatabase().execSQL("insert into user (username, type) values ('', '5')");
        legacy.execSQL("insert into user (name, tel, normalPass, status, time, pass) values ('old1', null, 'p1', '0', '1', 'm1')");
        legacy.execSQL("insert into user (name, tel, normalPass, status, time, pass) values ('13800000000', null, 'p2', '18', '2', 'm2')");
        startSdk();
        SQLiteDatabase db = new UserDatabaseHelper(activity).getReadableDatabase();
        // After init the new table holds the earlier row, old1 and a row with an empty username
        // and the number as phone, so the first legacy row adds nothing. Status 0 becomes type 0
        // and status 18 becomes type 1; no password carries over, and the legacy table ends empty.
        assertEquals(Arrays.asList("", "old1", ""), column(db, "username"));
        assertEquals(Arrays.asList(null, null, "13800000000"), column(db, "phone"));
        assertEquals(Arrays.asList("5", "0", "1"), column(db, "type"));
        assertEquals(Arrays.asList(null, null, null), column(db, "password"));
        // getUserList(-1) returns two of the three rows.
        assertEquals(2, UserInfoService.getUserList(-1).size());
        assertEquals(Collections.emptyList(), column(legacy, "name"));
        // BnSdkData's userEntity is private, so reflection reads it to show that it holds the
        // phone-number account after init.
        Field userEntity = BnSdkData.class.getDeclaredField("userEntity");
        userEntity.setAccessible(true);
        SqlDataEntity newest = (SqlDataEntity) userEntity.get(BnSdkData.getInstance());
        assertEquals("13800000000", newest.phone);
        // Giving old1 the number and then updating by phone leaves usernames "", "" and "new1":
        // old1's name ends empty, and the row that held the number becomes new1.
        UserInfoService.updataPhone("old1", "13800000000");
        SqlDataEntity update = new SqlDataEntity();
        update.phone = "13800000000";
        update.username = "new1";
        UserInfoService.updateFromPhone(update);
        assertEquals(Arrays.asList("", "", "new1"), column(db, "username"));
        // Migration adds no second device report; after settling there is exactly one /ysdk/info
        // request.
        await("device report", () -> !requests("/ysdk/info").isEmpty());
        settle();
        assertEquals(1, requests("/ysdk/info").size());
    }

    @Test
    public void serviceRowsShowAndActOnTheirButtons() {
        // Three default service rows whose action buttons show a toast, start a dial intent and
        // copy to the clipboard, in that order.
        List<ServiceInfo> rows = BnDefaultDataUtils.judgeAccountInfo().service_info;
        // Anonymous subclass that builds bn_item_service rows; context is the adapter's own field.
        BnListAdapter<ServiceInfo, ServiceInfoViewHolder> adapter = new BnListAdapter<ServiceInfo, ServiceInfoViewHolder>(activity, rows) {
            @Override
            protected ServiceInfoViewHolder onCreateViewHodel() {
                return new ServiceInfoViewHolder(context, UIManager.getLayout(context, "bn_item_service"), null);
            }
        };
        FrameLayout parent = new FrameLayout(activity);
        View qq = adapter.getView(0, null, parent);
        View tel = adapter.getView(1, null, parent);
        View wx = adapter.getView(2, null, parent);
        // texts joins each row's title, value and action label with single spaces.
        assertEquals("客服QQ 800000000 Q Q 交谈", texts(qq));
        assertEquals("客服热线 020-00000000 拨打电话", texts(tel));
        assertEquals("微信公众号 demo_official 拷贝账号", texts(wx));

        // The first row's action only shows a toast here.
        qq.findViewById(UIManager.getID(activity, "bn_service_action")).performClick();
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // The second row's action starts ACTION_DIAL with a tel: URI of the shown number, so
        // nothing is dialed without the user.
        tel.findViewById(UIManager.getID(activity, "bn_service_action")).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:020-00000000", dial.getAction() + " " + dial.getDataString());
        // The third row's action puts the shown value on the clipboard and toasts.
        wx.findViewById(UIManager.getID(activity, "bn_service_action")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("公众号已复制"));
    }

    @Test
    public void initWithAMissingManifestValueLeavesTheChannelUninitialised() {
        // Without YH_PAY_SIGN, Lua still gets sdkBackInit with code 0, but the flag stays false
        // and the server sees no request at all, not even the device report.
        setMeta("YH_PAY_SIGN", null);
        BnSdkData.getInstance().isChannelInit = false;
        startSdk();
        assertEquals("sdkBackInit(0, )", awaitLua("sdkBackInit"));
        settle();
        assertFalse(BnSdkData.getInstance().isChannelInit);
        assertEquals("[]", server.requests.toString());
    }

    @Test
    public void orderForAnAppUnknownToTheServerFailsWithCode2() throws Exception {
        // A fresh server with no apps registered rejects the single /api/request, and buy reports
        // code 2 without calling the channel.
        useServer(new BnServer());
        startSdk();
        assertEquals(2, buyCode());
        assertEquals(1, requests("/api/request").size());
        assertTrue(buys().isEmpty());
    }

    @Test
    public void orderWithABadSignIsRefused() throws Exception {
        // App 2001 is registered with another pay key, so the SDK's signed order fails the
        // server's check: code 2, no buy and no stored order.
        useServer(new BnServer().addApp("2001", "other-pay-key"));
        startSdk();
        assertEquals(2, buyCode());
        assertEquals(1, requests("/api/request").size());
        assertTrue(buys().isEmpty() && server.orders.isEmpty());
    }

    @Test
    public void deniedPermissionsOfferARetry() {
        // Answers the first permission request with every permission denied.
        ShadowActivity.PermissionsRequest request = permissionRequest();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取权限失败", shadowOf(dialog).getTitle().toString());
        assertEquals("重新获取", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry sends a new request for the same permissions, and Lua has received no call so far.
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        assertEquals(Arrays.asList(request.requestedPermissions), Arrays.asList(again.requestedPermissions));
        assertTrue(ShadowGameHelper.calls.isEmpty());
    }

    /**
     * Edits the installed app's manifest meta-data in place; a null value removes the key. Tests
     * call it before startSdk.
     */
    private void setMeta(String key, String value) {
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            meta.remove(key);
        } else {
            meta.putString(key, value);
        }
    }

    /**
     * Replaces GameTest's server: stops the old one, starts the new one on a free port (0) and
     * points bn.server at the string start returns.
     */
    private void useServer(BnServer other) throws Exception {
        server.stop();
        server = other;
        System.setProperty("bn.server", server.start(0));
    }

    /**
     * Starts login and returns the call Lua receives, such as sdkBackLogin_bingniao(1,
     * sid#extra#1001#2001#3001).
     */
    private String login() {
        GameHelper.sdkCallFunc("login", "", 0, 0, "");
        return awaitLua("sdkBackLogin_bingniao");
    }

    /**
     * Runs the main looper after the key so the dialog is built before the newest one is fetched.
     */
    private AlertDialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The code BN_Platform.buy (as GameSdkActivity.pay calls it) gives its callback. */
    private int buyCode() {
        HashMap<String, Object> item = new HashMap<>();
        item.put("product_id", "p6");
        item.put("product_name", "gem");
        item.put("amount", "6");
        // One-element array so the lambda can store the code; -1 means no callback yet, which
        // await polls for.
        final int[] code = {-1};
        BN_Platform.getInstance().buy(activity, item, (retCode, data) -> code[0] = retCode);
        await("pay result", () -> code[0] != -1);
        return code[0];
    }

    private List<String> requests(String path) {
        // Copies the log before filtering, and requires a space after the path so that /api/init
        // does not also match longer paths.
        return new ArrayList<>(server.requests).stream().filter(r -> r.startsWith(path + " ")).collect(Collectors.toList());
    }

    private static List<String> roleCalls() {
        return new ArrayList<>(LocalChannelAPI.calls).stream().filter(c -> c.contains("RoleInfo {")).collect(Collectors.toList());
    }

    private static List<String> names(List<String> events) {
        // Keeps each event up to its first space, so "PURCHASE {…}" gives "PURCHASE"; an event
        // without a space would throw.
        return new ArrayList<>(events).stream().map(e -> e.substring(0, e.indexOf(' '))).collect(Collectors.toList());
    }

    private static List<String> column(SQLiteDatabase db, String column) {
        List<String> values = new ArrayList<>();
        // Reads one column from every user row in cursor order; null values stay null.
        try (Cursor cursor = db.rawQuery("select " + column + " from user", null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private String texts(View row) {
        StringBuilder sb = new StringBuilder();
        for (String id : new String[] {"bn_tv_title", "bn_service_value", "bn_service_action"}) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) row.findViewById(UIManager.getID(activity, id))).getText());
        }
        return sb.toString();
    }

    /**
     * Polls the condition, calling settle between checks, until it holds or ten seconds pass. The
     * failure message lists every request the server saw, to show how far the flow got.
     */
    private void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + "; server saw " + server.requests);
            }
            settle();
        }
    }
}
