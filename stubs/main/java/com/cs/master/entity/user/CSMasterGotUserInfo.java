// Stand-in for the CSMaster channel SDK (outside code): the signed-in user a login returns.
package com.cs.master.entity.user;

/**
 * User returned by a successful login.
 */
public class CSMasterGotUserInfo {

    private final String userName;
    private final String timestamp;
    private final String token;

    public CSMasterGotUserInfo(String userName, String timestamp, String token) {
        this.userName = userName;
        this.timestamp = timestamp;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }
}
