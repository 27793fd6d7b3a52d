/*
 * Turns an IBinder into a callable LogMessages. Proxy keeps the binder it was built with, returns
 * it from asBinder, and implements isSupported as one synchronous transaction with code 1 and
 * flags 0. Stub adds nothing beyond holding Proxy.
 */
package app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.StringDecoder;

/**
 * The binder interface of the device-id service that ServiceClient binds, under the name ServiceClient gives it.
 * The service runs in another app; this side holds only its client proxy.
 */
public interface LogMessages extends IInterface {

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements LogMessages {

        public static class Proxy implements LogMessages {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so a
                    // failure surfaces before the result is read; after that, any non-zero int
                    // means true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
