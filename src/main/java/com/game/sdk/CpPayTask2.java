/*
 * Builds the same CSMasterSDK payment request as CpPayTask, field for field, and differs only in
 * handing PayCallback2 to doPayBySDK.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;

class CpPayTask2 implements Runnable {
    final GameSdkActivity activity;
    /**
     * Needs at least 14 entries, since index 13 is read.
     */
    final String[] infos;

    CpPayTask2(GameSdkActivity activity, String[] infos) {
        this.activity = activity;
        this.infos = infos;
    }

    @Override
    public void run() {
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder userBuild = new CSMasterCpUserInfo.Builder();
        userBuild.setRoleName(infos[9]);
        userBuild.setRoleId(infos[8]);
        userBuild.setUserName(activity.getSdkAccount());
        userBuild.setGameLevel(infos[10]);
        userBuild.setVipLevel(infos[11]);
        userBuild.setZoneName(infos[7]);
        userBuild.setBalance("0");
        payInfo.setCpUserInfo(userBuild.build());
        payInfo.setDeveloperUrl("http://" + infos[13] + "/api.php/pf/9377/pay/");
        payInfo.setAmount(infos[3]);
        payInfo.setRatio(10);
        payInfo.setProductName(infos[1]);
        payInfo.setProductId(infos[0]);
        payInfo.setAppName(activity.getApplicationName());
        payInfo.setZoneId(infos[6]);
        payInfo.setZoneName(infos[7]);
        payInfo.setExtraData(infos[12] + "$$sszg_9377");
        payInfo.setProductNameNoCount("\u94bb\u77f3");
        // Amount times the ratio 10: "30" gives 300. A non-integer infos[3] throws
        // NumberFormatException before the payment starts.
        payInfo.setCount(Integer.parseInt(infos[3]) * 10);
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo, new PayCallback2(this));
    }
}
