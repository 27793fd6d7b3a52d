/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: a failure of the id manager. */
package com.zx.a.identifier;

public class ZXIDException extends Exception {
    public ZXIDException(String message, Throwable cause) {
        super(message, cause);
    }
}
