/*
 * Checks the device facts, permission checks, URL opening and start-up services that GameHelper
 * exposes by name. Each test sets device state through Robolectric shadows on the activity that
 * GameTest launched. It then calls callFunc for a string answer or sdkCallFunc for an int and
 * compares the result. Where the state arrives through a broadcast or update, the main looper is
 * idled before the query.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.game.core.GameHelper;
import com.igexin.sdk.PushManager;
import com.qq.gdt.action.GDTAction;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Device facts, permission checks, opening a URL, the start services. */
public class DeviceJobsTest extends GameTest {

    /**
     * These queries need only the function name, so the text and number arguments are passed empty
     * and zero.
     */
    private static String call(String name) {
        return GameHelper.callFunc(name, "", 0, 0, "");
    }

    private static int sdkCall(String name) {
        return GameHelper.sdkCallFunc(name, "", 0, 0, "");
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf(activity.getSystemService(TelephonyManager.class));
    }

    @Test
    public void deviceFactsReachLua() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setModel("MI 9");
        // The name is built as brand, underscore and device, then the model in brackets.
        assertEquals("Xiaomi_cepheus(MI 9)", call("getDeviceName"));
        assertEquals("MI 9", call("getSystemModel"));
        assertEquals("Xiaomi", call("getDeviceBrand"));
        assertEquals("android_15", call("system_version"));
        assertEquals("Game", call("app_name"));
        assertEquals("com.game.sdk", call("package_name"));
        assertEquals("1.0.0", call("package_version"));
        assertEquals("true", call("inEmulator"));
        assertEquals("", call("channel") + call("sub_channel") + call("getBindPhone"));

        // idfa prefers the phone's device id. It falls back to ANDROID_ID when there is no device
        // id, and also when READ_PHONE_STATE is not granted even though an id is set.
        telephony().setDeviceId("860000000000001");
        assertEquals("860000000000001", call("idfa"));
        telephony().setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", call("idfa"));
        telephony().setDeviceId("860000000000001");
        telephony().setReadPhoneStatePermission(false);
        assertEquals("a1b2c3d4", call("idfa"));

        WifiManager wifiManager = activity.getWifiManager();
        WifiInfo wifi = wifiManager.getConnectionInfo();
        // WifiInfo has no public setter for its address, so setInetAddress is called by reflection
        // before the shadow returns this connection info.
        ReflectionHelpers.callInstanceMethod(wifi, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.1.23")));
        shadowOf(wifiManager).setConnectionInfo(wifi);
        assertEquals("192.168.1.23", call("ip"));
        // wifiState hands back the WifiManager state constant itself, so switching to disabled
        // shows at once.
        assertEquals(WifiManager.WIFI_STATE_ENABLED, sdkCall("wifiState"));
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, sdkCall("wifiState"));

        assertEquals("no", call("hasNotchInScreen"));
        // A vendor screen feature flag in the package manager turns the answer from no to yes.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("yes", call("hasNotchInScreen"));

        // 10 GiB data partition with 2 GiB available, in 4 KiB blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 600000, 524288);
        // sysTotalSize is in bytes: 2621440 blocks × 4096 = 10737418240.
        assertEquals(String.valueOf(2621440L * ShadowStatFs.BLOCK_SIZE), call("sysTotalSize"));
        // totalSpace and freeSpace are in MiB: 10737418240 / 1048576 = 10240. The 524288 available
        // blocks give 2048, whereas the 600000 free blocks would give 2343.
        assertEquals(10240, sdkCall("totalSpace"));
        assertEquals(2048, sdkCall("freeSpace"));

        // GSM -73 dBm is 20 ASU.
        telephony().setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
        // Idling the main looper lets the pending signal-strength update be delivered before the
        // query.
        shadowOf(Looper.getMainLooper()).idle();
        // GSM ASU is (dBm + 113) / 2, so (-73 + 113) / 2 = 20.
        assertEquals(20, sdkCall("signalStrength"));

        // The battery level is level / scale as a percentage, so 57 / 100 gives 57 once the
        // broadcast has been delivered by idling.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, sdkCall("batteryLevel"));
    }

    @Test
    public void carrierNameFollowsTheSubscriberPrefix() {
        // With no subscriber id a fixed text is returned. Otherwise the name depends on the id's
        // leading digits: two prefixes share one name, and an id with another country prefix gets
        // the catch-all text.
        assertEquals("无卡", call("carrier_name"));
        String[][] cases = {{"460001234567890", "中国移动"}, {"460021234567890", "中国移动"},
                {"460011234567890", "中国联通"}, {"460031234567890", "中国电信"},
                {"310260123456789", "其它"}};
        for (String[] c : cases) {
            telephony().setSubscriberId(c[0]);
            assertEquals(c[0], c[1], call("carrier_name"));
        }
    }

    @Test
    public void permissionChecksRequestWhatIsMissing() {
        // A missing permission answers false and starts a runtime request for just that
        // permission.
        assertEquals("false", call("checkVoice"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertEquals("false", call("checkWrite"));
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("true", call("checkVoice"));
        assertEquals("true", call("checkWrite"));
        // Once both are granted neither check requests again, so the last request is still the
        // storage one from checkWrite.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void openUrlStartsAView() {
        // Both names open the URL passed as the first argument with an ACTION_VIEW intent.
        for (String name : new String[] {"openUrl", "openSyW"}) {
            String url = "https://example.com/" + name;
            GameHelper.sdkCallFunc(name, url, 0, 0, "");
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(url), view.getData());
        }
    }

    @Test
    public void startServicesAreUp() {
        // ProxyApplication -> SdkManager.create: GDT from its asset config. (BnMiitHelper's outcome
        // shows only in its first init in this JVM: nothing to assert per test.)
        assertTrue(logged("BN_DEBUG", "[GdtLogSDK] GdtLogSDK UserActionSetID : 1100001 , AppSecretKey : ***"));
        assertTrue(logged("BN_DEBUG", "[GdtLogSDK] GdtLogSDK Init Success"));
        // GameActivity.onCreate: WeChat registration with the manifest app id (no WeChat app here).
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "<init>, appId = wx0000000000000000, checkSignature = true, launchMode = 2"));
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "register app failed for wechat app signature check failed"));

        // The push client id is 32 lowercase hex digits and equals what PushManager reports for
        // the activity.
        String pushId = call("getuiId");
        assertTrue(pushId, pushId.matches("[0-9a-f]{32}"));
        assertEquals(PushManager.getInstance().getClientid(activity), pushId);

        // A second start keeps the push id, and its resume is reported to the initialised GDT.
        GDTAction.events.clear();
        // Building a second GameSdkActivity runs the start path again; GDTAction.events was
        // cleared just before, so its first entry comes from this start.
        Robolectric.buildActivity(GameSdkActivity.class).setup();
        assertEquals(pushId, call("getuiId"));
        assertTrue(GDTAction.events.toString(), GDTAction.events.get(0).startsWith("START_APP"));
    }

    /**
     * True only when a log line under tag equals msg exactly, not when it merely contains it.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
