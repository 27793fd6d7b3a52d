/*
 * Stand-in for the download library's EnqueueType (not served): how a new task joins the queue.
 */
package com.ss.android.socialbase.downloader.constants;

public enum EnqueueType {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
