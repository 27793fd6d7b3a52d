/* Stand-in for VENDOR (com.huawei.hms.availableupdate.ProgressFileOutputStream), which no registry serves. */
package com.huawei.hms.availableupdate;

public abstract class ProgressFileOutputStream {

    public ProgressFileOutputStream(java.io.File p0, int p1) {
    }

    public void write(byte[] buffer, int byteOffset, int byteCount) {
    }

    public ProgressFileOutputStream() {
    }
}
