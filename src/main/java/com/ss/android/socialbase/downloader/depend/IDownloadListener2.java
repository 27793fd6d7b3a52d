/*
 * Carries download state callbacks between processes over Android Binder. A caller holds an
 * IDownloadListener2 that is either a local Stub subclass or a Proxy2, which writes each call into
 * a Parcel and sends it through an IBinder. On the receiving side, Stub.onTransact reads the same
 * transaction code and Parcel layout back and calls the matching abstract method on the concrete
 * subclass. Each object argument is sent as an int flag (1 for present, 0 for null), followed by
 * the object's own parcel form, and the reader must consume flags and bodies in the same order
 * they were written. Proxy2.sDefaultImpl is a static fallback that is used only when transact
 * reports a call as unhandled.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

/**
 * Every method declares RemoteException because a call made through Proxy2 crosses a process
 * boundary. The void callbacks still wait for a reply, since Proxy2 passes flags 0 to transact
 * rather than a one-way flag.
 */
public interface IDownloadListener2 extends IInterface {

    /**
     * Transaction code 1 and the only method here that returns a value; the int comes back in the
     * reply Parcel after the no-exception header.
     */
    int getActiveCount() throws RemoteException;

    void onWaiting(DownloadInfo downloadInfo) throws RemoteException;

    void onDownloading(DownloadInfo downloadInfo) throws RemoteException;

