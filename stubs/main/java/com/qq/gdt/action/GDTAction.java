// Stand-in for Tencent GDT's user-action tracker (outside code): records the reported actions
// locally instead of sending them to the ad service.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Action tracker: init once, then each logAction is recorded in {@link #events}.
 */
public class GDTAction {

    /** Each accepted action: name + " " + params as JSON text ("{}" when none). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static volatile boolean isInit;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        isInit = true;
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (!isInit) {
            throw new IllegalStateException("GDTAction is not initialized");
        }
        events.add(actionType + " " + (actionParam == null ? "{}" : actionParam.toString()));
    }
}
