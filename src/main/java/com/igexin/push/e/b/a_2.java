/*
 * Keeps a process-wide list of c tasks, and each time it fires it runs every task whose b()
 * returns true and stamps it with the current time through a(long). The single instance is created
 * lazily with double-checked locking on the volatile field b. After the pass it reschedules itself
 * 360000 ms (6 minutes) ahead and hands itself to the scheduler from com.igexin.c.a.b.e_2.a().
 */
package com.igexin.push.e.b;

import com.igexin.push.core.dispatch.b_2;
import com.igexin.push.core.o_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a_2 extends f {
    public static volatile a_2 b;

    public List<c> a;

    public a_2() {
        super(60000L, (byte) 0);
        p = true;
        a = new ArrayList<>();
    }

    public static a_2 g() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    /**
     * Duplicates, judged by equals, are rejected and return false, so registering a task twice
     * leaves one entry.
     */
    public final boolean a(c task) {
        if (a != null && !a.contains(task)) {
            return a.add(task);
        }
        return false;
    }

    @Override
    public final void b() {
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        b_2.d();
        b_2.l();
        for (c task : a) {
            if (task.b()) {
                task.a();
                task.a(System.currentTimeMillis());
            }
        }
        h();
        com.igexin.c.a.b.e_2.a().a(this);
    }

    @Override
    public final int c() {
        return 0;
    }

    private void h() {
        a(360000L, TimeUnit.MILLISECONDS);
    }
}
