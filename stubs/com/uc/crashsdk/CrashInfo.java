/*
 * Stand-in for an internal of the UC crash SDK (com.uc.crashsdk), which no registry serves: its crash-capture core,
 * which with its native part is not here. It answers what the device and process are, writes a section or an
 * exception as text, and captures no crash: nothing is in sync mode, disabled, forced or ready, and its tasks do
 * nothing.
 */
package com.uc.crashsdk;

import android.app.Application;
import android.os.Build;

import com.uc.crashsdk.file.FileUtil2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashInfo {
    private CrashInfo() {
    }

    public static String getCrashTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory() + "/" + runtime.maxMemory();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getLogFilePath() {
        return AesUtils.getCrashLogsPath();
    }

    public static String getProcessName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    public static String getSeparator() {
        return "\n";
    }

    public static String getUploadId() {
        return "";
    }

    public static String getReportValue() {
        return "";
    }

    public static boolean isSyncMode() {
        return false;
    }

    public static boolean isCrashDisabled() {
        return false;
    }

    public static boolean isLaunchDisabled() {
        return false;
    }

    public static boolean isForceEnabled() {
        return false;
    }

    public static boolean isReadyToLog() {
        return false;
    }

    public static void notifyHeaderChanged() {
    }

    public static void onFirstForeground() {
    }

    public static void onForegroundChanged(boolean foreground) {
    }

    public static void refresh() {
    }

    public static void startCrashCapture() {
    }

    public static void applyServerValue(String value) {
    }

    public static void applyServerOption(String value) {
    }

    public static boolean handleTask(int type, Object[] args) {
        return false;
    }

    public static void runTask(int type, Object[] args) {
    }

    public static void writeException(Throwable e, OutputStream os) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        write(os, text.toString());
    }

    public static void writeSection(OutputStream os, String title, String item) {
        write(os, title + item + "\n");
    }

    public static int writePlainFile(OutputStream os, String path, int limit) {
        String text = FileUtil2.readFileHead(new java.io.File(path), limit, false);
        if (text == null) {
            return 0;
        }
        write(os, text);
        return text.length();
    }

    public static int writeCompressedFile(OutputStream os, String path, int limit) {
        return writePlainFile(os, path, limit);
    }

    public static void writeDeferredFile(OutputStream os, String title, String path, int limit, boolean compressed, boolean needReport) {
        writeSection(os, title, path);
    }

    private static void write(OutputStream os, String text) {
        try {
            os.write(text.getBytes());
        } catch (IOException e) {
            FileUtil2.logQuietly(e);
        }
    }
}
