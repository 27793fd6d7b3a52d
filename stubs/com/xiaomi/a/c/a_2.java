/* Stand-in for VENDOR (com.xiaomi.a.c.a_2), which no registry serves. */
package com.xiaomi.a.c;

public interface a_2 {

    void a(com.xiaomi.a.a.d event);

    void a(java.util.HashMap<String, java.util.ArrayList<com.xiaomi.a.a.d>> cacheMap);

    void a();

    void b();
}
