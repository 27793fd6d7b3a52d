/*
 * Extracts the version name, version code and package name of an APK file, either by parsing its
 * binary manifest entry directly or by asking PackageManager. getArchiveInfo chooses the path:
 * with a feature flag on and an OS below Android O it tries readManifestFromZip and falls back to
 * queryArchiveInfo on any throwable; otherwise it goes straight to PackageManager.
 * readManifestFromZip finds the entry, feeds it to AxmlReader, converts the first start tag's
 * attributes through readAttributeValue and builds a PackageInfo. Failures are sent to the
 * download monitor through reportError, and loadAppLabel resolves a display label for an archive's
 * PackageInfo.
 */
package com.ss.android.socialbase.appdownloader.install.parser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.socialbase.downloader.monitor2.DownloadMonitor;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfoUtils {
    public static PackageInfo readManifestFromZip(@NonNull File apkFile) {
        String versionName = null;
        String versionCode = null;
        String apkPkgName = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        FileInputStream fileIn = null;
        AxmlReader axmlReader = null;
        try {
            ZipEntry zipEntry = null;
            // From Android N the archive is streamed with ZipInputStream; older versions open it
            // as a random-access ZipFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileIn = new FileInputStream(apkFile);
                zipInputStream = new ZipInputStream(fileIn);
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (!zipEntry.isDirectory()) {
                        // The first non-directory entry whose name matches becomes the input, and
                        // breaking here leaves zipInputStream positioned at that entry's data.
                        if (StringDecoder.decodeString("").equals(zipEntry.getName())) {
                            inputStream = zipInputStream;
                            break;
                        }
                    }
                    // Closing a non-matching entry skips its remaining data before the next
                    // getNextEntry; errors are ignored.
                    try {
                        zipInputStream.closeEntry();
                    } catch (Throwable e) {
                    }
                }

            } else {
                zipFile = new ZipFile(apkFile);
                Enumeration enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    zipEntry = (ZipEntry) enumeration.nextElement();
                    if (!zipEntry.isDirectory()) {
                        if (StringDecoder.decodeString("").equals(zipEntry.getName())) {
                            inputStream = zipFile.getInputStream(zipEntry);
                            break;
                        }
                    }
                }
            }

            // On the streaming path zipEntry is null when nothing matched, and on the ZipFile path
            // it holds the last entry seen, so this name check rejects both an empty archive and
            // one without the entry.
            if (null == zipEntry || !StringDecoder.decodeString("").equals(zipEntry.getName())) {
                throw new ApkFormatException(StringDecoder.decodeString(""));
            }
            axmlReader = new AxmlReader();
            axmlReader.open(inputStream);
            int type = 0;

            // 1 ends the document, 2 starts a tag
            while (true) {
                // Only the first start tag is examined, and reaching the end of the document
                // before any start tag is a format error.
                type = axmlReader.nextEvent();
                if (type == 1) {
                    throw new ApkFormatException(StringDecoder.decodeString(""));
                } else if (type != 2) {
                    continue;
                }
                int attrCount = axmlReader.getAttributeCount();
                // Each attribute name is compared against three decoded constants; a repeated name
                // overwrites the earlier value, and fields that never match stay null.
                for (int i = 0; i != attrCount; ++i) {
                    if (StringDecoder.decodeString("").equals(axmlReader.getAttributeName(i))) {
                        versionName = readAttributeValue(axmlReader, i);
                    } else if (StringDecoder.decodeString("").equals(axmlReader.getAttributeName(i))) {
                        versionCode = readAttributeValue(axmlReader, i);
                    } else if (StringDecoder.decodeString("").equals(axmlReader.getAttributeName(i))) {
                        apkPkgName = readAttributeValue(axmlReader, i);
                    }

                }
                break;
            }
            // A missing or unparsable version code, or one equal to -1, ends in an
            // ApkFormatException, either from the check below or from the outer catch.
            long vCode = -1;
            try {
                vCode = Long.parseLong(versionCode);
            } catch (ApkFormatException e) {
            }

            if (vCode == -1) {
                throw new ApkFormatException(StringDecoder.decodeString("") + versionCode);
            }
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.versionName = versionName;
            // The cast keeps the low 32 bits, so 4294967297 becomes 1.
            packageInfo.versionCode = (int) vCode;
            packageInfo.packageName = apkPkgName;

            return packageInfo;
        } catch (Throwable e) {
            // Every throwable, including the ApkFormatExceptions thrown above, is rewrapped with
            // its message and toString appended.
            throw new ApkFormatException(StringDecoder.decodeString("") + e.getMessage() + e.toString());
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.closeEntry();
                } catch (Throwable e) {
                }
            }
            if (axmlReader != null) {
                try {
                    axmlReader.close();
                } catch (Throwable e) {
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            }
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                }
            }
            if (null != fileIn) {
                try {
                    fileIn.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Converts one attribute to text by its TypedValue type: strings come from the pool,
     * references are formatted with their flag suffix and data, the integer range (decimal, hex,
     * boolean, colour) prints as decimal, so a versionCode stored as int 120 gives "120", and any
     * other type is formatted with data and type.
     */
    public static String readAttributeValue(AxmlReader axmlReader, int attributeIndex) {
        int type = axmlReader.getAttributeType(attributeIndex);
        int data = axmlReader.getAttributeData(attributeIndex);
        if (type == TypedValue.TYPE_STRING) {
            return axmlReader.getAttributeString(attributeIndex);
        } else if (type == TypedValue.TYPE_ATTRIBUTE) {
            return String.format(StringDecoder.decodeString(""), getFlagSuffix(data), data);
        } else if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT) {
            return String.valueOf(data);
        } else {
            return String.format(StringDecoder.decodeString(""), data, type);
        }

    }

    /**
     * Tests the top byte of the reference data; for 0x01010000, flag >>> 24 is 1 and the decoded
     * suffix is returned, otherwise an empty string.
     */
    public static String getFlagSuffix(int flag) {
        if ((flag >>> 24) == 1) {
            return StringDecoder.decodeString("");
        }
        return "";
    }

    /**
     * Returns null when there is no PackageManager, when getPackageArchiveInfo throws, or when it
     * returns null; only the first two cases are reported.
     */
    public static PackageInfo queryArchiveInfo(@NonNull Context context, @NonNull File apkFile, int flag) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            ApkInfoUtils.reportError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        }
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkFile.getPath(), flag);
        } catch (Throwable e) {
            ApkInfoUtils.reportError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
        }
        return info;
    }

    public static PackageInfo getArchiveInfo(@NonNull Context context, @NonNull File apkFile, int flag) {
        PackageInfo packageInfo;
        // Manifest parsing is tried only when this feature flag is on and the OS is below Android
        // O.
        if (DownloadFeatureUtils.isFeatureEnabled(268435456) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                packageInfo = readManifestFromZip(apkFile);
            } catch (Throwable e) {
                ApkInfoUtils.reportError(StringDecoder.decodeString(""), e.getMessage());
                packageInfo = queryArchiveInfo(context, apkFile, flag);
            }
        } else {
            packageInfo = queryArchiveInfo(context, apkFile, flag);
        }
        return packageInfo;
    }

    /**
     * Does nothing when no monitor is registered; a JSONException is ignored, so the event is
     * still sent, possibly with an empty object.
     */
    public static void reportError(@NonNull String logType, @NonNull String errorMsg) {
        DownloadMonitor downloadMonitor = DownloadManager.getDownloadMonitor();
        if (downloadMonitor == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decodeString(""), errorMsg);
        } catch (JSONException e) {
        }
        downloadMonitor.monitorEvent(logType, object, null, null);
    }

    public static String loadAppLabel(Context context, PackageInfo packageArchiveInfo, String reference) {
        String appName = null;
        if (packageArchiveInfo != null) {
            final ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            if (applicationInfo != null) {
                // Pointing both source paths at the archive lets loadLabel read the label from
                // that file; the result is null when the info or its applicationInfo is missing,
                // or when an OutOfMemoryError is caught and reported.
                applicationInfo.sourceDir = reference;
                applicationInfo.publicSourceDir = reference;
                try {
                    appName = applicationInfo.loadLabel(context.getPackageManager())
                            .toString();
                } catch (OutOfMemoryError e) {
                    ApkInfoUtils.reportError(StringDecoder.decodeString(""), e.getMessage());
                    appName = null;
                }
            }
        }
        return appName;
    }
}
