// Stand-in for the CSMaster channel SDK (outside code): the error a failed call reports.
package com.cs.master.entity;

/**
 * Error of a failed CSMaster call.
 */
public class CSMasterErrorInfo {

    private final int errorCode;

    public CSMasterErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
