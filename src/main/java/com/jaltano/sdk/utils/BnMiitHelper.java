/*
 * Process-wide holder for three device identifiers obtained from the MDID library. init starts the
 * library once, with this object as listener. The library later calls OnSupport, which stores the
 * identifiers, and the getters read them, returning "" until that has happened.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.jaltano.sdk.statistics.BnLog;

public class BnMiitHelper implements IIdentifierListener {

    private String oaid;
    private String vaid;
    private String aaid;
    private int code;
    private boolean isInit;

    private static volatile BnMiitHelper bnMiitHelper;

    public static BnMiitHelper getInstance() {
        if (bnMiitHelper == null) {
            synchronized (BnMiitHelper.class) {
                if (bnMiitHelper == null) {
                    bnMiitHelper = new BnMiitHelper();
                }
            }
        }
        return bnMiitHelper;
    }

    public void init(Context context) {
        Log.v("mmp", "aaaaaaaaaaaaaaaaaaaaaaaa");
        // isInit is set only after both library calls return, so an exception leaves it false and
        // a later init retries.
        if (!isInit) {
            try {
                JLibrary.InitEntry(context);
                // The returned code is kept and logged; the identifiers do not come from this
                // value but arrive through OnSupport.
                code = MdidSdkHelper.InitSdk(context, true, this);
                BnLog.easyLog("BnMiitHelper", "get data result is " + code);
                Log.v("mmp", "get data result is " + code);
                isInit = true;
            } catch (Exception e) {
                BnLog.easyLog("BnMiitHelper", "init BnMiitHelper error " + e.getMessage());
                Log.v("mmp", "init BnMiitHelper error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier leaves earlier values in place; isSupport is not consulted.
        if (idSupplier != null) {
            oaid = idSupplier.getOAID();
            vaid = idSupplier.getVAID();
            aaid = idSupplier.getAAID();
            BnLog.easyLog("BnMiitHelper", "get data " + oaid + " " + vaid + " " + aaid);
            Log.v("mmp", "get data " + oaid + " " + vaid + " " + aaid);
        }
    }

    public String getOaid() {
        // Null and empty both map to "", so callers never receive null.
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            return "";
        }
        return vaid;
    }

    public String getAaid() {
        if (TextUtils.isEmpty(aaid)) {
            return "";
        }
        return aaid;
    }


}
