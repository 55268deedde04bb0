/*
 * Implements the IdSupplier interface with every operation declared native, so all results come
 * from native code; the Java side only stores a Context and four identifier strings.
 */
package com.bun.miitmdid.supplier.identifier;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class IdSupplier2 implements IdSupplier
{
    /**
     * Each identifier field starts as an empty string, not null.
     */
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private String udid = "";
    private Context context;

    public IdSupplier2(Context context)
    {
        this.context = context;
    }

    /**
     * These static native helpers receive the supplier instance as an explicit argument instead of
     * running on it.
     */
    static native Context access$3100(IdSupplier2 supplier);

    static native String access$3200(IdSupplier2 supplier, String value);

    static native String access$4000(IdSupplier2 supplier);

    @Override
    public native void shutDown();

    @Override
    public native boolean isSupported();

    @Override
    public native boolean b();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native void a(SupplierListener supplierListener);
}
