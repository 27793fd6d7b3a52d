/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.GrsBaseInfo), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {

    public String getIssueCountry() {
        return null;
    }

    public String getRegCountry() {
        return null;
    }

    public String getSerCountry() {
        return null;
    }

    public void setSerCountry(String p0) {
    }

    public Object uniqueCode() {
        return null;
    }

    public static String getGrsParasTag(boolean p0, boolean p1, android.content.Context p2) {
        return null;
    }

    public String getGrsParasKey(boolean p0, boolean p1, android.content.Context p2) {
        return null;
    }

    public boolean getAppName() {
        return false;
    }

    public String getGrsReqParamJoint(boolean p0, boolean p1, String p2, android.content.Context p3) {
        return null;
    }
}
