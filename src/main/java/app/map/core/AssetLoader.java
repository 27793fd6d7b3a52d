/*
 * Unpacks a bundled asset into the app's files directory and builds a separate Resources object
 * over that copy, so layouts stored in it can be inflated. loadResources is the entry point: it
 * stores the context, has extractAsset copy the asset when needed, opens the copy through a
 * reflectively created AssetManager, and wraps it in Resources. All state sits in static fields
 * shared by every method, so inflateLayout only sees the unpacked resources once loadResources has
 * run.
 */
package app.map.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import app.text.StringDecoder;
import app.util.LogMessages;

public class AssetLoader {
    public static Resources resources;
    public static Context context;
    public static String baseDir;
    public static String filePath;
    public static String assetName;
    public static AssetManager assetManager;
    public static int themeId = -1;
    public static String namePrefix = StringDecoder.decodeString("");
    public static String nameMiddle = StringDecoder.decodeString("");
    public static String assetSuffix = StringDecoder.decodeString("");
    public static String nameSuffix = StringDecoder.decodeString("");
    /**
     * Static fields initialize in source order before the static block below, so fileName is
     * already built when that block derives assetName and filePath from it.
     */
    public static String fileName = namePrefix + nameMiddle + nameSuffix;

    /**
     * Falls back to the host context's resources until loadResources has set them; with neither
     * set, this throws a NullPointerException.
     */
    public static Resources getResources() {
        return resources != null ? resources : context.getResources();
    }

    static {
        assetName = namePrefix + nameMiddle + assetSuffix;
        baseDir = "";
        filePath = baseDir + fileName;
    }

    public static boolean loadResources(Context ctx) {
        try {
            context = ctx;
            File storageDir = getStorageDir(context);
            if (storageDir != null) {
                baseDir = storageDir.getAbsolutePath() + StringDecoder.decodeString("");
            }
            // extractAsset resets baseDir and filePath to the internal files directory, so the
            // AssetManager below opens the copy there, whatever getStorageDir returned.
            filePath = baseDir + fileName;
            if (!extractAsset(context)) {
                return false;
            }
            assetManager = createAssetManager(filePath);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            // Default display metrics are paired with the host context's configuration.
            resources = new Resources(assetManager, displayMetrics, context.getResources().getConfiguration());
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return true;
        }
    }

    /**
     * Parses the layout from getResources() and inflates it with no parent through a ThemedContext
     * built from ctx, themeId (0 while still -1) and this class's class loader. An inflate failure
     * is reported and yields null; the parser is closed on both paths.
     */
    public static View inflateLayout(Context ctx, int layoutId) {
        View inflate;
        XmlResourceParser xml = getResources().getXml(layoutId);
        try {
            inflate = LayoutInflater.from(new ThemedContext(ctx, themeId == -1 ? 0 : themeId, AssetLoader.class.getClassLoader())).inflate(xml, null);
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                inflate = null;
            } catch (Throwable th2) {
                xml.close();
                throw th2;
            }
        }
        xml.close();
        return inflate;
    }

    /**
     * fileName is namePrefix + nameMiddle + nameSuffix, so the current copy never matches; only
     * other files sharing the prefix are accepted, and extractAsset deletes them.
     */
    public static final class CacheFileFilter implements FilenameFilter {
        @Override
        public final boolean accept(File file, String name) {
            return name.startsWith(namePrefix) && !name.endsWith(nameMiddle + nameSuffix);
        }
    }

    /**
     * Instantiates the named class through its no-argument constructor and calls its one-String
     * method with the path. On failure it reports and returns whatever instance exists by then,
     * possibly null.
     */
    public static AssetManager createAssetManager(String str) {
        Method method;
        AssetManager assetManager = null;
        try {
            Class<?> cls = Class.forName(StringDecoder.decodeString(""));
            assetManager = (AssetManager) cls.getConstructor((Class[]) null).newInstance();
            method = cls.getDeclaredMethod(StringDecoder.decodeString(""), new Class[]{String.class});
            method.invoke(assetManager, new Object[]{str});
            return assetManager;
        } catch (Throwable th) {
            ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return assetManager;
        }
    }

    /**
     * Null context gives null. Otherwise the external app files directory is chosen when the
     * storage state matches and the external root is writable, else the internal files directory.
     */
    public static File getStorageDir(Context ctx) {
        File file = null;
        if (ctx == null) {
            if (ctx != null) {
                ctx.getFilesDir();
            }
            return null;
        }
        try {
            if (Environment.getExternalStorageState().equals(StringDecoder.decodeString(""))) {
                file = Environment.getExternalStorageDirectory();
                if (file.canWrite()) {
                    file = ctx.getExternalFilesDir(StringDecoder.decodeString(""));
                } else {
                    file = ctx.getFilesDir();
                }
            } else {
                file = ctx.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file == null ? ctx.getFilesDir() : file;
        }
        if (file == null) {
            ctx.getFilesDir();
        }
        return file;
    }

    public static boolean extractAsset(Context ctx) {
        baseDir = ctx.getFilesDir().getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        LogMessages.appendAll(builder, baseDir, "");
        filePath = builder.append(fileName).toString();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = ctx.getResources().getAssets().open(assetName);
            File file = new File(filePath);
            // A missing file has length 0, so even when the asset reports 0 bytes, exists() forces
            // a copy.
            boolean upToDate = file.length() == inputStream.available() && file.exists();
            if (upToDate) {
                inputStream.close();
            } else {
                // drop older copies before writing the bundled one
                File dir = new File(baseDir);
                File[] staleFiles = dir.listFiles(new CacheFileFilter());
                if (staleFiles != null && staleFiles.length > 0) {
                    for (File staleFile : staleFiles) {
                        staleFile.delete();
                    }
                }
                File target = new File(baseDir, fileName);
                fileOutputStream = new FileOutputStream(target);
                // Copies in 1024-byte chunks until read returns 0 or -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            }
        } catch (Throwable th) {
            // Any failure while opening, deleting or copying is reported, the input stream is
            // closed and the method returns false.
            try {
                th.printStackTrace();
                ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        ErrorReporter.reportThrowable(e2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                }
            }
            return false;
        }
        try {
            inputStream.close();
            // The output stream is null when the stored copy was already current.
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return true;
    }
}
