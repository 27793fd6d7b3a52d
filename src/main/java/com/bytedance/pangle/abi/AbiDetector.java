/*
 * Works out which native ABI the running process uses, and uses that result to check and unpack
 * native library entries from zip archives. The static initializer records the device's first
 * listed ABI and fills a table of known ABI names and their 32 or 64 bit widths. It then resolves
 * cachedAbi through detectAbi: an application-info field is read first and checked against the
 * process width, and failing that, the installed APK is scanned and the first device-supported ABI
 * present is chosen. groupEntriesByAbi is the shared scanner that buckets library entries by
 * parent folder; isAbiCompatible and extractMatchingEntries compare those buckets against
 * cachedAbi.
 */
package com.bytedance.pangle.abi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.FieldUtils;
import com.bytedance.pangle.util.StreamUtils;
import com.bytedance.pangle.util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.text.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public final class AbiDetector {

    /**
     * Maps each known ABI name to its pointer width. It is also the whitelist of folder names that
     * groupEntriesByAbi accepts, and getAbiBitness and readAbiFromAppInfo look widths up here.
     */
    public static Map<String, Integer> abiBitness = new HashMap<>();
    /**
     * The device's first listed ABI, set once at class load; extractMatchingEntries falls back to
     * it only when cachedAbi is null.
     */
    public static String primaryAbi;
    /**
     * Result of detectAbi, computed at class load; getAbi reruns detection while it is null.
     */
    public static String cachedAbi;

    static {
        // Build.SUPPORTED_ABIS exists from API 21; earlier releases only expose CPU_ABI.
        if (VersionUtils.isAtLeastLollipop()) {
            primaryAbi = Build.SUPPORTED_ABIS[0];
        } else {
            primaryAbi = Build.CPU_ABI;
        }
        abiBitness.put(StringDecoder.decodeString(""), 64);
        abiBitness.put(StringDecoder.decodeString(""), 32);
        abiBitness.put(StringDecoder.decodeString(""), 32);
        abiBitness.put(StringDecoder.decodeString(""), 64);
        abiBitness.put(StringDecoder.decodeString(""), 32);
        abiBitness.put(StringDecoder.decodeString(""), 64);
        abiBitness.put(StringDecoder.decodeString(""), 32);
        // Detection must run after the table is filled, because readAbiFromAppInfo and
        // groupEntriesByAbi both read abiBitness; run earlier, every lookup would miss.
        cachedAbi = detectAbi();
    }

    /**
     * Returns the value computed at class load, or reruns detectAbi and stores the result when
     * that value is null.
     */
    public static String getAbi() {
        if (cachedAbi != null) {
            return cachedAbi;
        }
        String abi = detectAbi();
        cachedAbi = abi;
        return abi;
    }

    /**
     * Converts the detected ABI to 32 or 64 through the table; the ABI must be one of its keys.
     */
    public static int getAbiBitness() {
        String abi = getAbi();
        return abiBitness.get(abi).intValue();
    }

    /**
     * The application-info value wins when readAbiFromAppInfo accepts it; otherwise the APK scan
     * decides. Both stages write their findings into the same JSON object.
     */
    public static String detectAbi() {
        JSONObject abiInfo = buildAbiInfo();
        String abi = readAbiFromAppInfo(abiInfo);
        if (abi == null) {
            return detectAbiFromApk(abiInfo);
        }
        return abi;
    }

    /**
     * Creates the diagnostics object with eight fixed pairs; a JSONException only prints a trace,
     * and the object built so far is still returned.
     */
    public static JSONObject buildAbiInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the ABI stored in an application-info field only when it agrees with the running
     * process's width. A null result sends detectAbi on to the APK scan.
     */
    public static String readAbiFromAppInfo(JSONObject jSONObject) {
        // Before API 21 this stage is skipped entirely.
        if (!VersionUtils.isAtLeastLollipop()) {
            return null;
        }
        try {
            // The field is read by reflection through FieldUtils; any failure, including a missing
            // field, lands in the catch below and yields null.
            String str = (String) FieldUtils.readField(Zeus.getAppApplication().getApplicationInfo(), StringDecoder.decodeString(""));
            ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.valueOf(str));
            putJsonSafely(jSONObject, StringDecoder.decodeString(""), str);
            if (str != null) {
                // A width of 0 means the process width is unknown.
                int abiBitnessLevel = 0;
                // Process.is64Bit exists from API 23; on older releases the width stays 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        abiBitnessLevel = android.os.Process.is64Bit() ? 64 : 32;
                        ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.valueOf(abiBitnessLevel));
                    } catch (Exception e) {
                        ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.valueOf(abiBitnessLevel));
                    }
                } else {
                    ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                // The width is recorded as text, so an unknown width is stored as "0".
                putJsonSafely(jSONObject, StringDecoder.decodeString(""), String.valueOf(abiBitnessLevel));
                // With no width to compare against, the field value is accepted as is.
                if (abiBitnessLevel == 0) {
                    ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str);
                    return str;
                }
                // Accepts the value only when its table width equals the process width, e.g. a
                // 64-bit entry read in a 64-bit process. A mismatch falls through to return null,
                // and a name missing from the table throws and is caught below.
                if (abiBitness.get(str).intValue() == abiBitnessLevel) {
                    ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str);
                    return str;
                }
            }
        } catch (Exception e2) {
            ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e2);
            putJsonSafely(jSONObject, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return null;
    }

    /**
     * Picks the first device-supported ABI, in the device's own preference order, that has library
     * entries in the app's installed APK.
     */
    public static String detectAbiFromApk(JSONObject jSONObject) {
        try {
            PackageManager packageManager = Zeus.getAppApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(Zeus.getAppApplication().getPackageName(), 0);
            File file = new File(packageInfo.applicationInfo.sourceDir);
            ZipFile zipFile = new ZipFile(file);
            Map<String, List<ZipEntry>> groupEntriesByAbi = groupEntriesByAbi(zipFile);
            HashSet<String> apkAbis = new HashSet<>(groupEntriesByAbi.keySet());
            try {
                // The archive is closed before matching, since only the set of ABI names is
                // needed; a failed close is only logged.
                zipFile.close();
            } catch (IOException e) {
                ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            String[] supportedAbis;
            if (VersionUtils.isAtLeastLollipop()) {
                supportedAbis = Build.SUPPORTED_ABIS;
            } else {
                // Before API 21, only the two legacy fields are consulted, primary first.
                supportedAbis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            // An APK with no recognised library folders imposes no constraint, so the device's
            // first ABI is used.
            if (apkAbis.isEmpty()) {
                ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + supportedAbis[0]);
                putJsonSafely(jSONObject, StringDecoder.decodeString(""), supportedAbis[0]);
                return supportedAbis[0];
            }
            // Device order decides. For example, if the device lists A then B and the APK holds
            // only B, B is returned; if it holds both, A is returned.
            for (String abi : supportedAbis) {
                if (apkAbis.contains(abi)) {
                    ZeusLogger.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + abi);
                    putJsonSafely(jSONObject, StringDecoder.decodeString(""), abi);
                    return abi;
                }
            }
        } catch (Throwable th4) {
            ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), th4);
            putJsonSafely(jSONObject, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        // Reached after an exception, or when none of the device's ABIs appears in the APK; the
        // result is the device's first ABI.
        if (VersionUtils.isAtLeastLollipop()) {
            putJsonSafely(jSONObject, StringDecoder.decodeString(""), Build.SUPPORTED_ABIS[0]);
            return Build.SUPPORTED_ABIS[0];
        }
        putJsonSafely(jSONObject, StringDecoder.decodeString(""), Build.CPU_ABI);
        return Build.CPU_ABI;
    }

    /**
     * Scans every entry and keeps only files that skip the excluded substring, fully match the
     * pattern and sit in a folder named in abiBitness. Kept entries are grouped by that folder
     * name. An archive with no kept entry gives an empty map, which callers treat as having no
     * native code.
     */
    public static Map<String, List<ZipEntry>> groupEntriesByAbi(ZipFile zipFile) {
        Map<String, List<ZipEntry>> map = new HashMap<>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        Pattern compile = Pattern.compile(StringDecoder.decodeString(""));
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            if (!zipEntry.isDirectory() && !zipEntry.getName().contains(StringDecoder.decodeString(""))) {
                Matcher matcher = compile.matcher(zipEntry.getName());
                if (matcher.matches()) {
                    // On Android, File.separator is "/", which is also the separator inside zip
                    // entry names.
                    String[] split = zipEntry.getName().split(File.separator);
                    // A name with no folder splits into fewer than two parts and is skipped;
                    // "a/b/c" gives three parts, and "b" is taken as the ABI.
                    if (!(split == null || split.length < 2)) {
                        // The parent folder of a library entry names its ABI
                        String str = split[split.length - 2];
                        if (abiBitness.containsKey(str)) {
                            List<ZipEntry> list = map.get(str);
                            // Buckets are created on first use, so only ABIs that actually have
                            // entries become keys.
                            if (list == null) {
                                list = new LinkedList<>();
                                map.put(str, list);
                            }
                            list.add(zipEntry);
                        }
                    }
                }
            }
        }
        ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + zipFile.getName() + StringDecoder.decodeString("") + map.toString());
        return map;
    }

    /**
     * Returns true when the archive has no grouped library entries, or has entries for cachedAbi.
     * Returns false when only other ABIs are present or the file cannot be opened; the zip is
     * closed in every case.
     */
    public static boolean isAbiCompatible(File file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            boolean z;
            Map<String, List<ZipEntry>> groupEntriesByAbi = groupEntriesByAbi(zipFile);
            if (groupEntriesByAbi.isEmpty()) {
                z = true;
                ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.valueOf(file));
            } else {
                // This is an exact key match; the fallback folders used by extractMatchingEntries
                // are not consulted here.
                z = groupEntriesByAbi.containsKey(cachedAbi);
                if (z) {
                    ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + z + StringDecoder.decodeString("") + file);
                } else {
                    ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + z + StringDecoder.decodeString("") + file);
                }
            }
            return z;
        } catch (IOException e) {
            ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e2) {
                    ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
    }

    /**
     * Appends one ABI bucket's entries to selected, skipping any whose file name (text after the
     * last separator) is already in fileNames. Calling it for a preferred ABI first lets that
     * ABI's copy win when two folders hold the same file name. An absent or empty bucket changes
     * nothing.
     */
    public static void collectEntries(Map<String, List<ZipEntry>> entriesByAbi, String abi, List<ZipEntry> selected, Set<String> fileNames) {
        List<ZipEntry> abiEntries = entriesByAbi.get(abi);
        if (abiEntries != null && abiEntries.size() != 0) {
            for (ZipEntry zipEntry : abiEntries) {
                String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf(File.separator) + 1);
                if (!fileNames.contains(fileName)) {
                    selected.add(zipEntry);
                    fileNames.add(fileName);
                }
            }
        }
    }

    /**
     * Unpacks cachedAbi's library files into the flat directory file2; str only appears in log
     * lines. It returns without writing when the archive has no bucket for cachedAbi. The zip is
     * closed in finally, and IOExceptions propagate to the caller.
     */
    public static void extractMatchingEntries(File file, File file2, String str) throws IOException {
        LinkedList<ZipEntry> linkedList = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Map<String, List<ZipEntry>> groupEntriesByAbi = groupEntriesByAbi(zipFile);
            boolean containsKey = groupEntriesByAbi.containsKey(cachedAbi);
            ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + containsKey + StringDecoder.decodeString("") + str);
            if (!containsKey) {
                return;
            }
            if (!groupEntriesByAbi.isEmpty()) {
                linkedList = new LinkedList<>();
                HashSet<String> hashSet = new HashSet<>();
                // The ABI that selects the case below; primaryAbi is used only if cachedAbi is
                // null.
                String abi = cachedAbi != null ? cachedAbi : primaryAbi;
                // Chooses the ABI folders to extract, with fallbacks for some ABIs
                char c = 65535;
                // Dispatch works in two steps: the hash code picks a case and equals confirms the
                // name. Otherwise c stays 65535, no case runs, and nothing is extracted for an
                // unlisted ABI.
                switch (abi.hashCode()) {
                    case -1073971299:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 5;
                        }
                        break;
                    case -806050265:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 3;
                        }
                        break;
                    case -738963905:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 2;
                        }
                        break;
                    case 117110:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 4;
                        }
                        break;
                    case 3351711:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 6;
                        }
                        break;
                    case 145444210:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 1;
                        }
                        break;
                    case 1431565292:
                        if (abi.equals(StringDecoder.decodeString(""))) {
                            c = 0;
                        }
                        break;
                }
                // Each case names the folders to take files from, in order. Case 1 merges two
                // folders, and the first call's files win on equal names. Cases 3 and 4 use their
                // first folder and try the others only when it yielded nothing.
                switch (c) {
                    case 0:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        break;
                    case 1:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        break;
                    case 2:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        break;
                    case 3:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        // The fallback triggers only when the first folder contributed no entry at
                        // all.
                        if (linkedList.size() == 0) {
                            collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        }
                        break;
                    case 4:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        if (linkedList.size() == 0) {
                            collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                            collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        }
                        break;
                    case 5:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        break;
                    case 6:
                        collectEntries(groupEntriesByAbi, StringDecoder.decodeString(""), linkedList, hashSet);
                        break;
                }
            }
            // An empty selection only logs. The target directory is created only when there is
            // something to write.
            if (linkedList != null && !linkedList.isEmpty()) {
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                for (ZipEntry zipEntry : linkedList) {
                    // Files from different folders land side by side under their bare names; the
                    // name set built above keeps duplicates out.
                    extractEntry(zipFile, zipEntry, file2);
                }
            } else {
                ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + String.valueOf(str));
            }
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * Copies one entry into the directory under its last path segment, replacing any existing file
     * of that name.
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry zipEntry, File file) throws IOException {
        String substring = zipEntry.getName().substring(zipEntry.getName().lastIndexOf(File.separator) + 1);
        File file2 = new File(file, substring);
        boolean z = false;
        int i = 0;
        // Retries the copy, giving up after the fourth failure
        do {
            // Output left by an earlier failed attempt or an earlier run is removed before each
            // copy.
            if (file2.exists()) {
                file2.delete();
            }
            try {
                ZeusLogger.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + zipEntry + StringDecoder.decodeString("") + file2);
                StreamUtils.copy(zipFile.getInputStream(zipEntry), new FileOutputStream(file2));
                z = true;
            } catch (IOException e) {
                // Trace: failures at i = 0, 1 and 2 each increment i and loop again; a failure at
                // i = 3 rethrows.
                if (i >= 3) {
                    throw e;
                }
                i++;
            }
        } while (!z);
    }

    /**
     * Wraps JSONObject.put so that a JSONException only prints a stack trace. Every diagnostic
     * write goes through it, so detection never fails because of a JSON error.
     */
    public static void putJsonSafely(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether any file entry fully matches the pattern, stopping at the first hit. Unlike
     * groupEntriesByAbi, it applies no excluded-substring or ABI-folder filter. A file that cannot
     * be opened yields false.
     */
    public static boolean hasLibraryEntries(File file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            boolean z = false;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            Pattern compile = Pattern.compile(StringDecoder.decodeString(""));
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                if (!nextElement.isDirectory() && compile.matcher(nextElement.getName()).matches()) {
                    z = true;
                    break;
                }
            }
            return z;
        } catch (IOException e) {
            ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e2) {
                    ZeusLogger.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
    }
}
