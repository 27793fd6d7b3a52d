package com.unicom.xiaowo.account.shield.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for China Unicom's login SDK's plugin store (the SDK's downloaded code plugin is not here): there is no
 * plugin to open, load or save, so its start fails and nothing is loaded.
 */
public final class DexPluginStore {
    private DexPluginStore() {
    }

    public static InputStream openPluginStream(Context context) throws IOException {
        throw new FileNotFoundException("no plugin");
    }

    public static byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readHeader(byte[] plugin) {
        return "";
    }

    public static String getDexFilePath(Context context) {
        return "";
    }

    public static void writeDexFile(Context context, byte[] dex) {
    }

    public static void saveDecryptedDex(Context context, byte[] dex) {
    }

    public static void saveDecryptedDex(Context context, String path) {
    }

    public static void deleteDexFile(Context context) {
    }

    public static void deletePluginFile(Context context) {
    }

    public static ClassLoader getDexClassLoader() {
        return DexPluginStore.class.getClassLoader();
    }
}
