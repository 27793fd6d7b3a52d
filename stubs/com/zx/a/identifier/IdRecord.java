/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the vendor OAID that AesUtils.prepare read. */
package com.zx.a.identifier;

public class IdRecord {
    String id = "";
    int version;
    int status;

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }
}
