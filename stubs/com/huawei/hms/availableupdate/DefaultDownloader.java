/* Stand-in for VENDOR (com.huawei.hms.availableupdate.DefaultDownloader), which no registry serves. */
package com.huawei.hms.availableupdate;

public class DefaultDownloader {
}
