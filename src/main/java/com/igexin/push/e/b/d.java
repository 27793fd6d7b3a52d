/*
 * Periodic check, held as one static instance in the nested holder a_2. Each time it fires it
 * first reschedules itself e milliseconds ahead, with e starting at com.igexin.push.config.d.z.
 * When the same six conditions that e_2.b() combines as canReconnect all hold, it makes sure
 * channel c_2 uses a com.igexin.push.c.d strategy and asks the e_2 task to run after 100 ms. g()
 * registers it with the scheduler on the first call and then schedules it; h() postpones it by a
 * week.
 */
package com.igexin.push.e.b;

import app.text.StringDecoder;
import com.igexin.push.c.b_2;
import com.igexin.push.c.c_2;
import com.igexin.push.core.o_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class d extends f {

    public static final String d_3 = StringDecoder.decodeString("");

    public static final int a = 20160629;
    /**
     * 604800000 ms is 7 days (7 × 24 × 3600 × 1000), the base period and the delay used by h().
     */
    public static final long b_4 = 604800000L;

    public long e;
    /**
     * Set once g() has handed this task to the scheduler, so later g() calls only reschedule.
     */
    public AtomicBoolean f;

    public d() {
        super(b_4, (byte) 0);
        this.e = com.igexin.push.config.d.z;
        this.f = new AtomicBoolean(false);
        p = true;
    }

    public static d p() {
        return a_2.a();
    }

    @Override
    public final void b() {
        // Reschedule next check
        a(this.e, TimeUnit.MILLISECONDS);

        boolean quietHours = com.igexin.push.f.c.a(System.currentTimeMillis());

        if (!com.igexin.push.core.e_2.u && com.igexin.push.core.e_2.n && com.igexin.push.core.e_2.p
                && com.igexin.push.core.e_2.s && !quietHours && com.igexin.push.f.c.a()) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);

            // Replace the current strategy with a com.igexin.push.c.d one
            c_2 channel = c_2.b.a();
            // Acts only when the channel's b_3 flag is set; a null strategy is left as null.
            if (channel.b_3) {
                b_2 currentStrategy = channel.e;
                if (currentStrategy != null && !(currentStrategy instanceof com.igexin.push.c.d)) {
                    channel.e = new com.igexin.push.c.d();
                }
            }

            // The 100 ms delay is also stored in com.igexin.push.core.e_2.O, which e_2.h() uses as
            // its delay.
            com.igexin.push.core.e_2.O = 100L;
            e_2.g().a(com.igexin.push.core.e_2.O);
        }
    }

    @Override
    public final int c() {
        return a;
    }

    public final void g() {
        if (!f.get()) {
            com.igexin.c.a.b.e_2.a().a(this, false, true);
            f.set(true);
        }
        a(e);
    }

    public final void h() {
        a(b_4, TimeUnit.MILLISECONDS);
    }

    private void a(long delayMs) {
        a(delayMs, TimeUnit.MILLISECONDS);
    }

    public static final class a_2 {
        public static final d a = new d();

        public static d a() {
            return a;
        }
    }
}
