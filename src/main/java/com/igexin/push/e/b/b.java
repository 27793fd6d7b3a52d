/*
 * Recurring task, kept as one lazily created instance, whose interval comes from j_2.a().b(). Each
 * run records the wall-clock time in e_2.P. It then calls b_2.d() and b_2.g() when e_2.u is set,
 * or otherwise reschedules itself through h().
 */
package com.igexin.push.e.b;

import app.text.StringDecoder;
import com.igexin.push.core.dispatch.b_2;
import com.igexin.push.core.j_2;
import com.igexin.push.core.o_2;

import java.util.concurrent.TimeUnit;

public final class b extends f {

    public static final int a = -2147483642;

    public static final String b = StringDecoder.decodeString("");

    public static b d;

    public b() {
        super(j_2.a().b(), (byte) 0);
        p = true;
    }

    public static b g() {
        if (d == null) {
            d = new b();
        }
        return d;
    }

    public static void p() {
    }

    @Override
    public final void b() {
        b_2.d();
        b_2.l();

        com.igexin.push.core.e_2.P = System.currentTimeMillis();

        com.igexin.c.a.c.a_2.a(o_2.c_3);

        long currentTime = com.igexin.push.core.e_2.P;
        // In this branch the task does not reschedule itself; only the else branch calls h().
        if (com.igexin.push.core.e_2.u) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            System.currentTimeMillis();
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
            b_2.d();
            b_2.g();
        } else {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
            h();
        }
    }

    @Override
    public final int c() {
        // -0x7FFFFFFA is -2147483642, equal to the constant a.
        return -0x7FFFFFFA; // 0x80000006
    }

    @Override
    public final void d_() {
        super.d_();
        // Reschedules only while the inherited m flag is false.
        if (!m) {
            h();
        }
    }

    @Override
    public final void d() {
    }

    public final void h() {
        // The delay is fetched again on every call, so a changed value from j_2 takes effect at
        // the next scheduling.
        long delay = j_2.a().b();
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        a(delay, TimeUnit.MILLISECONDS);
    }
}
