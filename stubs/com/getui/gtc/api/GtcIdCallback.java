/* Stand-in for the Getui GTC API (com.getui.gtc.api), which no registry serves: the binder callback that gets the GTC id. */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GtcIdCallback extends IInterface {
    void onSuccess(String id) throws RemoteException;

    void onFailure(String errorMsg) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, this one has no onTransact, asInterface or descriptor, so
     * a call that arrives from another process through the binder never reaches onSuccess or
     * onFailure; only calls made in the same process on the object itself do.
     */
    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
