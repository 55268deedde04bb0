package com.jaltano.channel;

import android.content.Context;

import com.jaltano.bn.db.UserInfoService;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;

/**
 * Local account DB access for the channel init.
 */
public class DBUtils {

    /**
     * Moves the legacy DB's rows into the new one, then returns the newest saved account (null
     * when there is none or the DB cannot be read).
     */
    public static SqlDataEntity getUserList(Context context) {
        try {
            UserInfoService.setContext(context);
            UserInfoService.updateDBdata();
            return UserInfoService.getLastData();
        } catch (Exception e) {
            BnLog.easyErrorLog("DBUtils", "get user list error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
