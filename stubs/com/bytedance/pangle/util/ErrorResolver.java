/* Stand-in for the plugin framework's pair of values (com.bytedance.pangle, not served; the tree names it so). */
package com.bytedance.pangle.util;

public final class ErrorResolver<F, S> {
    public final F first;
    public final S second;

    public ErrorResolver(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
