/*
 * Passes checkSelf exactly when enabled, set at construction or later, is true.
 */
package app.map.core;

public final class FlagBinaryRequest extends HandlerChain {
    public boolean enabled;

    public FlagBinaryRequest(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean checkSelf() {
        return this.enabled;
    }
}
