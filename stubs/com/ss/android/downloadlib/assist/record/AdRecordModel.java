/*
 * Stand-in for the download library's AdRecordModel (not served): one queued record (its type, its status and the
 * address it holds).
 */
package com.ss.android.downloadlib.assist.record;

public class AdRecordModel {
    public int type;
    public int status;
    public String content;
}
