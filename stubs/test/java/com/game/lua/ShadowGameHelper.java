// Stand-in for the game's Lua side (the engine's native library, outside code): a Robolectric
// shadow that receives GameHelper's calls into Lua.
package com.game.lua;

import com.game.core.GameHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the place of GameHelper.nativeCallLuaFunc: records each call and prints it.
 */
@Implements(value = GameHelper.class, isInAndroidSdk = false)
public class ShadowGameHelper {

    /** Each call Lua received, as funcName(funcID, info). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void nativeCallLuaFunc(String funcName, int funcID, String info) {
        String call = funcName + "(" + funcID + ", " + info + ")";
        calls.add(call);
        System.out.println("[lua] " + call);
    }
}
