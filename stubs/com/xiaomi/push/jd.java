/* Stand-in for VENDOR (com.xiaomi.push.jd), which no registry serves. */
package com.xiaomi.push;

public class jd {

    public static void b(java.io.File p0) {
    }

    public static void a(java.io.RandomAccessFile p0) {
    }

    public static void a(java.io.BufferedReader p0) {
    }

    public static void a(java.io.BufferedWriter p0) {
    }

    public static void a(java.io.FileInputStream p0) {
    }

    public static void a(java.io.BufferedOutputStream p0) {
    }
}
