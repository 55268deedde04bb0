// Stand-in for the MSA device-id library's SupplierListener (outside code): only its type is used.
package com.bun.miitmdid.utils;

/**
 * Listener handed to an IdSupplier; nothing here calls it.
 */
public interface SupplierListener {
}
