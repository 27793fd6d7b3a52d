/* Stand-in for the Getui push SDK's internal class (com.igexin.base.logging.Logger), which no registry serves. */
package com.igexin.base.logging;

public interface Logger {

    void enableLog(boolean enabled);

    boolean isEnabled();

    void log(String message);
}
