/* Stand-in for the Getui push SDK's user logger (com.igexin.sdk.IUserLoggerInterface), which no registry serves: where the app takes the SDK's log lines. */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
