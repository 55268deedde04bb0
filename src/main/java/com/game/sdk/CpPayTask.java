/*
 * Builds a CSMasterSDK payment request from a '#'-split pay string and starts the SDK purchase
 * when run, with PayCallback receiving the result. Role, zone and product values come from fixed
 * indexes of infos, and the user name comes from the activity's stored SDK account.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;

class CpPayTask implements Runnable {
    final GameSdkActivity activity;
    /**
     * Must hold at least 14 entries, because index 13 is read; a shorter array throws
     * ArrayIndexOutOfBoundsException before the SDK is called.
     */
    final String[] infos;

    CpPayTask(GameSdkActivity activity, String[] infos) {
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
        // The count is the amount times 10, matching the ratio set above: infos[3] = "6" gives 60.
        // A non-integer amount throws NumberFormatException here, so doPayBySDK is never reached.
        payInfo.setCount(Integer.parseInt(infos[3]) * 10);
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo, new PayCallback(this));
    }
}
