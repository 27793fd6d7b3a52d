/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: holds the vendor OAID record. */
package com.zx.a.identifier;

public class IdentityStore {
    public final IdRecord record = new IdRecord();

    public static final class SingletonHolder {
        public static final IdentityStore instance = new IdentityStore();
    }
}
