/*
 * Stand-in for the download library's ByteInvalidReason (not served): why the bytes written were found invalid.
 */
package com.ss.android.socialbase.downloader.constants;

public enum ByteInvalidReason {
    NONE,
    SIZE_MISMATCH
}
