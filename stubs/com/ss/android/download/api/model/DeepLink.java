/*
 * Stand-in for the download library's DeepLink (not served): the address that opens an installed app, and the web
 * page to show otherwise.
 */
package com.ss.android.download.api.model;

public class DeepLink {
    public String openUrl;
    public String webUrl;
    public String packageName;
    public long id;

    public DeepLink(String openUrl, String webUrl, String packageName) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.packageName = packageName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
