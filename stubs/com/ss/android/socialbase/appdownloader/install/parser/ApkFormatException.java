/*
 * Stand-in for the download library's ApkFormatException (not served): a downloaded APK's manifest can't be read.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

public class ApkFormatException extends RuntimeException {
    public ApkFormatException(String message) {
        super(message);
    }
}
