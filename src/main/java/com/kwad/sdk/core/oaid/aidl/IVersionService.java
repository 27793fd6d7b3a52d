/*
 * Binder interface exposing a version string, plus a proxy that sends the interface token under
 * transaction code 1 and reads one string back. A failure anywhere in the call returns null
 * instead of throwing.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.StringDecoder;

public interface IVersionService extends IInterface {
   /**
    * The proxy implementation returns null when the remote call fails.
    */
   String getVersion();

   public static final class VersionProxy implements IVersionService {
      public IBinder binder;

      public VersionProxy(IBinder binder) {
         this.binder = binder;
      }

      @Override
      public final IBinder asBinder() {
         return this.binder;
      }

      @Override
      public final String getVersion() {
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
            data.recycle();
            reply.recycle();
         }

         return failed;
      }
   }
}
