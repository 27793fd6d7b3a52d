/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.IUserLoggerInterface), which no registry serves. */
package com.igexin.sdk;

public class IUserLoggerInterface {

    public void log(String p0) {
    }
}
