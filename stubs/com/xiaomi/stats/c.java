/* Stand-in for VENDOR (com.xiaomi.stats.c), which no registry serves. */
package com.xiaomi.stats;

public class c {

    public Object e;

    public Object f;

    public Object g;

    public Object a;

    public Object b_4;

    public Object c;

    public Object b() {
        return null;
    }
}
