/*
 * Lets another process check, show and free a loaded interstitial that lives in the ad process,
 * and subscribe to its events. InterstitialStub dispatches incoming codes to the ad; Proxy sends
 * them. isExpired is the only call whose answer comes back: the stub returns the boolean from
 * dispatch and Proxy reads it from the reply Parcel. The other calls send arguments only.
 */
package remote.interstitial.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Across processes: a loaded interstitial of the ad process, shown on another process's word. */
public interface RemoteInterstitial extends IInterface {
    /**
     * Four consecutive codes from FIRST_CALL_TRANSACTION; a code not in this list falls through
     * dispatch without calling anything.
     */
    int IS_EXPIRED = IpcStub.FIRST_CALL_TRANSACTION;
    int SHOW = IpcStub.FIRST_CALL_TRANSACTION + 1;
    int SET_CALLBACK = IpcStub.FIRST_CALL_TRANSACTION + 2;
    int RELEASE = IpcStub.FIRST_CALL_TRANSACTION + 3;

    boolean isExpired() throws RemoteException;

    void show() throws RemoteException;

    void setCallback(RemoteAdCallback callback) throws RemoteException;

    void release() throws RemoteException;

    abstract class InterstitialStub extends IpcStub implements RemoteInterstitial {
        static final String DESCRIPTOR = "remote.interstitial.ipc.RemoteInterstitial";

        public InterstitialStub() {
            super(DESCRIPTOR);
        }

        public static RemoteInterstitial asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteInterstitial ? (RemoteInterstitial) local : new Proxy(binder);
        }

        @Override
        Boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == IS_EXPIRED) {
                // The boxed boolean is the only non-null result dispatch gives; every void call
                // returns null.
                return isExpired();
            } else if (code == SHOW) {
                show();
            } else if (code == SET_CALLBACK) {
                // The callback arrives as a binder and is wrapped through
                // CallbackStub.asInterface, so the ad reports its events back across processes.
                setCallback(RemoteAdCallback.CallbackStub.asInterface(data.readStrongBinder()));
            } else if (code == RELEASE) {
                release();
            }
            return null;
        }
    }

    class Proxy extends IpcStub.Caller implements RemoteInterstitial {
        Proxy(IBinder remote) {
            super(remote, InterstitialStub.DESCRIPTOR);
        }

        @Override
        public boolean isExpired() throws RemoteException {
            // call, unlike send, hands back the reply, which this method must recycle.
            Parcel reply = call(IS_EXPIRED, null);
            try {
                // The answer is read back as an int, any non-zero value meaning expired; the
                // finally recycles the reply even if the read throws.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
            }
        }

        @Override
        public void show() throws RemoteException {
            send(SHOW, null);
        }

        @Override
        public void setCallback(RemoteAdCallback callback) throws RemoteException {
            send(SET_CALLBACK, data -> data.writeStrongBinder(callback != null ? callback.asBinder() : null));
        }

        @Override
        public void release() throws RemoteException {
            send(RELEASE, null);
        }
    }
}
