/*
 * Binder interface with one string getter, plus a proxy that sends the interface token under
 * transaction code 1. The proxy returns the reply string, or null when the call or the reply read
 * fails.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.StringDecoder;

public interface IOaidInfo extends IInterface {
   String getOaid();

   public static final class OaidInfoProxy implements IOaidInfo {
      public IBinder binder;

      public OaidInfoProxy(IBinder binder) {
         this.binder = binder;
      }

      @Override
      public final IBinder asBinder() {
         return this.binder;
      }

      @Override
      public final String getOaid() {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         String failed;
         try {
            data.writeInterfaceToken(StringDecoder.decodeString(""));
            this.binder.transact(1, data, reply, 0);
            // A remote exception is rethrown here and turned into null by the catch.
            reply.readException();
            String result = reply.readString();
            return result;
         } catch (Exception e) {
            failed = null;
         } finally {
            // Recycling in finally returns both parcels to the pool on every path.
            reply.recycle();
            data.recycle();
         }

         return failed;
      }
   }
}
