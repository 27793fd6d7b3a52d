/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.callback.Callback2), which no registry serves. */
package com.igexin.push.core.callback;

public abstract class Callback2<T> {

    public void call(java.io.RandomAccessFile p0) {
    }

    public void call(Object obj) {
    }
}
