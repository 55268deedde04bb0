/*
 * Builds a CSMasterSDK role report from a '#'-split info array and, when run, submits it under the
 * game action chosen by type. Profession, guild and gender are fixed values, the balance is "0",
 * the friends list is empty, and the user name is the activity's stored SDK account.
 */
package com.game.sdk;

import com.cs.master.api.CSMasterSDK;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.ArrayList;
import java.util.Map;

class SubmitUserInfoTask implements Runnable {
    final GameSdkActivity activity;
    final String[] infos;
    /**
     * Values 1 to 5 select enter server, create role, login, level up and role logout. Any other
     * value builds the report but submits nothing.
     */
    final int type;

    SubmitUserInfoTask(GameSdkActivity activity, String[] infos, int type) {
        this.activity = activity;
        this.infos = infos;
        this.type = type;
    }

    @Override
    public void run() {
        CSMasterPlatformSubUserInfo.Builder info = new CSMasterPlatformSubUserInfo.Builder();
        // Indexes 5 and 9 are parsed as int, so the array needs at least 10 entries and both
        // values must be integers, or NumberFormatException is thrown before the submission.
        // infos[8] + "" passes the VIP level on as the same text.
        info.setPower(Integer.parseInt(infos[9]))
            .setProfessionId(0)
            .setProfession("\u53ec\u5524\u5e08")
            .setGuildName("\u65e0")
            .setGuildId(0)
            .setGuildTitleId(0)
            .setGuildTitleName("\u65e0")
            .setGender("\u65e0")
            .setUserName(activity.getSdkAccount())
            .setRoleName(infos[4])
            .setRoleId(infos[3])
            .setGameLevel(infos[6])
            .setZoneId(infos[1])
            .setZoneName(infos[2])
            .setBalance("0")
            .setRoleCTime(Integer.parseInt(infos[5]))
            .setVipLevel(infos[8] + "");
        ArrayList<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
        info.setFriendsList(friends);
        if (type == 1) {
            CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, info.build());
        } else if (type == 2) {
            CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, info.build());
        } else if (type == 3) {
            CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LOGIN, info.build());
        } else if (type == 4) {
            CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, info.build());
        } else if (type == 5) {
            CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ROLE_LOGOUT, info.build());
        }
    }
}
