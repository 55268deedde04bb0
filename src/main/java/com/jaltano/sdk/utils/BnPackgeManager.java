/*
 * Builds a map from package name to app label for installed apps whose package names contain known
 * keywords. getAppInfo takes the larger of two device scans, non-system apps or launcher apps. It
 * drops every package that matches no keyword from getApkPackageNameList, then trims the result to
 * at most 55 entries where the keywords allow.
 */
package com.jaltano.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 功能：获取设备上的App应用包
 *
 */

public class BnPackgeManager {

    /**
     * 获取可识别的包名
     */
    public static HashMap<String, String> getApkPackageNameList() {
        // LinkedHashMap keeps insertion order, which getAppInfo relies on: the keyword list
        // follows this order, and trimming removes matches of later keywords first. A value with
        // the 后缀 prefix must end the package name, and comma-separated values give several
        // keywords.
        HashMap<String, String> appList = new LinkedHashMap<>();
        appList.put("应用宝", "com.tencent.tmgp");
        appList.put("UC", "后缀.aligames");
        appList.put("4399", "后缀.m4399");
        appList.put("冰鸟", "bingniao,bn,jaltano");
        appList.put("华为", "后缀.huawei");
        appList.put("小米", "后缀.mi");
        appList.put("vivo", "后缀.vivo");
        appList.put("oppo", "后缀.nearme.gamecenter");
        appList.put("哔哩哔哩", "后缀.bilibili");
        appList.put("网易", "netease");
        appList.put("完美世界", "wanmei,laohu,tiger");
        appList.put("魅族", "后缀.mz");
        appList.put("360", "后缀.qihoo360");
        appList.put("百度", "后缀.baidu");
        appList.put("酷派", "后缀.coolpad");
        appList.put("金立", "后缀.am");
        appList.put("联想", "后缀.lenovo");
        appList.put("乐视", "后缀.leshi");
        appList.put("三星", "后缀.samsung");
        appList.put("努比亚", "后缀.nubia");
        appList.put("37", "sy37,gw37");
        appList.put("贪玩", "tanwan,twly");
        appList.put("君海", "junhai");
        appList.put("9377", "k9377");
        appList.put("49游", "49you");
        appList.put("\u5929\u7440", "tianyu");
        appList.put("顽熊", "wx");
        appList.put("悦玩", "yw");
        appList.put("寻趣", "xqyx");
        appList.put("手盟", "shoumeng");
        appList.put("H5游戏", "h5");
        return appList;
    }

    public static HashMap<String, String> getAppInfo(Activity activity) {
        HashMap<String, String> nonSystemApps = BnPackgeManager.getNonSystemAppList(activity);//已安装的非系统应用
        HashMap<String, String> launcherApps = BnPackgeManager.getLauncherAppList(activity);//桌面可启动的应用列表
        HashMap<String, String> packageNameList = BnPackgeManager.getApkPackageNameList();//可识别的包名列表
        List<String> keywords = new ArrayList<>();//可从包名中识别渠道的关键字
        for (Map.Entry<String, String> packageNames : packageNameList.entrySet()) {
            keywords.addAll(Arrays.asList(packageNames.getValue().split(",")));//包名列表提取关键字到keywords
        }
        HashMap<String, String> appList;//非系统应用，能从中识别出渠道的应用列表
        if (nonSystemApps.size() > 0 || launcherApps.size() > 0) {
            // On equal sizes the non-system list wins; null is returned when both scans are empty,
            // so callers must handle null.
            appList = (nonSystemApps.size() >= launcherApps.size()) ? nonSystemApps : launcherApps;//选取数量多的列表作为基础存在
        } else {
            return null;
        }

        // Iterates a sorted copy of the keys so entries can be removed from appList during the
        // loop.
        for (String packageName : new TreeSet<>(appList.keySet())) {//有序拷贝
            boolean contains = false;
            for (int j = 0; j < keywords.size(); j++) {
                String key = keywords.get(j);
                if (key.contains("后缀")) {//"后缀"表示关键字须位于包名末尾
                    key = key.replace("后缀", "");
                    if (packageName.contains(key)) {
                        // Matches only when the last occurrence of the suffix is at the very end.
                        // For example, "com.huawei.x.huawei" matches ".huawei", but "com.huawei.x"
                        // does not.
                        if (packageName.substring(packageName.lastIndexOf(key)).equals(key)) {//这里是为了确保获取key最后一个，避免中间插入其他字符串
                            contains = true;
                            break;
                        }
                    }
                } else {
                    // Plain keywords match anywhere in the name, so short ones such as "bn" or
                    // "wx" match any package containing those letters, for example
                    // "com.example.bnx".
                    if (packageName.contains(keywords.get(j))) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                appList.remove(packageName);
            }
        }
        // Walks the keywords from last to second; i starts at 1, so index 0 is never used. It
        // removes every package containing each keyword, with the 后缀 marker stripped, so suffix
        // keywords here match anywhere. It stops as soon as 55 remain. With this list, packages
        // containing "h5" go first, then "shoumeng". If every keyword has been tried and more than
        // 55 remain, the map is returned at that size.
        if (appList.size() > 55) {
            //数量过多时，按关键字从后往前移除包名，直到不超过55个
            SortedSet<String> sortedKeySet = new TreeSet<>(appList.keySet());
            for (int i = 1; i < keywords.size(); i++) {
                String key = keywords.get(keywords.size() - i);
                key = key.replace("后缀", "");
                // sortedKeySet is a snapshot, so packages already removed may be visited again,
                // and removing them again changes nothing.
                for (String packageName : sortedKeySet) {
                    if (packageName.contains(key)) {
                        appList.remove(packageName);
                        if (appList.size() <= 55) {
                            return appList;
                        }
                    }
                }
            }
        }
        return appList;
    }

    /**
     * 功能：获取移动终端已经安装的非系统APP
     */
    private static HashMap<String, String> getNonSystemAppList(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        HashMap<String, String> appList = new HashMap<>();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo pi : packages) {
                // Keeps apps without FLAG_SYSTEM; updated system apps still carry that flag and
                // are excluded. An exception stops the scan and returns what was collected so far.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String packageName = pi.packageName;
                    String appName = pi.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                    appList.put(packageName, appName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appList;
    }

    /**
     * 功能：获取已经安装并且能在桌面启动显示图标的APP
     */
    private static HashMap<String, String> getLauncherAppList(Activity act) {
        HashMap<String, String> appList = new HashMap<>();
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A package with several launcher activities appears once, labelled by whichever of
            // its activities comes last in the query result.
            List<ResolveInfo> launcherActivities = act.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (int i = 0; i < launcherActivities.size(); i++) {
                ResolveInfo app = launcherActivities.get(i);
                String packageName = app.activityInfo.packageName;//包名
                CharSequence activityName = app.activityInfo.loadLabel(act.getPackageManager());//应用名
                appList.put(packageName, activityName.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appList;
    }
}
