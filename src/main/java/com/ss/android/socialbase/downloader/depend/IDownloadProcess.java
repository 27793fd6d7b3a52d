/*
 * Defines a Binder IPC contract through which one process can start a download in another, switch
 * that process's foreground state and read its process name. BinderStub runs in the serving
 * process: it unpacks each incoming transaction and calls the abstract methods a subclass
 * provides. BinderProxy runs in the calling process: it writes the same arguments into a Parcel in
 * the same order and sends them with transact. Both sides must agree on the three transaction
 * codes, the interface descriptor token and the argument order. If transact returns false and a
 * static default implementation is set, the proxy hands the call to that implementation instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadProcess extends IInterface {
    /**
     * Arguments travel in this fixed order: the int, a presence flag followed by the DownloadInfo
     * parcel, then the two strings, and the stub reads them back in the same order.
     */
    void startDownload(int i, DownloadInfo downloadInfo, String str, String str2) throws RemoteException;

    boolean setForeground(boolean z) throws RemoteException;

    String getProcessName() throws RemoteException;

    /**
     * Subclassed in the serving process, which supplies the three interface methods; asBinder
     * returns the stub itself.
     */
    abstract class BinderStub extends Binder implements IDownloadProcess {
        /**
         * The proxy passes these codes to transact and onTransact switches on them, so the values
         * on both sides must stay identical.
         */
        static final int TRANSACTION_startDownload = 1;
        static final int TRANSACTION_setForeground = 2;
        static final int TRANSACTION_getProcessName = 3;

        public BinderStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, app.text.StringDecoder.decodeString(""));
        }

        /**
         * Returns null for a null binder. A binder owned by the same process yields the stub
         * itself, so calls skip parceling. Any other binder is wrapped in a new BinderProxy.
         */
        public static IDownloadProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(app.text.StringDecoder.decodeString(""));
            if (iin instanceof IDownloadProcess) {
                return (IDownloadProcess) iin;
            }
            return new BinderProxy(obj);
        }

        /**
         * Returns the public static fallback that the proxy uses when transact returns false; it
         * stays null unless other code assigns it.
         */
        public static IDownloadProcess getDefaultImpl() {
            return BinderProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel requestData, Parcel responseData, int flags) throws RemoteException {
            String descriptor = app.text.StringDecoder.decodeString("");
            switch (code) {
                // Descriptor queries are answered without a token check.
                case INTERFACE_TRANSACTION: {
                    responseData.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startDownload: {
                    requestData.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = requestData.readInt();
                    DownloadInfo _arg1;
                    // A zero int means the caller sent a null DownloadInfo. Any nonzero value
                    // means a parceled DownloadInfo follows.
                    if (0 != requestData.readInt()) {
                        _arg1 = DownloadInfo.CREATOR.createFromParcel(requestData);
                    } else {
                        _arg1 = null;
                    }
                    String _arg2;
                    _arg2 = requestData.readString();
                    String _arg3;
                    _arg3 = requestData.readString();
                    this.startDownload(_arg0, _arg1, _arg2, _arg3);
                    responseData.writeNoException();
                    return true;
                }
                case TRANSACTION_setForeground: {
                    requestData.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != requestData.readInt());
                    boolean _result = this.setForeground(_arg0);
                    responseData.writeNoException();
                    // The boolean is sent as an int, 1 for true and 0 for false; the proxy reads
                    // any nonzero value as true.
                    int mValue = 0;
                    if (_result) {
                        mValue = 1;
                    }
                    responseData.writeInt(mValue);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    requestData.enforceInterface(descriptor);
                    String _result = this.getProcessName();
                    responseData.writeNoException();
                    responseData.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, requestData, responseData, flags);
                }
            }
        }

        /**
         * The client side of the contract; mRemote is the binder of the serving process, and every
         * call goes through it.
         */
        public static class BinderProxy implements IDownloadProcess {
            public static IDownloadProcess sDefaultImpl;
            public IBinder mRemote;

            public BinderProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void startDownload(int downloadId, DownloadInfo info, String notificationClickTaskName, String notificationClickListener) throws RemoteException {
                // Both parcels come from the pool and go back in finally, on normal return, early
                // return and exception alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(app.text.StringDecoder.decodeString(""));
                    _data.writeInt(downloadId);
                    if ((info != null)) {
                        // TRANSACTION_startDownload is 1, so this writes 1 as the presence flag
                        // that the stub tests as nonzero.
                        _data.writeInt(TRANSACTION_startDownload);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(notificationClickTaskName);
                    _data.writeString(notificationClickListener);
                    // Flag 0 makes this a blocking call that waits for the reply parcel.
                    boolean _status = this.mRemote.transact(BinderStub.TRANSACTION_startDownload, _data, _reply, 0);
                    // When transact reports false and a fallback exists, the call goes to the
                    // fallback and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startDownload(downloadId, info, notificationClickTaskName, notificationClickListener);
                        return;
                    }
                    // Rethrows an exception recorded by the stub side; otherwise it consumes the
                    // no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setForeground(boolean degrade) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(app.text.StringDecoder.decodeString(""));
                    // True is sent as 1 (the value of TRANSACTION_startDownload) and false as 0,
                    // matching the stub's nonzero test.
                    _data.writeInt(degrade ? TRANSACTION_startDownload : 0);
                    if (!this.mRemote.transact(TRANSACTION_setForeground, _data, _reply, 0) && getDefaultImpl() != null) {
                        _result = getDefaultImpl().setForeground(degrade);
                    } else {
                        _reply.readException();
                        // The result is read only after the exception header, mirroring the order
                        // in which the stub wrote them.
                        _result = (0 != _reply.readInt());
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(app.text.StringDecoder.decodeString(""));
                    // Uses the same fallback rule as the other calls: the default implementation
                    // is used only when transact returns false.
                    if (!this.mRemote.transact(TRANSACTION_getProcessName, _data, _reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getProcessName();
                    } else {
                        _reply.readException();
                        return _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
