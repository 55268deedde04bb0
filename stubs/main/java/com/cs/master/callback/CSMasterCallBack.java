// Stand-in for the CSMaster channel SDK (outside code): the result callback of its calls.
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * Result of a CSMaster call: a value on success, an error otherwise.
 */
public interface CSMasterCallBack<T> {

    void onSuccess(T result);

    void onFailed(CSMasterErrorInfo errorInfo);
}
