// Stand-in for the MSA device-id library's IIdentifierListener (outside code): the id result
// callback.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Receives whether the device is supported and, when it is, the id supplier.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
