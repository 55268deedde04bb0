package com.jaltano.sdk.entity;

import java.io.Serializable;

/**
 * The current login: sid and username, the BN user id (uid) and the channel's user id (cUid).
 */
public class ChannelLoginEntity implements Serializable {
    public String sid;
    public String username;
    private String uid;
    private String cUid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setcUid(String cUid) {
        this.cUid = cUid;
    }
}
