package com.jaltano.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Account data: the customer service entries shown to the player.
 */
public class AccountInfoEntity implements Serializable {
    public List<ServiceInfo> service_info;

    /**
     * type: "1" QQ, "2" hotline, "3" WeChat official account.
     */
    public static class ServiceInfo implements Serializable {
        public String type;
        public String name;
        public String desc;
        public String value;
        public String link;
    }
}
