/*
 * Checks that it is not on the main thread, then resolves the service intent and binds to it. It
 * then waits up to BIND_TIMEOUT_SECONDS for the binder, which the connection callback hands over
 * through a one-slot queue. It makes one raw binder transaction that reads the id string, and
 * unbinds in a finally block whether the read succeeds or throws.
 */
package com.jaltano.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services' advertising-id service for the device's advertising id. Where the
 * service is absent, getAdvertisingIdInfo throws IOException. It blocks, so it must not run on
 * the main thread.
 */
public class AdvertisingIdClient {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context)
            throws IOException, InterruptedException, RemoteException {
        // The check throws an unchecked IllegalStateException because the poll below would
        // otherwise block the UI for up to 10 seconds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            throw new IOException("Google Play services advertising id service not found");
        }

        // The connection callback arrives on the main thread while this thread waits in poll. With
        // capacity 1, offer never blocks, and a binder from a second connect is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // If binding fails there is nothing to unbind, so the method throws before the
        // try/finally.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services advertising id service cannot be bound");
        }
        try {
            // A null after the timeout becomes an IOException. An interrupt propagates as
            // InterruptedException. In both cases finally still unbinds.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services advertising id service did not connect");
            }
            return new AdInfo(readId(binder));
        } finally {
            context.unbindService(connection);
        }
    }

    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token must match the descriptor the remote side checks. readException
            // rethrows an exception the service wrote into the reply.
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
