/*
 * Coordinates identifier retrieval around a ZXModule. The constructor registers stats and event
 * handlers in a ModuleRegistry under decoded names, then runs the native a(Context) with
 * SdkState's app context, reporting any failure instead of throwing it. The module field starts
 * null, so start() relies on that setup to assign it. The other native overloads return an ID or
 * deliver it to a listener. SingletonHolder creates one instance on first use.
 */
package com.zx.a.identifier;

import android.content.Context;

import app.text.StringDecoder;

import com.zx.module.annotation.Java2C;
import com.zx.module.base.ZXModule;
import com.zx.module.exception.ZXModuleInvokeException;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class ZXIDManager {

   public static final AtomicBoolean initialized = new AtomicBoolean(false);
   public ZXModule module;
   public final ModuleRegistry registry;
   public final StatsHandler statsHandler;
   public final EventHandler eventHandler;

   public ZXIDManager() {
      super();
      this.module = null;
      this.registry = new ModuleRegistry();
      this.statsHandler = new StatsHandler();
      this.eventHandler = new EventHandler();
      this.registry.register(StringDecoder.decodeString(""), this.statsHandler);
      this.registry.register(StringDecoder.decodeString(""), this.eventHandler);

      try {
         Context context = SdkState.appContext;
         this.a(context);
      } catch (Throwable error) {
         ErrorReporter.report(error, MessageBuilder.createMessage(StringDecoder.decodeString("")));
      }
   }

   @Java2C.Method2C
   public native ZXID a(boolean force) throws ZXModuleInvokeException, JSONException;

   /**
    * Wraps any exception from the module, including a NullPointerException while module is still
    * null, in a ZXIDException with the original as its cause.
    */
   public void start() throws ZXIDException {
      try {
         this.module.start();
      } catch (Exception exception) {
         throw new ZXIDException(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(exception.getMessage()).toString(),
            exception);
      }
   }

   @Java2C.Method2C
   public native void a(Context context) throws ZXIDException;

   @Java2C.Method2C
   public native void a(ZXIDListener listener) throws ZXIDException;

   public static class SingletonHolder {

      public static final ZXIDManager instance = new ZXIDManager();

   }
}
