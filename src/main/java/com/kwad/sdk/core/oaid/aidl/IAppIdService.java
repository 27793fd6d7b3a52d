/*
 * Declares a binder interface with a three-string query, plus a client proxy. The proxy writes the
 * interface token and the three strings, sends transaction code 1, and reads one string back. Any
 * exception during the call yields null.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.StringDecoder;

public interface IAppIdService extends IInterface {
   String queryAppId(String first, String second, String third);

   /**
    * Wraps a remote IBinder as given, without checking its descriptor.
    */
   public static final class AppIdProxy implements IAppIdService {
      public IBinder binder;

      public AppIdProxy(IBinder binder) {
         this.binder = binder;
      }

      @Override
      public final IBinder asBinder() {
         return this.binder;
      }

      @Override
      public final String queryAppId(String first, String second, String third) {
         // Both parcels come from the pool and are recycled in finally, on success and on failure.
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         String failed;
         try {
            data.writeInterfaceToken(StringDecoder.decodeString(""));
            // The strings are written in argument order, which must match the order the remote
            // side reads them.
            data.writeString(first);
            data.writeString(second);
            data.writeString(third);
            this.binder.transact(1, data, reply, 0);
            // readException rethrows an exception reported by the remote side, and the catch below
            // turns it into null.
            reply.readException();
            String result = reply.readString();
            return result;
         } catch (Exception e) {
            failed = null;
         } finally {
            data.recycle();
            reply.recycle();
         }

         return failed;
      }
   }
}
