package com.jaltano.sdk;

/**
 * Names of the SDK's own resources, looked up at run time through UIManager (getIdentifier), so
 * the SDK needs no R class of the game that packages it.
 */
public final class BnR {

    /**
     * drawable
     */
    public static final class c {
        public static final String z = "bn_service_qq";
        public static final String A = "bn_service_tel";
        public static final String B = "bn_service_wx";
        public static final String C = "bn_service_other";
    }

    /**
     * id
     */
    public static final class d {
        public static final String a = "bn_service_icon";
        public static final String b = "bn_tv_title";
        public static final String c = "bn_service_desc";
        public static final String d = "bn_service_value";
        public static final String e = "bn_service_action";
        public static final String ar = "bn_pay_title_bar";
        public static final String J = "bn_pay_content";
        public static final String H = "bn_pay_back";
        public static final String B = "bn_pay_close";
        public static final String as = "bn_pay_refresh";
    }

    /**
     * layout
     */
    public static final class e {
        public static final String z = "bn_dialog_pay";
    }
}
