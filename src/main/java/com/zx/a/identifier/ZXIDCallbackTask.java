/*
 * Runnable that asks the cached ZXIDManager to deliver an ID to the listener. On any Throwable, a
 * non-null listener gets onFailed with code 10000 and the error message, and the error is then
 * passed to ErrorReporter.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import com.zx.sdk.api.ZXIDListener;

public class ZXIDCallbackTask implements Runnable {

   public final ZXIDListener listener;

   @Override
   public void run() {
      try {
         ZXIDManager manager = Sdk.getCache();
         manager.a(this.listener);
      } catch (Throwable error) {
         ZXIDListener callback = this.listener;
         if (callback != null) {
            callback.onFailed(10000, error.getMessage());
         }

         ErrorReporter.report(error, MessageBuilder.createMessage(StringDecoder.decodeString("")));
      }
   }

   public ZXIDCallbackTask(Sdk sdk, ZXIDListener listener) {
      super();
      this.listener = listener;
   }
}
