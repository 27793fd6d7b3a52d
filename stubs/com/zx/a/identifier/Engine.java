/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the SDK's store, registered with its database module. */
package com.zx.a.identifier;

public class Engine {
    public final SecureStore store;

    Engine() {
        try {
            ComponentRegistry.register(SdkState.appContext, FallbackModule.class, SecureStore.class);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
        store = ComponentRegistry.getComponent(FallbackModule.class, SecureStore.class);
    }

    public static final class EngineHolder {
        public static final Engine INSTANCE = new Engine();
    }
}
