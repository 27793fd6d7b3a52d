/*
 * Connects a ClientService to the host module framework. onCreate builds the service, schedules
 * its InitTask once on the shared scheduled executor, and gives it to the JsBridge.
 * setMessageListener and start cast the stored controller back to ClientService, so onCreate must
 * run before either of them. Synchronous and asynchronous invocations are forwarded unchanged to
 * the bridge.
 */
package com.zx.a.identifier;

import android.content.Context;

import app.text.StringDecoder;

import com.zx.module.base.Callback;
import com.zx.module.base.Listener;
import com.zx.module.base.ZXModule;
import com.zx.module.context.ContextHolder;
import com.zx.module.exception.ZXModuleInvokeException;
import com.zx.module.exception.ZXModuleOnCreateException;
import com.zx.module.exception.ZXModuleOnDestroyException;
import com.zx.module.exception.ZXModuleStartException;

public class CoreModule implements ZXModule {

    /**
     * Created with the module, but it has no controller until the end of onCreate.
     */
    public final JsBridge bridge = new JsBridge();
    public ConfigSource controller;

    @Override
    public void onCreate(final ContextHolder contextHolder) throws ZXModuleOnCreateException {
        final ClientService service = new ClientService();
        controller = service;
        Context ctx = (Context) contextHolder.getContext();
        try {
            // 只初始化一次，初始化在后台线程执行
            if (!service.initialized.getAndSet(true)) {
                ExecutorPool.ExecutorHolder.INSTANCE.scheduledExecutor.execute(new InitTask(service, ctx));
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, MessageBuilder.createMessage(StringDecoder.decodeString("")));
            // Clears the flag after a scheduling failure so a later attempt on this service can
            // schedule initialisation again.
            service.initialized.set(false);
        }
        // Runs even when scheduling failed, so the bridge always receives the current service.
        bridge.controller = controller;
    }

    @Override
    public void setMessageListener(final Listener listener) {
        final ClientService service = (ClientService) controller;
        // Replaces any earlier listener; the host listener is reached only through the
        // StatusFilterListener wrapper.
        service.listener = new StatusFilterListener(service, listener);
    }

    @Override
    public void start() throws ZXModuleStartException {
        final ClientService service = (ClientService) controller;
        // compareAndSet lets repeated start calls schedule just one FetchTask while running stays
        // true.
        if (service.running.compareAndSet(false, true)) {
            ExecutorPool.ExecutorHolder.INSTANCE.scheduledExecutor.execute(new FetchTask(service));
        }
    }

    @Override
    public String getModuleIdentifier() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getModuleVersion() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String invoke(final String action, final String data) throws ZXModuleInvokeException {
        return bridge.dispatch(action, data);
    }

    @Override
    public String invokeAsync(final String action, final String data, final Callback callback) throws ZXModuleInvokeException {
        return bridge.dispatchAsync(action, data, callback);
    }

    @Override
    public void onDestroy() throws ZXModuleOnDestroyException {
    }
}
