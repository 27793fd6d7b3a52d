/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: whether the device's OAID supplier answered, and when. */
package com.zx.a.identifier;

public class EnvironmentState {
    public int status;
    public String detail = "";
    public long timestamp;

    public static final class SingletonHolder {
        public static final EnvironmentState instance = new EnvironmentState();
    }
}
