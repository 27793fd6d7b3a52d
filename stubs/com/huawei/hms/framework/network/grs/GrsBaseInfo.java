/*
 * Stand-in for the Huawei GRS SDK's request parameters (com.huawei.hms.framework.network.grs.GrsBaseInfo; not served):
 * the app name and the three countries that route a lookup, the keys that its caches are filed under, and the
 * query parameters that a lookup sends.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /** The parameters joined into one text, the same for equal parameters. */
    public String uniqueCode() {
        return appName + "#" + serCountry + "#" + regCountry + "#" + issueCountry;
    }

    /** The key that the caches of one app's lookups with these parameters are filed under. */
    public String getGrsParasKey(boolean withAppVersion, boolean withCountries, Context context) {
        return context.getPackageName() + "#" + uniqueCode();
    }

    /** The query parameters of a lookup: each non-empty parameter as name=value, joined by '&'. */
    public String getGrsReqParamJoint(boolean withAppVersion, boolean withCountries, String appName, Context context) {
        StringBuilder joint = new StringBuilder();
        append(joint, "appName", TextUtils.isEmpty(appName) ? this.appName : appName);
        append(joint, "serCountry", serCountry);
        append(joint, "regCountry", regCountry);
        append(joint, "issueCountry", issueCountry);
        return joint.toString();
    }

    private static void append(StringBuilder joint, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (joint.length() > 0) {
            joint.append('&');
        }
        joint.append(name).append('=').append(value);
    }
}
