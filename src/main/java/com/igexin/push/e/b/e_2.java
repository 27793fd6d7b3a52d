/*
 * Reconnect check, kept as a synchronized lazy singleton, that fires every 20 minutes by default.
 * Each run refreshes e_2.n and logs the state flags. It backs off 20 minutes when any reconnect
 * condition fails, or 15 minutes when c.f() is false and e_2.A is empty. Otherwise it counts runs
 * that arrive within 2.5 s of the previous one, and after more than 30 such runs inside 72 s of
 * the last reset it clears stored state and resets the counter. It then calls k_2.a(), sends a g_2
 * message when the conditions still allow, and reschedules itself 30 minutes ahead.
 */
package com.igexin.push.e.b;

import android.os.SystemClock;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.push.protocol.g_2;
import com.igexin.push.core.dispatch.b_2;
import com.igexin.push.core.d_2;
import com.igexin.push.core.e.f$14;
import com.igexin.push.core.k_2;
import com.igexin.push.core.o_2;

import java.util.concurrent.TimeUnit;

public final class e_2 extends f {

    public static final String d = StringDecoder.decodeString("");

    public static final int b = -2147483641;

    public static e_2 e;
    /**
     * Wall-clock time of the previous run that got past the early returns, used for the 2.5 s
     * spacing test.
     */
    public long f_3;

    /**
     * Elapsed-realtime mark that opens the 72-second window; set at construction and after each
     * reset.
     */
    public long a;

    public e_2() {
        super(1200000L, (byte) 0);
        p = true;
        f_3 = System.currentTimeMillis();
        a = SystemClock.elapsedRealtime();
    }

    private void c(long value) {
        this.a = value;
    }

    public static synchronized e_2 g() {
        if (e == null) {
            e = new e_2();
        }
        return e;
    }

    @Override
    public final void b() {
        b_2.d();
        b_2.l();

        boolean quietHours = com.igexin.push.f.c.a(System.currentTimeMillis());
        boolean afterExpiry = com.igexin.push.f.c.a();
        // Refreshed before the flags are read, so the check below sees the current value of c.e().
        com.igexin.push.core.e_2.n = com.igexin.push.f.c.e();

        com.igexin.c.a.c.a_2.a(o_2.c_3);

        boolean networkConnected = com.igexin.push.core.e_2.n;
        boolean heartbeatRunning = com.igexin.push.core.e_2.u;
        boolean stoppedByAdmin = com.igexin.push.core.e_2.p;
        boolean loopFlag = com.igexin.push.core.e_2.s;

        com.igexin.c.a.c.a_2.a(o_2.c_3);

        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendBoolean(sb, com.igexin.push.core.e_2.n, "");
        LogMessages.appendBoolean(sb, com.igexin.push.core.e_2.u, "");
        LogMessages.appendBoolean(sb, com.igexin.push.core.e_2.p, "");
        sb.append(com.igexin.push.core.e_2.s).append(StringDecoder.decodeString(""))
            .append(quietHours).append(StringDecoder.decodeString(""))
            .append(afterExpiry);

        com.igexin.c.a.c.a_2.a(sb.toString(), new Object[0]);

        // All six must hold: n, p and s set, u clear, the current time outside the span c.a(long)
        // reports, and c.a() true.
        boolean canReconnect = com.igexin.push.core.e_2.n && !com.igexin.push.core.e_2.u
            && com.igexin.push.core.e_2.p && com.igexin.push.core.e_2.s && !quietHours && afterExpiry;

        if (!canReconnect) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
            // Both early exits reschedule, so the task keeps firing: 1200000 ms is 20 minutes
            // here, and 900000 ms is 15 minutes below.
            a(1200000L, TimeUnit.MILLISECONDS);
            return;
        }

        if (!com.igexin.push.f.c.f() && TextUtils.isEmpty(com.igexin.push.core.e_2.A)) {
            a(900000L, TimeUnit.MILLISECONDS);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
            return;
        }

