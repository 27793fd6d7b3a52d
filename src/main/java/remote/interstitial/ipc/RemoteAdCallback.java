/*
 * Defines four event callbacks and their binder plumbing: CallbackStub receives transactions and
 * maps each code to one abstract callback, and Proxy sends the same events from another process.
 * Both sides must agree on the codes, counted up from FIRST_CALL_TRANSACTION, and on DESCRIPTOR,
 * which IpcStub writes and checks as the interface token.
 */
package remote.interstitial.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oh.ad.core.remoteinterstitial.OhRemoteAdError;

/** Across processes: the events of a shown remote interstitial. */
public interface RemoteAdCallback extends IInterface {
    /**
     * Codes go out on the wire by value, so both processes must use the same numbering.
     */
    int ON_AD_FAILED = IpcStub.FIRST_CALL_TRANSACTION;
    int ON_AD_DISPLAYED = IpcStub.FIRST_CALL_TRANSACTION + 1;
    int ON_AD_CLICKED = IpcStub.FIRST_CALL_TRANSACTION + 2;
    int ON_AD_CLOSED = IpcStub.FIRST_CALL_TRANSACTION + 3;

    void onAdFailed(OhRemoteAdError error) throws RemoteException;

    void onAdDisplayed() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdClosed() throws RemoteException;

    abstract class CallbackStub extends IpcStub implements RemoteAdCallback {
        static final String DESCRIPTOR = "remote.interstitial.ipc.RemoteAdCallback";

        public CallbackStub() {
            super(DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a Proxy that sends parcels.
         */
        public static RemoteAdCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteAdCallback ? (RemoteAdCallback) local : new Proxy(binder);
        }

        @Override
        Boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == ON_AD_FAILED) {
                // The error travels as a presence int followed by its parcel form, so a null error
                // arrives back as null.
                onAdFailed(data.readInt() != 0 ? OhRemoteAdError.CREATOR.createFromParcel(data) : null);
            } else if (code == ON_AD_DISPLAYED) {
                onAdDisplayed();
            } else if (code == ON_AD_CLICKED) {
                onAdClicked();
            } else if (code == ON_AD_CLOSED) {
                onAdClosed();
            }
            // No callback returns a value, so the reply carries only the header; in-range codes
            // that match no event are ignored.
            return null;
        }
    }

    class Proxy extends IpcStub.Caller implements RemoteAdCallback {
        Proxy(IBinder remote) {
            super(remote, CallbackStub.DESCRIPTOR);
        }

        @Override
        public void onAdFailed(OhRemoteAdError error) throws RemoteException {
            send(ON_AD_FAILED, data -> {
                // Writes the presence flag that dispatch reads before it decides whether to
                // unparcel an error.
                data.writeInt(error != null ? 1 : 0);
                if (error != null) {
                    error.writeToParcel(data, 0);
                }
            });
        }

        @Override
        public void onAdDisplayed() throws RemoteException {
            send(ON_AD_DISPLAYED, null);
        }

        @Override
        public void onAdClicked() throws RemoteException {
            send(ON_AD_CLICKED, null);
        }

        @Override
        public void onAdClosed() throws RemoteException {
            send(ON_AD_CLOSED, null);
        }
    }
}
