/*
 * Proxy for a binder service with two calls: a string identifier and a limit-tracking flag. Both
 * calls send only the interface token with transaction code 1 and differ only in how they read the
 * reply: a string for getIdentifier and an int for isLimitTrackingEnabled. On failure they return
 * null or false.
 */
package com.kwad.sdk.core.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.text.StringDecoder;

public interface IIdentifierService extends IInterface {
   public static final class IdentifierProxy implements IIdentifierService {
      public IBinder binder;

      public IdentifierProxy(IBinder binder) {
         this.binder = binder;
      }

      @Override
      public final IBinder asBinder() {
         return this.binder;
      }

      /**
       * Returns the reply string, or null on any exception.
       */
      public final String getIdentifier() {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         String failed;
         try {
            data.writeInterfaceToken(StringDecoder.decodeString(""));
            this.binder.transact(1, data, reply, 0);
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

      /**
       * Returns true only when the reply int is 0. For example, a reply of 0 gives true, while a
       * reply of 1 or a failed call gives false.
       */
      public final boolean isLimitTrackingEnabled() {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         // The false default is what the method returns when the call throws.
         boolean enabled = false;

         try {
            data.writeInterfaceToken(StringDecoder.decodeString(""));
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            if (reply.readInt() == 0) {
               enabled = true;
            }
         } catch (Exception e) {
            // a failed call reports false
         } finally {
            data.recycle();
            reply.recycle();
         }

         return enabled;
      }
   }
}