        com.igexin.c.a.c.a_2.a(o_2.c_3);
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);

        // Count runs that follow the previous one within 2.5 s
        long sinceLast = System.currentTimeMillis() - f_3;
        if (sinceLast < 2500L) {
            com.igexin.push.core.e_2.r++;
        }

        // Example: r is at 30 and another run arrives 1 s after the last, so r becomes 31, which
        // is more than 30; if under 72000 ms of elapsed realtime have passed since a, the reset
        // runs.
        if (com.igexin.push.core.e_2.r > 30 && Math.abs(SystemClock.elapsedRealtime() - a) < 72000.0) {
            com.igexin.push.core.e.f.a();
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            String previousValue = com.igexin.push.core.e_2.A;
            StringBuilder resetSb = LogMessages.builderOf(o_2.c_3);
            LogMessages.appendStrings(resetSb, com.igexin.push.core.e.f.a, "");
            resetSb.append(com.igexin.push.core.e_2.A);
            com.igexin.c.a.c.a_2.a(resetSb.toString(), new Object[0]);
            // e_2.L is cleared before f.d() runs, and the value read afterwards is what f$14
            // receives on the scheduler.
            com.igexin.push.core.e_2.L = null;
            com.igexin.push.core.e.f.d();
            com.igexin.push.core.e.f db = com.igexin.push.core.e.f.a();
            String cleared = com.igexin.push.core.e_2.L;
            com.igexin.c.a.b.e_2.a().a(new f$14(db, cleared), false, true);
            com.igexin.push.core.e.f.a().b();
            // Resetting r and moving a to now starts a fresh count and a fresh 72-second window.
            com.igexin.push.core.e_2.r = 0;
            g().c(SystemClock.elapsedRealtime());
        }

        // Updated only on runs that reach this point, so runs that returned early don't shorten
        // the next spacing test.
        f_3 = System.currentTimeMillis();
        k_2.a();

        int result = 0;
        // The s, time-span and c.a() checks are repeated here, after k_2.a() has run.
        if (com.igexin.push.core.e_2.s && !com.igexin.push.f.c.a(System.currentTimeMillis())
                && com.igexin.push.f.c.a()) {
            g_2 hello = new g_2();
            hello.b = com.igexin.push.core.e_2.a;
            // A negative return from the send counts as failure (result 0); zero or more counts as
            // success (result 1).
            int sent = d_2.a_2.a().i.a(StringDecoder.decodeString(""), hello, true);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);

            StringBuilder sendSb = new StringBuilder(StringDecoder.decodeString(""));
            sendSb.append(sent);
            com.igexin.c.a.c.a_2.a(sendSb.toString(), new Object[0]);
            if (sent >= 0) {
                result = 1;
            } else {
                com.igexin.c.a.c.a_2.a(o_2.c_3);
                result = 0;
            }
        } else {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(o_2.c_3);
            com.igexin.c.a.c.a_2.a(StringDecoder.decodeString(""), new Object[0]);
            // result is -1 when the send was skipped; only result 1 is logged further.
            result = -1;
        }

        if (result == 1) {
            com.igexin.c.a.c.a_2.a(o_2.c_3);
        }

        // After a full run the next check is 1800000 ms, 30 minutes, ahead, whatever the result.
        a(1800000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final int c() {
        // Equal to the constant b.
        return -2147483641; // 0x80000007
    }

    /**
     * Logs the requested delay, then schedules the next run; d.b() calls this with 100 ms.
     */
    public final void a(long delay) {
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        com.igexin.c.a.c.a_2.a(o_2.c_3);
        StringBuilder delaySb = new StringBuilder(StringDecoder.decodeString(""));
        delaySb.append(delay);
        com.igexin.c.a.c.a_2.a(delaySb.toString(), new Object[0]);
        a(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void d() {
    }

    @Override
    public final void d_() {
        super.d_();
    }

    /**
     * Uses the delay stored in com.igexin.push.core.e_2.O, which d.b() sets to 100.
     */
    private void h() {
        a(com.igexin.push.core.e_2.O);
    }
}
