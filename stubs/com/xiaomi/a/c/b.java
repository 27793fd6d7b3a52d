/* Stand-in for VENDOR (com.xiaomi.a.c.b), which no registry serves. */
package com.xiaomi.a.c;

public interface b {

    void a(com.xiaomi.a.a.d event);

    void a(java.util.HashMap<String, java.util.HashMap<String, com.xiaomi.a.a.d>> cacheMap);

    void a();

    void b();
}
