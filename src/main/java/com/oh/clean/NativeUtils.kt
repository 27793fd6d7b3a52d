/*
 * Declares the JNI entry points for four native scans (APK, app cache, junk file, space) plus file
 * and directory size queries. Each scan uses the same call order: create takes a path and an
 * integer and returns a Long handle, start runs the scan with that handle and an INativeCallback,
 * and cancel stops it by handle.
 */
package com.oh.clean

import app.text.StringDecoder
import com.oh.clean.module.common.INativeCallback

object NativeUtils {

    external fun nativeCreateScanApk(path: String, scanTime: Int): Long
    external fun nativeStartScanApk(nativeHandle: Long, callback: INativeCallback)
    external fun nativeCancelScanApk(nativeHandle: Long)
    external fun nativeCreateScanAppCache(path: String, scanId: Int): Long
    external fun nativeStartScanAppCache(nativeHandle: Long, callback: INativeCallback)
    external fun nativeCancelScanAppCache(nativeHandle: Long)
    external fun nativeCreateScanJunkFile(path: String, scanId: Int): Long
    external fun nativeStartScanJunkFile(nativeHandle: Long, callback: INativeCallback)
    external fun nativeCancelScanJunkFile(nativeHandle: Long)

    external fun nativeCreateScanSpace(path: String, scanId: Int): Long
    external fun nativeStartScanSpace(nativeHandle: Long, callback: INativeCallback)
    external fun nativeCancelScanSpace(nativeHandle: Long)

    external fun nativeGetFileSize(path: String): Long
    external fun nativeGetDirSize(path: String): Long

    /**
     * Runs on first access to the object, so the library loads before any external function can be
     * called; loadLibrary throws UnsatisfiedLinkError if it is missing.
     */
    init {
        System.loadLibrary(StringDecoder.decode(""))
    }

}
