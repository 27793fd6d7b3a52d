/* Stand-in for the Getui push SDK's callback type (com.igexin.push.core.callback.Callback2), which no registry serves: a call with one value, and another to run after it. */
package com.igexin.push.core.callback;

public abstract class Callback2<T> {
    public abstract void call(Object value);

    public final Callback2<T> then(Callback2<T> after) {
        final Callback2<T> first = this;
        return new Callback2<T>() {
            @Override
            public void call(Object value) {
                first.call(value);
                after.call(value);
            }
        };
    }
}
