/*
 * Collects device properties into a JSON object, stamps it with a CRC32 checksum, passes the bytes
 * through Orange.getMagicWrapper and caches the Base64, URL-encoded result. buildEncryptedPayload
 * drives this, calling readSerial (which may use readSystemFile), cleanValue, DeviceInfo,
 * DeviceProps, Orange and KWEGIDDFP for the individual values. The singleton from getInstance
 * holds both the cached result and the local id, and the lock makes a caller that arrives after a
 * successful build receive the cached string instead of rebuilding. The local id must be set
 * before the first successful build, because later changes no longer reach the cached result.
 */
package com.velbeno.kuaishou.addfp.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.KWEGIDDFP;
import com.velbeno.kuaishou.addfp.ResponseDfpCallback;
import com.velbeno.kuaishou.addfp.android.Orange;
import com.velbeno.kuaishou.addfp.android.util.DeviceInfo;
import com.velbeno.kuaishou.addfp.android.util.DiagnosticUtils;
import com.velbeno.kuaishou.addfp.device.DeviceProps;

import app.text.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class ByteCipher {
    /**
     * Read through getLocalId during payload building and written by setLocalId without taking the
     * lock.
     */
    public String localId;
    /**
     * Once non-empty it is returned by buildEncryptedPayload unchanged; on failure it is
     * overwritten with a decoded fallback.
     */
    public String cachedResult = "";
    /**
     * Guards the cache check and the build together, so two threads never assemble the payload at
     * the same time.
     */
    public ReentrantLock lock = new ReentrantLock();

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches Holder, and JVM class
     * initialization runs that creation once even under concurrent calls.
     */
    private static class Holder {
        static ByteCipher INSTANCE = new ByteCipher();
    }

    public ByteCipher() {
    }

    /**
     * Tries serial sources in a fixed order and returns the first acceptable value; any exception
     * escaping the steps returns the decoded fallback at the end.
     */
    public static String readSerial(Context context) {
        boolean foundSerialPermission = true;
        try {
            boolean atLeastO;
            try {
                atLeastO = Build.VERSION.SDK_INT >= 26;
            } catch (Throwable t) {
                t.printStackTrace();
                atLeastO = false;
            }
            // Below API 26 the file read by readSystemFile is tried first, and a non-empty trimmed
            // line wins outright.
            if (!atLeastO) {
                String originSerial = readSystemFile();
                if (!TextUtils.isEmpty(originSerial)) {
                    return originSerial;
                }
            }
            boolean restrictedModel = false;
            // On API 29 and later, a model whose lower-cased name contains both decoded substrings
            // skips the Orange source.
            if (Build.VERSION.SDK_INT >= 29) {
                String model = Build.MODEL;
                if (!TextUtils.isEmpty(model) && model.toLowerCase().contains(StringDecoder.decodeString("")) && model.toLowerCase().contains(StringDecoder.decodeString(""))) {
                    restrictedModel = true;
                }
            }
            if (!restrictedModel) {
                String serialNo = Orange.getInstance().gSer();
                // A value starting with the decoded prefix is rejected and the search moves on.
                if (!TextUtils.isEmpty(serialNo) && !serialNo.startsWith(StringDecoder.decodeString(""))) {
                    return serialNo;
                }
            }
            for (String permission : new String[]{StringDecoder.decodeString("")}) {
                try {
                    // checkPermission returns -1 (PackageManager.PERMISSION_DENIED) when not
                    // granted; a denied permission, or an exception from the check, clears the
                    // flag and ends the loop.
                    if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != -1) {
                        continue;
                    }
                } catch (Throwable t) {
                }
                foundSerialPermission = false;
                break;
            }
            if (foundSerialPermission) {
                // If Build.getSerial throws SecurityException, the outer catch returns the
                // fallback and Build.SERIAL is never tried.
                String serial = Build.getSerial();
                if (!(TextUtils.isEmpty(serial) || serial.equals(StringDecoder.decodeString("")))) {
                    return serial;
                }
            }
            String buildSerial = Build.SERIAL;
            if (!(TextUtils.isEmpty(buildSerial) || buildSerial.equals(StringDecoder.decodeString("")))) {
                return buildSerial;
            }
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
        return StringDecoder.decodeString("");
    }

    /**
     * Null or empty input yields the decoded fallback; otherwise both decoded substrings are
     * removed everywhere in the value.
     */
    public static String cleanValue(String result) {
        if (TextUtils.isEmpty(result)) {
            return StringDecoder.decodeString("");
        }
        return result.replace(StringDecoder.decodeString(""), "").replace(StringDecoder.decodeString(""), "");
    }

    /**
     * Returns the trimmed first line of the decoded path, or null when the file is absent, the
     * line is empty or reading fails; the reader is closed in every case.
     */
    public static String readSystemFile() {
        BufferedReader bufferedReader = null;
        try {
            File file = new File(StringDecoder.decodeString(""));
            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));
                String data = bufferedReader.readLine();
                if (!TextUtils.isEmpty(data)) {
                    return data.trim();
                }
            }
        } catch (Throwable e3) {
            e3.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e22) {
                    e22.printStackTrace();
                }
            }
        }
        return null;
    }

    public static ByteCipher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Falls back to a decoded string when no id has been set.
     */
    public String getLocalId() {
        try {
            if (!TextUtils.isEmpty(this.localId)) {
                return this.localId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return StringDecoder.decodeString("");
    }

    /**
     * Builds the payload once under the lock and caches it; jEN allows one delayed re-read of the
     * state value, and callback receives errors from the build.
     */
    public String buildEncryptedPayload(Context context, ResponseDfpCallback callback, boolean jEN) {
        long startTime = System.currentTimeMillis();
        try {
            this.lock.lock();
            // Returning here still runs the finally block, so the lock is released.
            if (!TextUtils.isEmpty(this.cachedResult)) {
                String cached = this.cachedResult;
                return cached;
            }
            JSONObject root = new JSONObject();
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(cleanValue(Build.MANUFACTURER)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(cleanValue(Build.BRAND)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(cleanValue(Build.MODEL)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(readSerial(context)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readIdentifier(false)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readIdentifier(true)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readAttribute(false)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readAttribute(true)));
            long bootTime;
            try {
                // Wall-clock boot time: with now at 1,000,000 ms and 400,000 ms since boot, the
                // value is 600,000.
                bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            } catch (Throwable t) {
                t.printStackTrace();
                bootTime = 0;
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Long.toString(bootTime)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DiagnosticUtils.resolveValue(new String(Base64.decode(StringDecoder.decodeString(""), 0)))));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DiagnosticUtils.resolveValue(new String(Base64.decode(StringDecoder.decodeString(""), 0)))));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readProperty(false)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readProperty(true)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readExtra(false)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readExtra(true)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Orange.getInstance().gRdi()));
            String ds;
            try {
                // Uses the singleton's local id even when this method runs on another instance.
                String ap = getInstance().getLocalId();
                ds = KWEGIDDFP.instance().getEGidLocal(context, ap, false);
                if (TextUtils.isEmpty(ds)) {
                    ds = StringDecoder.decodeString("");
                }
            } catch (Throwable t) {
                t.printStackTrace();
                ds = StringDecoder.decodeString("");
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(ds));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceProps.buildDeviceIdJson(context)));
            String packageName;
            try {
                // Both decoded substrings are stripped from the package name before it is stored.
                packageName = context.getPackageName().replace(StringDecoder.decodeString(""), "").replace(StringDecoder.decodeString(""), "");
            } catch (Throwable t2) {
                t2.printStackTrace();
                packageName = StringDecoder.decodeString("");
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(packageName));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Orange.getInstance().gProps()));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(StringDecoder.decodeString("")));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(StringDecoder.decodeString("")));
            long di = 0;
            try {
                File root2 = Environment.getDataDirectory();
                StatFs sf = new StatFs(root2.getPath());
                long dk = (long) sf.getBlockSize();
                // Casting before multiplying keeps the product in long: 4096-byte blocks times
                // 1,000,000 blocks gives 4,096,000,000, which would overflow int.
                di = ((long) sf.getBlockCount()) * dk;
            } catch (Throwable t3) {
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Long.toString(di)));
            long me = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(StringDecoder.decodeString("")), 8192);
                // Takes the second field of the first line and multiplies by 1024, so a field of
                // 2048 gives 2,097,152; a missing field or null line throws, and me stays 0.
                me = (Long.parseLong(reader.readLine().split(StringDecoder.decodeString(""))[1])) * 1024;
                try {
                    reader.close();
                } catch (IOException e) {
                }
            } catch (Throwable t4) {
                t4.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                    }
                }
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Long.toString(me)));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Orange.getInstance().gKpsd()));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(StringDecoder.decodeString("")));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(Orange.getInstance().gManu(context, DeviceProps.getDeviceBrand())));
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(DeviceInfo.readState(true)));
            String state = DeviceInfo.readState(false);
            // With jEN set, a state that differs from one decoded value but starts with another is
            // read a second time.
            if (jEN && !state.equals(StringDecoder.decodeString("")) && state.startsWith(StringDecoder.decodeString(""))) {
                // on Android 10 and later, wait up to one second before reading again
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        // No thread counts this latch down, so await simply blocks for up to one
                        // second unless interrupted.
                        new CountDownLatch(1).await(1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e4) {
                        e4.printStackTrace();
                    }
                }
                state = DeviceInfo.readState(false);
            }
            root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(state));
            try {
                // checksum over the numbered payload entries
                CRC32 crc32 = new CRC32();
                // Keys are visited in ascending order from 1 to 120 and absent ones skipped, so
                // changing the order or the range changes the checksum.
                for (int i = 1; i <= 120; i++) {
                    String key = StringDecoder.decodeString("") + i;
                    if (root.has(key)) {
                        crc32.update(root.optString(key).getBytes());
                    }
                }
                String signature = StringDecoder.decodeString("") + StringDecoder.decodeString("") + String.valueOf(crc32.getValue());
                // If checksumming fails, the payload is still wrapped and cached, only without
                // this entry.
                root.put(StringDecoder.decodeString(""), DiagnosticUtils.formatValue(signature));
            } catch (Throwable t6) {
                t6.printStackTrace();
            }
            new StringBuilder(StringDecoder.decodeString("")).append(root.toString()).append(" ").append(root.toString().getBytes().length).append(" ").append(System.currentTimeMillis() - startTime);
            // The JSON text bytes are passed to Orange with mode 0; its output is what gets
            // encoded and cached.
            byte[] data = Orange.getInstance().getMagicWrapper(context, root.toString().getBytes(), 0);
            new StringBuilder(StringDecoder.decodeString("")).append(data.length);
            // Base64 flag 0 is DEFAULT, which inserts line breaks; URL encoding makes those and
            // any other reserved characters safe to transmit.
            this.cachedResult = URLEncoder.encode(Base64.encodeToString(data, 0), StringDecoder.decodeString(""));
        } catch (Throwable t7) {
            t7.printStackTrace();
            this.cachedResult = StringDecoder.decodeString("");
            // The error is reported with code -1, and the fallback is returned to this caller.
            callback.onFailed(-1, DiagnosticUtils.formatError(t7));
        } finally {
            this.lock.unlock();
        }
        // Runs after the lock is released and replaces an empty result with the decoded fallback.
        if (TextUtils.isEmpty(this.cachedResult)) {
            this.cachedResult = StringDecoder.decodeString("");
        }
        return this.cachedResult;
    }

    /**
     * Takes effect only for builds that have not yet produced a cached result.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
