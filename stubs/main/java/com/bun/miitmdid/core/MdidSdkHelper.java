// Stand-in for the MSA device-id library's MdidSdkHelper (outside code): asks the device for its
// ids; no device id service exists here, so every device is unsupported.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Starts the id lookup and reports the result to the listener.
 */
public class MdidSdkHelper {

    /** Result code: the device offers no id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Tells the listener the device is unsupported (no supplier) and returns that code.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
