/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: the signing certificates of a package. */
package com.zx.a.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class ErrorResolver {
    public static Signature[] getSignatures(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return PackageManagerProvider.getPackageManager(context).getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
