/*
 * Stand-in for the download library's SegmentFailureException (not served): a segment failed for good.
 */
package com.ss.android.socialbase.downloader.options;

import com.ss.android.socialbase.downloader.exception.BaseException;

public class SegmentFailureException extends BaseException {
}
