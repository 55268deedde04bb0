package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.lua.ShadowGameHelper;

import org.junit.Test;

public class StartJobTest extends GameTest {

    @Test
    public void grantedPermissionsInitTheSdk() {
        startSdk();
        assertEquals("sdkBackInit(0, )", awaitLua("sdkBackInit"));
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("/api/init"));
    }
}
