// Stand-in for the MSA device-id library's IdSupplier (outside code): the source of the device's
// ids.
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

/**
 * Gives the device's OAID, VAID, AAID and UDID.
 */
public interface IdSupplier {

    void shutDown();

    boolean isSupported();

    boolean b();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void a(SupplierListener supplierListener);
}
