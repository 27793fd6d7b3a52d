/*
 * Stand-in for the Getui GTC dynamic-config module's request options (com.getui.gtc.dyc.b.b, with its builder a_2),
 * which no registry serves: seven text options, an interval and a result callback.
 */
package com.getui.gtc.dyc.b;

public class b {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private long h;
    private c i;

    public void a(String value) {
        a = value;
    }

    public String a() {
        return a;
    }

    public void b(String value) {
        b = value;
    }

    public String b() {
        return b;
    }

    public void c(String value) {
        c = value;
    }

    public String c() {
        return c;
    }

    public void d(String value) {
        d = value;
    }

    public String d() {
        return d;
    }

    public void e(String value) {
        e = value;
    }

    public String e() {
        return e;
    }

    public void f(String value) {
        f = value;
    }

    public String f() {
        return f;
    }

    public void g(String value) {
        g = value;
    }

    public String g() {
        return g;
    }

    public void h(long value) {
        h = value;
    }

    public long h() {
        return h;
    }

    public void i(c value) {
        i = value;
    }

    public c i() {
        return i;
    }

    public static class a_2 {
        private final b options = new b();

        public a_2 a(String value) {
            options.a(value);
            return this;
        }

        public a_2 b(String value) {
            options.b(value);
            return this;
        }

        public a_2 c(String value) {
            options.c(value);
            return this;
        }

        public a_2 d(String value) {
            options.d(value);
            return this;
        }

        public a_2 e(String value) {
            options.e(value);
            return this;
        }

        public a_2 f(String value) {
            options.f(value);
            return this;
        }

        public a_2 g(long value) {
            options.h(value);
            return this;
        }

        public a_2 h(c value) {
            options.i(value);
            return this;
        }

        public b i() {
            return options;
        }
    }
}
