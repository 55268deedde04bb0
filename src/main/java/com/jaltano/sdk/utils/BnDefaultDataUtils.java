/*
 * Fills in fallback values for two entities so later code can rely on non-null lists. An account
 * entity gets three default service contacts when it has none. An init entity is made to hold
 * float settings with ids "1" and "5". Both methods change and return the object they are given,
 * or a new one when given null.
 */
package com.jaltano.sdk.utils;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.InitEntity;
import com.jaltano.sdk.statistics.BnLog;

import java.util.ArrayList;
import java.util.Collections;

public class BnDefaultDataUtils {

    /**
     * 功能：判断账号数据,并设置默认客服配置数据
     */
    public static AccountInfoEntity judgeAccountInfo() {

        // Delegates with null, so the result is a fresh entity carrying only the default contacts.
        return judgeAccountInfo(null);
    }

    /**
     * 功能：判断账号数据,并设置默认客服配置数据
     */
    public static AccountInfoEntity judgeAccountInfo(AccountInfoEntity entity) {
        if (entity == null) {
            entity = new AccountInfoEntity();
        }

        // Defaults are applied only when the list is null or empty; a non-empty list is kept as
        // is, even if it lacks one of the three types.
        if (entity.service_info == null || entity.service_info.size() <= 0) {
            entity.service_info = new ArrayList<>();
            //1 客服QQ   2客服热线  3微信公众号  回调默认值，防止为null
            AccountInfoEntity.ServiceInfo serviceInfo;
            //01 客服QQ
            serviceInfo = new AccountInfoEntity.ServiceInfo();
            serviceInfo.type = "1";
            serviceInfo.name = "客服QQ";
            serviceInfo.desc = "(工作日10：00-21：00)";
            serviceInfo.value = "800000000";
            // Only the first default entry gets a link, built from its value; the other two leave
            // link unset.
            serviceInfo.link = "mqqwpa://im/chat?chat_type=crm&uin=" + serviceInfo.value + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            entity.service_info.add(serviceInfo);
            //02 客服热线
            serviceInfo = new AccountInfoEntity.ServiceInfo();
            serviceInfo.type = "2";
            serviceInfo.name = "客服热线";
            serviceInfo.desc = "(工作日10：00-21：00)";
            serviceInfo.value = "020-00000000";
            entity.service_info.add(serviceInfo);
            //03 微信公众号
            serviceInfo = new AccountInfoEntity.ServiceInfo();
            serviceInfo.type = "3";
            serviceInfo.name = "微信公众号";
            serviceInfo.desc = "示例公众号";
            serviceInfo.value = "demo_official";
            entity.service_info.add(serviceInfo);
        }

        return entity;
    }

    /**
     * 获取悬浮按钮初始化数据，确保包含id为1和5的配置
     */
    public static InitEntity judgeInitEntity(InitEntity initEntity) {
        if (initEntity == null) {
            initEntity = new InitEntity();
            initEntity.float_setting = new ArrayList<>();
        }

        // Missing ids are appended at the end, and existing entries are neither reordered nor
        // deduplicated; for ["2"] the list becomes ["2", "1", "5"].
        if (initEntity.float_setting != null && initEntity.float_setting.size() > 0) {
            boolean containsID1 = false;
            boolean containsID5 = false;
            for (int i = 0; i < initEntity.float_setting.size(); i++) {
                if (initEntity.float_setting.get(i) != null) {
                    if ("1".equals(initEntity.float_setting.get(i).id)) {
                        containsID1 = true;
                    }
                    if ("5".equals(initEntity.float_setting.get(i).id)) {
                        containsID5 = true;
                    }
                }
            }
            if (!containsID1) {
                InitEntity.FloatSetting floatSetting = new InitEntity.FloatSetting();
                floatSetting.id = "1";
                initEntity.float_setting.add(floatSetting);
            }
            if (!containsID5) {
                InitEntity.FloatSetting floatSetting = new InitEntity.FloatSetting();
                floatSetting.id = "5";
                initEntity.float_setting.add(floatSetting);
            }
        } else {
            // An empty list is reused and a null one replaced, and both ids are added in the order
            // 1 then 5.
            if (initEntity.float_setting == null) {
                initEntity.float_setting = new ArrayList<>();
            }
            InitEntity.FloatSetting floatSetting1 = new InitEntity.FloatSetting();
            floatSetting1.id = "1";
            InitEntity.FloatSetting floatSetting5 = new InitEntity.FloatSetting();
            floatSetting5.id = "5";
            initEntity.float_setting.add(floatSetting1);
            initEntity.float_setting.add(floatSetting5);
        }
        // Runs after the additions, so null entries skipped by the scan are dropped from the final
        // list: ["2", null] ends as ["2", "1", "5"].
        initEntity.float_setting.removeAll(Collections.singleton(null));

        try {
            // A failure in serialising or logging is only printed, and the entity is still
            // returned.
            BnLog.easyLog("init", "the init result is: " + JsonUtils.toJson(initEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return initEntity;
    }

}
