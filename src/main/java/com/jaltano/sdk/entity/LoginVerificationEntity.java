package com.jaltano.sdk.entity;

import java.io.Serializable;

/**
 * 登录验证数据; it carries no fields.
 */
public class LoginVerificationEntity implements Serializable {
}
