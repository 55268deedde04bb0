package com.jaltano.sdk.entity;

import java.io.Serializable;

/**
 * The JSON the pay page sends through its JS interface.
 */
public class PayJsCallEntity implements Serializable {
    public String action;
    public String payType;
    public String showNav;
    public String callbackName;
}
