/*
 * Proxy for a binder service that returns one string through transaction code 3, unlike the code 1
 * used by the other proxies in this package. It sends only the interface token, reads a string
 * from the reply, and returns null on any failure.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.StringDecoder;

public interface IOaidService extends IInterface {
   public static final class OaidStub implements IOaidService {
      public IBinder binder;

      public OaidStub(IBinder binder) {
         this.binder = binder;
      }

      @Override
      public final IBinder asBinder() {
         return this.binder;
      }

      /**
       * Not declared on the outer interface, so only callers holding the proxy type can use it.
       */
      public final String getOaidString() {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         String failed;
         try {
            data.writeInterfaceToken(StringDecoder.decodeString(""));
            // The code selects the remote method, so it must match the number the service assigns
            // to this call.
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
         } catch (Exception e) {
            // RemoteException and remote exceptions rethrown by readException both lead to null.
            failed = null;
         } finally {
            data.recycle();
            reply.recycle();
         }

         return failed;
      }
   }
}
