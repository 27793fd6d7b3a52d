/*
 * Lets another process drive an interstitial loader of the ad process over Binder, either to start
 * a load or to cancel it. LoaderStub maps incoming transaction codes to calls on the loader, and
 * Proxy sends them from the caller's side. A load carries the caller's RemoteAdFinishListener as a
 * binder, so the ad process answers through that listener's proxy.
 */
package remote.interstitial.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Across processes: an interstitial loader of the ad process, driven by another process. */
public interface RemoteAdLoader extends IInterface {
    int CANCEL = IpcStub.FIRST_CALL_TRANSACTION;
    int LOAD = IpcStub.FIRST_CALL_TRANSACTION + 1;

    void cancel() throws RemoteException;

    void load(RemoteAdFinishListener listener) throws RemoteException;

    abstract class LoaderStub extends IpcStub implements RemoteAdLoader {
        static final String DESCRIPTOR = "remote.interstitial.ipc.RemoteAdLoader";

        public LoaderStub() {
            super(DESCRIPTOR);
        }

        public static RemoteAdLoader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteAdLoader ? (RemoteAdLoader) local : new Proxy(binder);
        }

        @Override
        Boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == CANCEL) {
                cancel();
            } else if (code == LOAD) {
                // The listener arrives as a raw binder and becomes a RemoteAdFinishListener proxy
                // here, so the loader's report of the result is itself a transaction back to the
                // caller.
                load(RemoteAdFinishListener.FinishListenerStub.asInterface(data.readStrongBinder()));
            }
            return null;
        }
    }

    class Proxy extends IpcStub.Caller implements RemoteAdLoader {
        Proxy(IBinder remote) {
            super(remote, LoaderStub.DESCRIPTOR);
        }

        @Override
        public void cancel() throws RemoteException {
            // cancel carries no arguments, so no writer is passed.
            send(CANCEL, null);
        }

        @Override
        public void load(RemoteAdFinishListener listener) throws RemoteException {
            // A null listener is sent as a null binder, which the stub's asInterface turns back
            // into null.
            send(LOAD, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null));
        }
    }
}
