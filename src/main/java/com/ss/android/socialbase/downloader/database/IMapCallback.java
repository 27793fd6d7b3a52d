/*
 * Defines a Binder callback that carries two maps, download info and download cache, across
 * processes in the usual AIDL stub-and-proxy shape. A receiver subclasses MapCallbackStub and
 * implements dispatchMaps. A sender wraps the received IBinder with asInterface, which returns the
 * stub itself when it lives in the same process and a MapCallbackProxy otherwise. The proxy writes
 * the two maps in a fixed order and onTransact reads them back in that same order, so both sides
 * must change together.
 */
package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.StringDecoder;

import java.util.Map;

public interface IMapCallback extends IInterface {
    void dispatchMaps(Map downloadInfoMap, Map downloadCacheMap) throws RemoteException;

    abstract class MapCallbackStub extends Binder implements IMapCallback {

        /**
         * The only custom transaction code; the proxy and onTransact must agree on it.
         */
        private static final int TRANSACTION_dispatchMaps = IBinder.FIRST_CALL_TRANSACTION;

        public MapCallbackStub() {
            // Registers the descriptor so that queryLocalInterface on this binder finds this
            // object.
            this.attachInterface(this, StringDecoder.decodeString(""));
        }

        public static IMapCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A match means caller and stub share a process, so calls go straight to the object
            // with no parceling.
            IInterface iin = binder.queryLocalInterface(StringDecoder.decodeString(""));
            if (iin != null && iin instanceof IMapCallback) {
                return (IMapCallback) iin;
            }
            return new MapCallbackProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.decodeString("");
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;

                case TRANSACTION_dispatchMaps:
                    // Throws if the parcel's leading interface token does not match the
                    // descriptor, instead of reading data meant for another interface.
                    data.enforceInterface(descriptor);
                    ClassLoader classLoader = getClass().getClassLoader();
                    // Both maps are read with this class's loader so that Parcelable values from
                    // this package's classes can be rebuilt.
                    Map downloadInfoMap = data.readHashMap(classLoader);
                    Map downloadCacheMap = data.readHashMap(classLoader);
                    this.dispatchMaps(downloadInfoMap, downloadCacheMap);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class MapCallbackProxy implements IMapCallback {

            public IBinder remote;

            public MapCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void dispatchMaps(Map downloadInfoMap, Map downloadCacheMap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeMap(downloadInfoMap);
                    data.writeMap(downloadCacheMap);
                    // Flag 0 makes this a blocking two-way call. A false result falls back to the
                    // default implementation when one has been set; otherwise readException
                    // rethrows any exception the remote side wrote.
                    boolean success = remote.transact(TRANSACTION_dispatchMaps, data, reply, 0);
                    if (!success && getDefaultImpl() != null) {
                        getDefaultImpl().dispatchMaps(downloadInfoMap, downloadCacheMap);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public static IMapCallback defaultImpl;
            }

        public static IMapCallback getDefaultImpl() {
            return MapCallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
                return this;
            }
            }
}
