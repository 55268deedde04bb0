package com.game.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

/**
 * Device facts for the game: the vendor notch checks and the size of the internal storage.
 */
public class NotchUtil {
    private static final String TAG = "NotchUtil";
    // android.util.FtFeature flag for a notch on Vivo devices.
    private static final int VIVO_NOTCH = 0x20;

    /** True when a Huawei, Oppo or Vivo check reports a notch; false where none answers. */
    public static boolean hasNotchInScreen(Context context) {
        return hasNotchHuawei()
                || context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || hasNotchVivo();
    }

    private static boolean hasNotchHuawei() {
        try {
            Class<?> cls = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) cls.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            Log.d(TAG, "no Huawei notch check: " + e);
            return false;
        }
    }

    private static boolean hasNotchVivo() {
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            return (Boolean) cls.getMethod("isFeatureSupport", int.class).invoke(null, VIVO_NOTCH);
        } catch (Exception e) {
            Log.d(TAG, "no Vivo notch check: " + e);
            return false;
        }
    }

    /** Total bytes of the data partition, as text. */
    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }
}
