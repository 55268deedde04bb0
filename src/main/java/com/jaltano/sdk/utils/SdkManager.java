/*
 * Gathers this SDK's configuration into one shared SdkInfo held by an eagerly created singleton.
 * initData copies manifest meta-data into it, while isFx and isChannelBn read IS_FX_GAME from an
 * asset JSON file and probe for a class before storing their flags. initData picks its appId and
 * paySign keys from mSdkInfo.isFx, which only isFx() sets here, so isFx should run first.
 * handleYSDK and getJHChannelGdt add "gdt_" or "tt_" prefixes to the channel. getFirstTime keeps a
 * first-seen Unix timestamp in a JSON file and reuses it on later calls.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.entity.SdkInfo;
import com.jaltano.sdk.statistics.BnLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ChannelManager;
import prj.iyinghun.platform.sdk.manager.ProxyApplication;

public class SdkManager
{
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * SdkInfo.
     */
    private static SdkManager mSdkManager = new SdkManager();

    /**
     * Shared mutable state. initData, isFx, isChannelBn, handleYSDK, setOrientation and
     * switchChannel write it, and getADID writes it from a background thread.
     */
    private SdkInfo mSdkInfo = null;

    private SdkManager()
    {
        mSdkInfo = new SdkInfo();
    }

    public static SdkManager getInstance()
    {
        return mSdkManager;
    }

    /**
     * AdvertSDK is started with the given context, but BnMiitHelper is started with
     * ProxyApplication.context instead.
     */
    public static void create(Context context)
    {
        Log.v("BN_DEBUG", "[SdkManager] create");
        AdvertSDK.getInstance().create(context);

        BnMiitHelper.getInstance().init(ProxyApplication.context);
    }

    /**
     * 初始化数据
     */
    public boolean initData()
    {
        // Returns false if reading the manifest throws or if any of the five required values is
        // empty. appType is read only after that check passes, and a failure there is just
        // printed, so the result stays true.
        BnLog.easyLog("init", "init sdk manager");
        try
        {
            // A missing key becomes "". Any other value becomes its text through string
            // concatenation, so an integer meta-data value such as 1001 is stored as "1001".
            mSdkInfo.xmlChannel = ManifestUtils.getApplicationInfo().metaData.get("JUNHAI Channel") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("JUNHAI Channel");
            mSdkInfo.gameId = ManifestUtils.getApplicationInfo().metaData.get("YH_GAME_ID") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_GAME_ID");
            mSdkInfo.channelId = ManifestUtils.getApplicationInfo().metaData.get("YH_CHANNEL_ID") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_CHANNEL_ID");
            // This flag is whatever isFx() last stored, or the SdkInfo default if isFx() has not
            // run yet.
            if (mSdkInfo.isFx)
            {
                mSdkInfo.appId = ManifestUtils.getApplicationInfo().metaData.get("BN_APPID") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("BN_APPID");
                mSdkInfo.paySign = ManifestUtils.getApplicationInfo().metaData.get("BN_PAYSIGN") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("BN_PAYSIGN");
            }
            else
            {
                mSdkInfo.appId = ManifestUtils.getApplicationInfo().metaData.get("YH_APP_ID") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_APP_ID");
                mSdkInfo.paySign = ManifestUtils.getApplicationInfo().metaData.get("YH_PAY_SIGN") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_PAY_SIGN");
            }
        } catch (Exception e1)
        {
            BnLog.easyErrorLog("SdkManager", "initData get manifest info error:" + e1.getMessage());
            e1.printStackTrace();
            return false;
        }
        if (StringUtils.isEmpty(mSdkInfo.xmlChannel)
                || StringUtils.isEmpty(mSdkInfo.appId)
                || StringUtils.isEmpty(mSdkInfo.gameId)
                || StringUtils.isEmpty(mSdkInfo.paySign)
                || StringUtils.isEmpty(mSdkInfo.channelId))
        {
            return false;
        }
        else
        {
            try
            {
                mSdkInfo.appType = ManifestUtils.getApplicationInfo().metaData.get("BN_APP_TYPE") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("BN_APP_TYPE");
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            return true;
        }
    }

    /**
     * 判断sdk类型，细微不同点，标记编译用的哪个sdk
     */
    public boolean isFx()
    {
        // Result is true only when the config's IS_FX_GAME is "true" and the YH_Common class can
        // be loaded. If the config step itself throws, the class probe alone decides. For example,
        // when both contexts are null, getAssetContent throws a NullPointerException before its
        // own try.
        boolean isFx;

        try
        {
            // initContext is preferred, and the application-wide context is the fallback.
            Context context = BnSdkStateManager.getInstance().initContext;
            if (context == null)
            {
                context = ProxyApplication.context;
            }

            String configJson = SdkManager.getInstance().getAssetContent(context, "yhsdk/config/yh_sdk_config.json");

            if ("true".equals(JsonUtils.getJsonDataValue(configJson, "IS_FX_GAME")))
            {
                try
                {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    isFx = true;
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                    isFx = false;
                }
            }
            else
            {
                isFx = false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                isFx = true;
            } catch (Exception e1)
            {
                e1.printStackTrace();
                isFx = false;
            }
        }

        Log.v("BN_DEBUG", "[SdkManager] the SDK is FX ? " + isFx);
        // Stored so initData can later choose between the BN_* and YH_* manifest keys.
        mSdkInfo.isFx = isFx;
        return mSdkInfo.isFx;
    }

    public boolean isChannelBn()
    {
        // Mirrors isFx, but needs IS_FX_GAME to equal "false" exactly. A missing key or any other
        // value gives false, and unlike isFx, an exception here also gives false with no class
        // probe.
        boolean isChannelBn;

        try
        {
            Context context = BnSdkStateManager.getInstance().initContext;
            if (context == null)
            {
                context = ProxyApplication.context;
            }

            String configJson = SdkManager.getInstance().getAssetContent(context, "yhsdk/config/yh_sdk_config.json");

            if ("false".equals(JsonUtils.getJsonDataValue(configJson, "IS_FX_GAME")))
            {
                try
                {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    isChannelBn = true;
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                    isChannelBn = false;
                }
            }
            else
            {
                isChannelBn = false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            isChannelBn = false;
        }

        Log.v("BN_DEBUG", "[SdkManager] the SDK is isChannelBn ? " + isChannelBn);
        mSdkInfo.isChannelBn = isChannelBn;
        return mSdkInfo.isChannelBn;
    }

    /**
     * 平台融合SDK
     */
    public void handleYSDK()
    {
        // Each call prefixes mSdkInfo.xmlChannel again, so repeated calls stack prefixes. Within
        // one call the prefix is added once: the second check is skipped once the first adds it.
        try
        {
            Context context = BnSdkStateManager.getInstance().initContext;
            if (context == null)
            {
                context = ProxyApplication.context;
            }
            String configJson = SdkManager.getInstance().getAssetContent(context, "yhsdk/config/yh_sdk_config.json");

            // The first prefix path needs IS_FX_GAME "false", a loadable YH_Common, isGdtSdk true
            // and an old channel id of "17". If any step throws, it falls through to the second
            // path below.
            if ("false".equals(JsonUtils.getJsonDataValue(configJson, "IS_FX_GAME")))
            {
                try
                {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");
                    boolean isGdt = ChannelManager.getInstance().isGdtSdk(context);

                    // 广点通 & ysdk，JH_Channel前加 gdt_
                    if (isGdt && ChannelManager.getInstance().getOldChannelID().equals("17"))
                    {
                        mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
                        Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
                        return;
                    }
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs unless the first check above added the prefix.
        if (BnSdkStateManager.getInstance().getGdt()
                && "ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel()))
        {
            // This check uses com.jaltano.channel.sdk.ChannelManager, a different class from the
            // imported ChannelManager used above.
            mSdkInfo.xmlChannel = "gdt_" + mSdkInfo.xmlChannel;
            Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + mSdkInfo.xmlChannel);
        }
    }

    /**
     * Builds a prefixed copy of the manifest channel and leaves mSdkInfo untouched, so repeated
     * calls do not stack prefixes the way handleYSDK does.
     */
    public String getJHChannelGdt()
    {
        // This read is outside the try, so an exception from the manifest lookup leaves the
        // method.
        String xmlChannel = ManifestUtils.getApplicationInfo().metaData.get("JUNHAI Channel") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("JUNHAI Channel");

        try
        {
            Context context = BnSdkStateManager.getInstance().initContext;
            if (context == null)
            {
                context = ProxyApplication.context;
            }
            String configJson = SdkManager.getInstance().getAssetContent(context, "yhsdk/config/yh_sdk_config.json");

            // On this branch the method always returns here, so the tt_/gdt_ checks below run only
            // when IS_FX_GAME is not "false".
            if ("false".equals(JsonUtils.getJsonDataValue(configJson, "IS_FX_GAME")))
            {
                try
                {
                    Class.forName("prj.iyinghun.platform.sdk.manager.YH_Common");

                    // 广点通 & ysdk，JH_Channel前加 gdt_
                    if (ChannelManager.getInstance().isGdtSdk(context)
                            && ChannelManager.getInstance().getOldChannelID().equals("17")
                            && ChannelManager.getInstance().getIsOpenGdtBuy() == 1)
                    {
                        xmlChannel = "gdt_" + xmlChannel;
                        Log.v("BN_DEBUG", "[SdkManager] the SDK is 广点通 & YSDK , JH_Channel : " + xmlChannel);
                    }
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                    // The tt_ prefix is tried only when the class probe or a channel check above
                    // throws.
                    if (BnSdkStateManager.getInstance().getTouTiao() && BnSdkStateManager.getInstance().isTouTiaoApi())
                    {
                        if (!"1".equals(BnSdkData.getInstance().getInitData().tt_report))
                        {
                            xmlChannel = "tt_" + xmlChannel;
                            return xmlChannel;
                        }
                    }
                }
                return xmlChannel;
            }

            // tt_ is applied before gdt_, so when both hold, a channel "abc" becomes "gdt_tt_abc".
            if (BnSdkStateManager.getInstance().getTouTiao() && BnSdkStateManager.getInstance().isTouTiaoApi())
            {
                if (!"1".equals(BnSdkData.getInstance().getInitData().tt_report))
                {
                    xmlChannel = "tt_" + xmlChannel;
                }
            }

            if (BnSdkStateManager.getInstance().getGdt()
                    && "ysdk".equals(com.jaltano.channel.sdk.ChannelManager.getInstance().getChannel())
                    && "1".equals(BnSdkData.getInstance().getInitData().gdt_report))
            {
                xmlChannel = "gdt_" + xmlChannel;
                Log.v("BN_DEBUG", "[SdkManager] 2 the SDK is 广点通 & YSDK , JH_Channel : " + xmlChannel);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return xmlChannel;
    }

    /**
     * 获取游戏AndroidManifest.xml里面的游戏版本号
     */
    public String getGameVersion()
    {
        String version;
        {
            try
            {
                // "1.0.0" is returned both when YH_VERSION is absent and when the lookup throws.
                version = ManifestUtils.getApplicationInfo().metaData.get("YH_VERSION") == null ? "1.0.0" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_VERSION");
            } catch (Exception e)
            {
                BnLog.easyErrorLog("SdkManager", "get game version error:" + e.getMessage());
                e.printStackTrace();
                version = "1.0.0";
            }
        }
        return version;
    }

    /**
     * 获得AndroidManifest等里面的值
     */
    public String getOutsideValues(String key, String fieldName, String defaultValue)
    {
        // Lookup order is: manifest meta-data under key, then the public String field fieldName on
        // BuildConfig, then defaultValue. Only one of the two keys needs to be non-empty to start
        // the lookup.
        String value = "";

        // When both key and fieldName are empty, defaultValue is returned without any lookup.
        if (!StringUtils.isEmpty(key) || !StringUtils.isEmpty(fieldName))
        {
            try
            {
                // A null key or a key missing from meta-data makes toString throw a
                // NullPointerException, which is caught. value becomes "", which starts the
                // BuildConfig lookup.
                value = ManifestUtils.getApplicationInfo().metaData.get(key).toString();
            } catch (Exception e1)
            {
                e1.printStackTrace();
                value = "";
            }

            if (StringUtils.isEmpty(value))
            {
                try
                {
                    Class<?> clazz = Class.forName("com.jaltano.sdk.BuildConfig");
                    Field field = clazz.getField(fieldName);
                    // For a static field the argument is ignored. A null fieldName, a missing field or
                    // a non-String field all end in defaultValue.
                    String fieldValue = (String) field.get(value);
                    if (!StringUtils.isEmpty(fieldValue))
                    {
                        value = fieldValue;
                    }
                    else
                    {
                        value = defaultValue;
                    }
                } catch (Exception e2)
                {
                    e2.printStackTrace();
                    value = defaultValue;
                }
            }
        }
        else
        {
            value = defaultValue;
        }

        return value;
    }

    /**
     * 设置游戏的屏幕方向
     *
     * @param orientation ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE or ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT or ActivityInfo.SCREEN_ORIENTATION_SENSOR
     */
    public void setOrientation(int orientation)
    {
        // Only these three sensor modes are kept. Any other value, including the fixed
        // SCREEN_ORIENTATION_PORTRAIT, is stored as sensor landscape.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        {
            mSdkInfo.orientation = orientation;
        }
        else
        {
            mSdkInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
    }

    /**
     * AdvertisingId
     */
    public void getADID(final Context context)
    {
        // The id is filled in later on a new thread, so advertisingId stays at its previous value
        // until the lookup finishes. A failed lookup leaves it unchanged.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    mSdkInfo.advertisingId = adInfo.getId();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public SdkInfo getSdkInfo()
    {
        return mSdkInfo;
    }

    /**
     * @function:获取asset资源目录下的json数据文件
     */
    public String getAssetContent(Context context, String filename)
    {
        // Lines are joined with no separator and the whole text is trimmed, so the JSON must not
        // depend on line breaks. A missing file or read error returns "".
        StringBuilder sb = new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader br = null;

        try
        {
            br = new BufferedReader(new InputStreamReader(
                    assets.open(filename)));
            String text = "";
            while ((text = br.readLine()) != null)
            {
                sb.append(text);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            sb.delete(0, sb.length());
            return "";
        } finally
        {
            try
            {
                if (br != null) br.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return sb.toString().trim();
    }

    public static String readAssetsTxt(Context context, String fileName)
    {
        try
        {
            // The bytes are decoded as UTF-8. An IOException returns "".
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String(buffer, "utf-8");
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return "";
    }



    public void switchChannel(boolean isAlternate)
    {
        // true forces channel id "2". false restores the manifest YH_CHANNEL_ID under the same
        // missing-key rule as initData.
        if (isAlternate)
        {
            mSdkInfo.channelId = "2";
        }
        else
        {
            mSdkInfo.channelId = ManifestUtils.getApplicationInfo().metaData.get("YH_CHANNEL_ID") == null ? "" : "" + ManifestUtils.getApplicationInfo().metaData.get("YH_CHANNEL_ID");
        }
    }


    /**
     * A saved non-empty time is returned as-is. Otherwise the current Unix seconds are saved and
     * returned, so later calls return the same first value.
     */
    public String getFirstTime()
    {
        String firstTime = "";
        try
        {
            // The file is named "firstTime" and lives in an "sdk" folder under the path
            // getSDCardPath returns for "jaltano".
            String json = BnFileUtils.getJsonFormFile(BnFileUtils.getSDCardPath("jaltano") + "/sdk", "firstTime");
            if (!TextUtils.isEmpty(json))
            {
                JSONObject firstTimeJson = new JSONObject(json);
                // A "time" value that is not a String throws ClassCastException, which is caught.
                // The method then falls through and creates a new timestamp.
                firstTime = (String) firstTimeJson.get("time");
                if (!TextUtils.isEmpty(firstTime))
                {
                    return firstTime;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        firstTime = TimeUtil.unixTimeString();

        // "19970701" is the fallback value from unixTimeString. It is treated as a failure, so it
        // is never saved and "" is returned.
        if (!TextUtils.isEmpty(firstTime) && !"19970701".equals(firstTime))
        {
            saveFirstTime(firstTime);
            return firstTime;
        }
        else
        {
            BnLog.easyLog("SdkManager", "get first time error");
        }

        return "";
    }


    /**
     * Errors are only logged, so getFirstTime still returns the new time. With no saved file, the
     * next call produces a different one.
     */
    private void saveFirstTime(String time)
    {
        try
        {
            String savePath = BnFileUtils.getSDCardPath("jaltano") + "/sdk";

            JSONObject firstTimeJson = new JSONObject();
            firstTimeJson.put("time", time);

            BnFileUtils.saveJsonToFile(savePath, "firstTime", firstTimeJson.toString());
        } catch (Exception e)
        {
            BnLog.easyLog("SdkManager", "save first time error " + e.getMessage());
            e.printStackTrace();
        }
    }


}
