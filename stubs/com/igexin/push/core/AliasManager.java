/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.AliasManager), which no registry serves. */
package com.igexin.push.core;

import android.content.Intent;

public class AliasManager {

    private static final AliasManager INSTANCE = new AliasManager();


    public static AliasManager getInstance() {

        return INSTANCE;

    }

    public void handleBundle(android.os.Bundle p0) {
    }

    public static Intent buildIntent() {
        return null;
    }

    public void clear() {
    }

    public static void dispatchAction(String p0, String p1, String p2, String p3) {
    }

    public static void flush() {
    }

    public static void reset() {
    }

    public static void onUploadFailed(String p0, String p1) {
    }

    public static void onBindAliasFailed(String p0, String p1) {
    }

    public static void onUnbindAliasFailed(String p0, String p1) {
    }

    public static void replyCachedResult(String p0, String p1, String p2) {
    }

    public static void unbindAlias(String p0, String p1) {
    }

    public static void bindAlias(String p0, String p1) {
    }

    public static void bind(String p0, String p1, String p2) {
    }

    public static void updateAlias(String p0, String p1) {
    }
}
