/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connect.DelayStrategy), which no registry serves. */
package com.igexin.push.connect;

public interface DelayStrategy {

    long nextDelay();
}
