package com.jaltano.sdk.entity;

import java.io.Serializable;

/**
 * A BN account: a row of the local user table, or the account the server returns at login.
 */
public class SqlDataEntity implements Serializable {
    public String username;
    public String phone;
    public String password;
    public String type;
    public String token;
    public String time;
    public String md5password;
    public String user_id;
    public String authorize_code;
    public String openid;
}
