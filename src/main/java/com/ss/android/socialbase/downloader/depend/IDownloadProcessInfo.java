/*
 * Exposes a process's name and its list of pids across processes through Binder. Stub.onTransact
 * decodes incoming calls for a concrete subclass, and Proxy2 encodes calls made through a remote
 * IBinder. Transaction codes tie the two sides together: 1 is setName, 2 is getName and 3 is
 * getPids. When transact returns false and the static sDefaultImpl is set, a proxy call goes to
 * that implementation.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.StringDecoder;

public interface IDownloadProcessInfo extends IInterface {
    String getName() throws RemoteException;

    int[] getPids() throws RemoteException;

    void setName(String str) throws RemoteException;

    /**
     * Receiving-side base that a concrete subclass extends to answer name and pid queries from
     * other processes.
     */
    public static abstract class Stub extends Binder implements IDownloadProcessInfo {
        public Stub() {
            attachInterface(this, StringDecoder.decodeString(""));
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Any other binder is wrapped in a new Proxy2.
         */
        public static IDownloadProcessInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(StringDecoder.decodeString(""));
            if (localInterface == null || !(localInterface instanceof IDownloadProcessInfo)) {
                return new Proxy2(iBinder);
            }
            return (IDownloadProcessInfo) localInterface;
        }

        public static IDownloadProcessInfo getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Code 1 (setName) is handled after the switch rather than as a case, so the switch covers
         * getName, getPids, the descriptor query and unknown codes. Each of the three real methods
         * checks the token with enforceInterface before reading or replying.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.decodeString("");
            if (code != 1) {
                switch (code) {
                    case 2:
                        data.enforceInterface(descriptor);
                        String name = getName();
                        reply.writeNoException();
                        reply.writeString(name);
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        int[] pids = getPids();
                        reply.writeNoException();
                        // writeIntArray writes the length and then the elements, using -1 for a
                        // null array. Proxy2.getPids reads this back with createIntArray, which
                        // turns -1 into null.
                        reply.writeIntArray(pids);
                        return true;
                    case INTERFACE_TRANSACTION:
                        reply.writeString(descriptor);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            data.enforceInterface(descriptor);
            // The name is read straight from the Parcel with no null flag, because the Parcel
            // string encoding can carry null itself.
            setName(data.readString());
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy2 implements IDownloadProcessInfo {
            /**
             * Shared by all proxies and null until assigned. While it is null, a false result from
             * transact still leads to parsing the reply.
             */
            public static IDownloadProcessInfo sDefaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int[] getPids() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    // Code 3 must match case 3 in Stub.onTransact; the array is rebuilt from its
                    // length prefix.
                    if (this.remote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        int[] result = reply.createIntArray();
                        return result;
                    }
                    int[] pids = Stub.getDefaultImpl().getPids();
                    return pids;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    // Code 2, whose reply holds the no-exception header followed by the name
                    // string.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        String result = reply.readString();
                        return result;
                    }
                    String name = Stub.getDefaultImpl().getName();
                    return name;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setName(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    // No presence flag precedes the string, unlike object arguments, because
                    // writeString encodes null directly.
                    data.writeString(str);
                    // Code 1 is the case Stub.onTransact handles outside its switch.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setName(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
