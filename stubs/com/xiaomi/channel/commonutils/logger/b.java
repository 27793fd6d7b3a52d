/* Stand-in for VENDOR (com.xiaomi.channel.commonutils.logger.b), which no registry serves. */
package com.xiaomi.channel.commonutils.logger;

public interface b {

    void a(Exception p0);

    void a(java.io.IOException p0);

    void c(String p0);

    void a(java.security.GeneralSecurityException p0);

    void d(String p0);

    void a(String p0, Exception p1);

    void a(String p0);

    void a(android.database.SQLException p0);
}
