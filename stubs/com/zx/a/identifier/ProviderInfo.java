/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: what the native PackageManagerProvider.b(Context) answers. */
package com.zx.a.identifier;

public class ProviderInfo {
}
