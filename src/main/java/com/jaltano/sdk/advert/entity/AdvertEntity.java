/*
 * Plain data holder that groups three optional event payloads (registration, login and purchase)
 * as public nested classes with public fields, and carries no logic or validation of its own.
 */
package com.jaltano.sdk.advert.entity;

/**
 * 广告发送
 */

public class AdvertEntity {


    /**注册**/
    public Register register;
    public static class Register{
        public String type;
        public boolean isSuccess;
        public boolean isRepeat;
    }

    /**登录**/
    public Login login;
    public static class Login{
        public String uid;
    }

    /**购买**/
    public Buy buy;
    public static class Buy{
        public String buyPlatform;//支付方式
        public String productID;//商品ID
        public String productName;//商品名称
        public int amount;//金额
        public boolean isSuccess; //支付是否成功
    }
}
