/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.PermissionChecker), which no registry serves. */
package com.vivo.push.util;

public class PermissionChecker {

    public static int check(com.vivo.push.message.BaseCommand p0) {
        return 0;
    }
}
