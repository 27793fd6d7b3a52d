/* Stand-in for the vivo push SDK's internal class (com.vivo.push.model.AppInfo), which no registry serves. */
package com.vivo.push.model;

public class AppInfo {

    public String getPackageName() {
        return null;
    }

    public boolean isBlacklisted() {
        return false;
    }
}
