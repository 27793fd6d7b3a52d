/*
 * Stand-in for the download library's PermissionProvider (not served): the host's permission checks; the host hands it in.
 */
package com.ss.android.download.api.config;

public interface PermissionProvider {
}
