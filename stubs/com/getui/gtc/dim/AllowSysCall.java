/* Stand-in for the Getui GTC device-info module (com.getui.gtc.dim), which no registry serves: may a read call the system. */
package com.getui.gtc.dim;

public enum AllowSysCall {
    ALL_ALLOW,
    NOT_ALLOW
}
