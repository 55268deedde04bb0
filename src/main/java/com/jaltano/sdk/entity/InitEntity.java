/*
 * Serializable container for SDK init settings. Nested objects and string flags start with
 * defaults such as "0", so a reader gets a value even when a setting was never filled in, while
 * float_setting, game_url, fix_appid, fix_force and orientation start as null. Each nested class
 * also implements Serializable, which Java serialization needs in order to write the whole object
 * graph.
 */
package com.jaltano.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitEntity implements Serializable {
    public List<FloatSetting> float_setting;
    public Verify is_verify=new Verify();
    public Update update=new Update();
    public Board board=new Board();
    public ExitAd exit_ad=new ExitAd();
    public String gdt_report="0";
    public String is_float_show="1";
    public String game_url;
    public String fix_appid;
    public String fix_force;
    public String auto_reg="0";
    public String orientation;
    public List<ReplaceLp> replace_lp=new ArrayList<>();
    public String sw_bn="0";
    public String is_sw_bn="0";
    public String tt_report="1";

    public static class FloatSetting implements Serializable {
        public String id;
        public String url;
    }

    public static class Verify implements Serializable {
        /**
         * enter is a double, while the other switches in this class are strings such as "0" and
         * "1".
         */
        public double enter=0;
        public String pay="0";
        public String open="0";

    }

    public static class Update implements Serializable {
        public String status="0";
        public String msg;
        public String link;
        public String update_type;
    }

    public static class Board implements Serializable {
        public String status="0";
        public String msg;
        public String board_type;
    }

    public static class ExitAd implements Serializable {
        public String status="0";
        public String img;
        public String url;
    }

    public static class ReplaceLp implements Serializable {
        public String intercept;
        public String replace;
    }
}
