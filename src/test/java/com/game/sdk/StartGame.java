package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.lua.ShadowGameHelper;
import com.jaltano.stub.BnServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (mvn -q test -Dtest=StartGame). It does the host's part only: starts the BN server
 * stand-in on a free port and points the SDK at it, launches GameSdkActivity, answers the
 * permission dialog as a user tapping Allow, and runs the main looper until the SDK has reported
 * sdkBackInit to Lua. The Lua stand-in prints every call as "[lua] name(id, info)".
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        BnServer server = new BnServer().addApp("2001", "local-pay-key");
        System.setProperty("bn.server", server.start(0));
        try {
            GameSdkActivity activity = Robolectric.buildActivity(GameSdkActivity.class).create().start().resume().get();
            // the 2.2 s delay of GameSdkActivity, then the 0.7 s one of PermissionManager
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            long end = System.currentTimeMillis() + 30000;
            while (!ShadowGameHelper.calls.toString().contains("sdkBackInit") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Lua calls seen: " + ShadowGameHelper.calls.size());
        } finally {
            server.stop();
        }
    }
}
