/* Stand-in for the Getui push SDK's internal class (com.igexin.base.api.SharedPreferencesManager), which no registry serves. */
package com.igexin.base.api;

public class SharedPreferencesManager {

    public static com.igexin.base.api.SharedPreferencesManager get(String p0) {
        return null;
    }

    public String getParam(String p0, String p1) {
        return null;
    }

    public void saveParam(String p0, String p1) {
    }

    public Object getParam(String p0, Object p1) {
        return null;
    }
}
