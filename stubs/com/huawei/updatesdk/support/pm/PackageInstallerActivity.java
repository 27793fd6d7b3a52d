/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.support.pm.PackageInstallerActivity), which no registry serves. */
package com.huawei.updatesdk.support.pm;

public class PackageInstallerActivity {
}
