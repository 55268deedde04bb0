package com.game.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.game.lua.ShadowGameHelper;
import com.jaltano.stub.BnServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Launches GameSdkActivity against the BN server stand-in, as the start does, and lets a test
 * wait for what reaches the Lua stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected BnServer server;
    protected GameSdkActivity activity;

    @Before
    public void launch() throws Exception {
        ShadowGameHelper.calls.clear();
        server = new BnServer().addApp("2001", "local-pay-key");
        System.setProperty("bn.server", server.start(0));
        activity = Robolectric.buildActivity(GameSdkActivity.class).create().start().resume().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the permission delays and returns the request the SDK made. */
    protected ShadowActivity.PermissionsRequest permissionRequest() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return shadowOf(activity).getLastRequestedPermission();
    }

    /** Answers the permission dialog with Allow and waits for sdkBackInit. */
    protected void startSdk() {
        ShadowActivity.PermissionsRequest request = permissionRequest();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        awaitLua("sdkBackInit");
    }

    /** Runs the main looper until the Lua stand-in has seen a call to name; returns that call. */
    protected String awaitLua(String name) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : ShadowGameHelper.calls) {
                if (call.startsWith(name + "(")) {
                    return call;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no Lua call " + name + " in " + ShadowGameHelper.calls);
        return null;
    }

    /** Runs the main looper while background work (server requests) finishes. */
    protected void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
