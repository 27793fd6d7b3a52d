/* Stand-in for the GDT ad SDK's plugin error (com.qq.e, not served; the tree names it so): a plugin class is not to be had. */
package com.qq.e.comm.managers.plugin;

public class PreloginHelper extends Exception {
    public PreloginHelper(String message) {
        super(message);
    }

    public PreloginHelper(String message, Throwable cause) {
        super(message, cause);
    }
}
