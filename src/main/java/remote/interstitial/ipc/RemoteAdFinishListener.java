/*
 * Carries the end of a remote interstitial load across a Binder boundary: the listener gets either
 * an error or a handle to the loaded ad. FinishListenerStub turns each incoming transaction code
 * back into a method call, and Proxy writes that code's arguments into a Parcel. asInterface picks
 * between the two for a binder.
 */
package remote.interstitial.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oh.ad.core.remoteinterstitial.OhRemoteAdError;

/** Across processes: how a remote interstitial load ends, with the loaded ad or the error. */
public interface RemoteAdFinishListener extends IInterface {
    /**
     * Stub and proxy agree only through these codes and the order of what they write and read, so
     * a change on one side must be made on the other.
     */
    int ON_AD_FINISHED = IpcStub.FIRST_CALL_TRANSACTION;
    int SET_INTERSTITIAL = IpcStub.FIRST_CALL_TRANSACTION + 1;

    void onAdFinished(OhRemoteAdError error) throws RemoteException;

    void setInterstitial(RemoteInterstitial ad) throws RemoteException;

    abstract class FinishListenerStub extends IpcStub implements RemoteAdFinishListener {
        static final String DESCRIPTOR = "remote.interstitial.ipc.RemoteAdFinishListener";

        public FinishListenerStub() {
            super(DESCRIPTOR);
        }

        public static RemoteAdFinishListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the stub itself when the binder lives in this process,
            // so calls skip parceling; a foreign binder gets a Proxy and a null binder gives null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteAdFinishListener ? (RemoteAdFinishListener) local : new Proxy(binder);
        }

        @Override
        Boolean dispatch(int code, Parcel data) throws RemoteException {
            if (code == ON_AD_FINISHED) {
                // The leading int marks whether an error follows: 1 then the parcelled error, or 0
                // and nothing, which arrives as null.
                onAdFinished(data.readInt() != 0 ? OhRemoteAdError.CREATOR.createFromParcel(data) : null);
            } else if (code == SET_INTERSTITIAL) {
                setInterstitial(RemoteInterstitial.InterstitialStub.asInterface(data.readStrongBinder()));
            }
            return null;
        }
    }

    class Proxy extends IpcStub.Caller implements RemoteAdFinishListener {
        Proxy(IBinder remote) {
            super(remote, FinishListenerStub.DESCRIPTOR);
        }

        @Override
        public void onAdFinished(OhRemoteAdError error) throws RemoteException {
            send(ON_AD_FINISHED, data -> {
                data.writeInt(error != null ? 1 : 0);
                if (error != null) {
                    error.writeToParcel(data, 0);
                }
            });
        }

        @Override
        public void setInterstitial(RemoteInterstitial ad) throws RemoteException {
            // The ad travels as its binder and the receiving stub wraps it again through
            // InterstitialStub.asInterface.
            send(SET_INTERSTITIAL, data -> data.writeStrongBinder(ad != null ? ad.asBinder() : null));
        }
    }
}
