/*
 * Starts activities of this app from an Activity or a platform Fragment, opens the phone dialer,
 * and checks whether either of two fixed packages is installed by scanning the installed-package
 * list.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

/**
 * 功能：判断App是否安装、活动跳转
 */

public class BnIntentUtils {

    /**
     * 页面跳转
     */
    public static void intent(Activity from, Class<?> to) {
        // The target class must be an activity declared in this app's manifest, or startActivity
        // throws.
        from.startActivity(new Intent(from, to));
    }

    public static void intent(Fragment from, Class<?> to) {
        // The Fragment's host activity is used as the Intent's context.
        from.startActivity(new Intent(from.getActivity(), to));
    }

    /**
     * 页面跳转并通知跳转的结果
     */
    public static void intentResult(Activity from, Class<?> to, int requestCode) {
        // The launched screen's result is delivered to from's onActivityResult with the same
        // requestCode.
        from.startActivityForResult(new Intent(from, to), requestCode);
    }

    public static void intentResult(Fragment from, Class<?> to, int requestCode) {
        from.startActivityForResult(new Intent(from.getActivity(), to), requestCode);
    }

    public static void intentTel(Context context, String phoneNumber) {
        // phoneNumber is appended after "tel:" without encoding. ACTION_DIAL only opens the dialer with
        // the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    //判断是否有QQ客户端
    public static boolean hasQQ(Context context) {
        try {
            // Returns true on the first exact package-name match; an empty list or any exception
            // gives false.
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String packageName = pinfo.get(i).packageName;
                    if ("com.tencent.mobileqq".equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断是否有微信客户端
    public static boolean hasWX(Context context) {
        try {
            // Same scan as hasQQ, with a different package name.
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String packageName = pinfo.get(i).packageName;
                    if ("com.tencent.mm".equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
