package com.jaltano.sdk;

/**
 * Names of the SDK's own resources, looked up at run time through UIManager (getIdentifier), so
 * the SDK needs no R class of the game that packages it.
 */
public final class BnR {

    public static final class drawable {
        public static final String bn_service_qq = "bn_service_qq";
        public static final String bn_service_tel = "bn_service_tel";
        public static final String bn_service_wx = "bn_service_wx";
        public static final String bn_service_other = "bn_service_other";
    }

    public static final class id {
        public static final String bn_service_icon = "bn_service_icon";
        public static final String bn_tv_title = "bn_tv_title";
        public static final String bn_service_desc = "bn_service_desc";
        public static final String bn_service_value = "bn_service_value";
        public static final String bn_service_action = "bn_service_action";
        public static final String bn_pay_title_bar = "bn_pay_title_bar";
        public static final String bn_pay_content = "bn_pay_content";
        public static final String bn_pay_back = "bn_pay_back";
        public static final String bn_pay_close = "bn_pay_close";
        public static final String bn_pay_refresh = "bn_pay_refresh";
    }

    public static final class layout {
        public static final String bn_dialog_pay = "bn_dialog_pay";
    }
}