    void onPaused(DownloadInfo downloadInfo) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    void onSuccessed(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 7, with the DownloadInfo written before the BaseException.
     */
    void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onFirstStart(DownloadInfo downloadInfo) throws RemoteException;

    void onFirstSuccess(DownloadInfo downloadInfo) throws RemoteException;

    void onProgress(DownloadInfo downloadInfo) throws RemoteException;

    void onRetryDelay(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onIntercepted(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onInstalled(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Receiving-side base: a concrete subclass implements the callbacks and hands itself out as a
     * Binder, and incoming transactions are decoded in onTransact and forwarded to those methods.
     */
    public static abstract class Stub extends Binder implements IDownloadListener2 {
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on this same
            // binder returns the object directly; asInterface relies on that to skip marshalling
            // for callers in the same process.
            attachInterface(this, StringDecoder.decodeString(""));
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder is local and
         * implements this interface, and otherwise wraps the binder in a new Proxy2. The
         * descriptor passed to queryLocalInterface must equal the one used in the constructor, or
         * local callers would also get a proxy.
         */
        public static IDownloadListener2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(StringDecoder.decodeString(""));
            if (localInterface == null || !(localInterface instanceof IDownloadListener2)) {
                return new Proxy2(iBinder);
            }
            return (IDownloadListener2) localInterface;
        }

        /**
         * Returns the shared fallback held in Proxy2.sDefaultImpl, which may be null; every Proxy2
         * method checks it after a transact call returns false.
         */
        public static IDownloadListener2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Dispatches on the transaction code, which must match the number Proxy2 uses for each
         * method: 1 is getActiveCount and 13 is onInstalled, with onFailed at 7. Each case calls
         * enforceInterface first, so a Parcel carrying a different interface token is rejected
         * before any argument is read. Unknown codes go to Binder.onTransact, which can return
         * false so that the calling proxy may fall back to its default implementation.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared holder for most single-argument cases. It starts null, so a 0 flag makes the
            // callback receive null.
            DownloadInfo downloadInfo = null;
            String descriptor = StringDecoder.decodeString("");
            // INTERFACE_TRANSACTION is the framework's descriptor query; it bypasses the switch
            // and is answered at the bottom of the method.
            if (code != INTERFACE_TRANSACTION) {
                DownloadInfo pausedInfo;
                DownloadInfo canceledInfo;
                switch (code) {
                    case 1:
                        data.enforceInterface(descriptor);
                        int activeCount = getActiveCount();
                        // writeNoException must come before the count, because
                        // Proxy2.getActiveCount calls readException before readInt and would
                        // otherwise misread the header.
                        reply.writeNoException();
                        reply.writeInt(activeCount);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        // A 0 flag means the sender passed null and no DownloadInfo body follows,
                        // so createFromParcel must not run or it would read past the argument.
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onWaiting(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onDownloading(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        // Same flag check as the other single-argument cases, but it fills its own
                        // local instead of the shared holder.
                        if (data.readInt() != 0) {
                            pausedInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        } else {
                            pausedInfo = null;
                        }
                        onPaused(pausedInfo);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            canceledInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        } else {
                            canceledInfo = null;
                        }
                        onCanceled(canceledInfo);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onSuccessed(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 7:
                        BaseException failedException = null;
                        data.enforceInterface(descriptor);
                        // The DownloadInfo flag and body are read before the BaseException flag,
                        // in the order Proxy2.onFailed writes them. Reading the exception first
                        // would parse the info bytes as an exception.
                        DownloadInfo failedInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                        if (data.readInt() != 0) {
                            failedException = BaseException.CREATOR.createFromParcel(data);
                        }
                        onFailed(failedInfo, failedException);
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onFirstStart(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onFirstSuccess(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onProgress(downloadInfo);
                        reply.writeNoException();
                        return true;
                    case 11:
                        BaseException retryException = null;
                        data.enforceInterface(descriptor);
                        // Same two-flag layout as code 7, matching the write order in
                        // Proxy2.onRetryDelay.
                        DownloadInfo retryInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                        if (data.readInt() != 0) {
                            retryException = BaseException.CREATOR.createFromParcel(data);
                        }
                        onRetryDelay(retryInfo, retryException);
                        reply.writeNoException();
                        return true;
                    case 12:
                        BaseException interceptedException = null;
                        data.enforceInterface(descriptor);
                        // Same two-flag layout again, matching Proxy2.onIntercepted.
                        DownloadInfo interceptedInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                        if (data.readInt() != 0) {
                            interceptedException = BaseException.CREATOR.createFromParcel(data);
                        }
                        onIntercepted(interceptedInfo, interceptedException);
                        reply.writeNoException();
                        return true;
                    case 13:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }
                        onInstalled(downloadInfo);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 13 (other than the descriptor query) are left to the
                        // Binder base class.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Answers the descriptor query. There is no enforceInterface call here, because the
            // caller is asking which interface this binder implements.
            reply.writeString(descriptor);
            return true;
        }

        /**
         * The Stub is itself the Binder, so it returns itself rather than a wrapped object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side marshaller used when asInterface finds no local implementation. Besides the
         * static fallback, it holds only the remote binder.
         */
        public static class Proxy2 implements IDownloadListener2 {
            /**
             * Static, and therefore shared by every Proxy2 instance. It stays null until assigned,
             * and while it is null each proxy call parses the reply even if transact returned
             * false.
             */
            public static IDownloadListener2 sDefaultImpl;
            /**
             * The binder every transact call goes through; asBinder hands it back unchanged.
             */
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so framework calls that take a
                // binder reach the real target.
                return this.remote;
            }

            @Override
            public int getActiveCount() throws RemoteException {
                // Both Parcels come from the framework pool and go back in the finally block on
                // every path, including when readException rethrows a remote failure.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This token is what Stub.onTransact checks with enforceInterface, so it must
                    // be written before any argument.
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    // Only when transact returns false and a default implementation is set does
                    // the call go to that implementation; in every other case the reply is parsed.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the remote side recorded in place of
                        // writeNoException, so readInt runs only after a successful remote call.
                        reply.readException();
                        return reply.readInt();
                    }
                    // The fallback receives no Parcel; it answers the call directly in this
                    // process.
                    int activeCount = Stub.getDefaultImpl().getActiveCount();
                    return activeCount;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWaiting(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    // Null is sent as a lone 0, so the flag check in Stub.onTransact skips
                    // createFromParcel; a 1 announces that the writeToParcel output follows.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 must match case 2 in Stub.onTransact; a mismatch would deliver this
                    // event to a different callback.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // Reached only when transact returned false and a default exists. The same
                    // argument object is passed on directly, with no Parcel encoding.
                    Stub.getDefaultImpl().onWaiting(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloading(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3, matching the onDownloading case in Stub.onTransact.
                    if (this.remote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDownloading(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPaused(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4, matching the case that fills pausedInfo.
                    if (this.remote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onPaused(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCanceled(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 5, matching the case that fills canceledInfo.
                    if (this.remote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onCanceled(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccessed(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 6, matching the onSuccessed case.
                    if (this.remote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onSuccessed(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFirstStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8; code 7 belongs to onFailed, so this method skips a number.
                    if (this.remote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onFirstStart(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFirstSuccess(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9, matching the onFirstSuccess case.
                    if (this.remote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onFirstSuccess(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 10, matching the onProgress case.
                    if (this.remote.transact(10, data, reply, 0) ||
                        Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onProgress(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRetryDelay(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The exception flag and body are written after the whole DownloadInfo body,
                    // the order in which case 11 of Stub.onTransact reads them.
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 11, matching the onRetryDelay case.
                    if (this.remote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onRetryDelay(downloadInfo, baseException);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIntercepted(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 12, matching the onIntercepted case.
                    if (this.remote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onIntercepted(downloadInfo, baseException);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Placed after onIntercepted but sent as code 7: the number, not the method's
             * position, ties it to the failure case in Stub.onTransact.
             */
            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same null-flag encoding as for the DownloadInfo, read back by case 7 after
                    // that argument.
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onFailed(downloadInfo, baseException);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstalled(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13, the highest code Stub.onTransact handles itself.
                    if (this.remote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onInstalled(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
