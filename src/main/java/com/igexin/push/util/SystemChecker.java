/*
 * Gathers facts about the device and its processes, using PushConfig.appContext for package
 * lookups and PushConfig fields for name matching. readFormattedFile builds a path from an integer
 * id and reads it through readFileText. If that read is empty or fails, it reads a second path and
 * splits and cleans the text. extractUserPackage turns a name into a package name and keeps it
 * only for installed apps that are not unmodified system apps. isPackageInstalled and
 * isMarkerClassPresent answer by whether a lookup throws. Most failures become null or false, but
 * extractUserPackage catches only a missing-package error.
 */
package com.igexin.push.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Pattern;

public final class SystemChecker {
    public static final String TAG = StringDecoder.decodeString("");

    public static String readFormattedFile(int id) {
        String content;
        try {
            // readFileText returns null on failure, so trim throws here and the catch sets content
            // to null, which triggers the fallback.
            content = readFileText(String.format(StringDecoder.decodeString(""), id)).trim();
        } catch (Exception e) {
            content = null;
        }

        try {
            // Fall back to a second file and take the part after the separator
            if (TextUtils.isEmpty(content)) {
                // Index 1 requires at least one separator in the text; otherwise the index error
                // is swallowed and content stays null or empty.
                content = readFileText(String.format(StringDecoder.decodeString(""), id)).split(StringDecoder.decodeString(""))[1].replace(StringDecoder.decodeString(""), "").replace(StringDecoder.decodeString(""), "");
            }
        } catch (Exception e) {
        }
        // May be null, an empty string or the cleaned text.
        return content;
    }

    public static boolean isMarkerClassPresent() {
        try {
            Class.forName(StringDecoder.decodeString(""));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        // Starts true and is cleared only when getPackageInfo throws, as it does for a package
        // that is not installed.
        boolean installed = true;
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    public static String extractUserPackage(String name) {
        String packageName = name;
        Pattern pattern = Pattern.compile(StringDecoder.decodeString(""));
        // The name must match the decoded pattern and must not start with any of the three decoded
        // prefixes; any other name gives null.
        if (pattern.matcher(name).find() && !name.startsWith(StringDecoder.decodeString("")) && !name.startsWith(StringDecoder.decodeString("")) && !name.startsWith(StringDecoder.decodeString(""))) {
            if (name.contains(StringDecoder.decodeString(""))) {
                // Keeps only the text before the first separator.
                packageName = name.split(StringDecoder.decodeString(""))[0];
            }

            try {
                int flags = PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.flags;
                // Skip system apps unless they were updated
                if ((flags & 1) != 0 && (flags & 0x80) == 0) {
                    return null;
                }

                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // Only this exception is caught, so a null name or a null appContext throws to the
                // caller.
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean containsSuspiciousName() {
        boolean found = true;
        try {
            // Each keyword is matched case-insensitively as a substring of inspectedName, and the
            // first hit returns true.
            String[] keywords = PushConfig.suspiciousNames.split(StringDecoder.decodeString(""));
            int stringCount = keywords.length;

            for (int i = 0; i < stringCount; ++i) {
                if (PushConfig.inspectedName.toLowerCase().contains(keywords[i].toLowerCase())) {
                    return found;
                }
            }
        } catch (Throwable e) {
        }

        // Reached when no keyword matched, or when reading the PushConfig fields threw, for
        // example on a null inspectedName.
        found = false;
        return found;
    }

    public static String readFileText(String path) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            String line;
            StringBuilder contentBuilder = new StringBuilder();
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);

            while ((line = bufferedReader.readLine()) != null) {
                // Every line gets a newline appended, so the built text always ends with one when
                // the file has any lines.
                contentBuilder.append(line).append("\n");
            }

            // Drops the last two characters of the collected text
            if (contentBuilder.length() > 2) {
                // For a single line abc the builder holds four characters, abc and a newline, and
                // the result is ab.
                String trimmed = contentBuilder.substring(0, contentBuilder.length() - 2);
                return trimmed;
            } else {
                // Text of two characters or fewer, including an empty file, is returned unchanged.
                String whole = contentBuilder.toString();
                return whole;
            }
        } catch (Exception e) {
        } finally {
            // Each reader is closed in its own try, so a failure closing one does not skip the
            // other.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }

        }
        // Reached only when opening or reading the file threw, so callers must handle null.
        return null;
    }
}
