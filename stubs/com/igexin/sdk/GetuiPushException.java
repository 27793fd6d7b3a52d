/* Stand-in for the Getui push SDK's setup error (com.igexin.sdk.GetuiPushException), which no registry serves. */
package com.igexin.sdk;

public class GetuiPushException extends Exception {
    public GetuiPushException() {
    }

    public GetuiPushException(String message) {
        super(message);
    }
}
