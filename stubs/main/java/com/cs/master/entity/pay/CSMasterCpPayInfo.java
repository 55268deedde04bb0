// Stand-in for the CSMaster channel SDK (outside code): a pay order handed to doPayBySDK.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * A pay order: product, amount, zone and the paying role.
 */
public class CSMasterCpPayInfo {

    CSMasterCpUserInfo cpUserInfo;
    int ratio;
    int count;
    String developerUrl;
    String amount;
    String productName;
    String productId;
    String appName;
    String zoneId;
    String zoneName;
    String extraData;
    String productNameNoCount;

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }
}
