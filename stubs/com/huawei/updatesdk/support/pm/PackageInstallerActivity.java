/* Stand-in for VENDOR (com.huawei.updatesdk.support.pm.PackageInstallerActivity), which no registry serves. */
package com.huawei.updatesdk.support.pm;

public class PackageInstallerActivity {
}
