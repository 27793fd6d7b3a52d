/*
 * Reads this app's package name, version name, version code, label and a signing-certificate
 * digest once, in the constructor, and keeps them in public fields. Any failure during lookup is
 * logged rather than thrown, so callers always get an object back. The digest comes from
 * computeSignatureHash, which works on the PackageInfo fetched with signature data.
 */
package com.g.bratanix.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

import app.text.StringDecoder;

/**
 * 应用信息公用类，获取应用包名、版本名、版本号、应用名称和签名信息
 *
 * <p>获取信息入口：{@link #AppInfo(Context)}
 * 计算签名摘要：{@link #computeSignatureHash}</p>
 */
public class AppInfo {
    /**
     * These defaults survive a failed lookup: if getPackageInfo throws, packageName is already set
     * but every later field keeps its empty or zero value.
     */
    public String packageName = "";
    public String appName = "";
    public String versionName = "";
    public long versionCode = 0;
    public String signatureHash = "";

    public AppInfo(Context context) {
        try {
            this.packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            versionName = info.versionName;
            // Before API 28 only the int versionCode exists; from API 28 on, getLongVersionCode
            // returns the full long value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = info.versionCode;
            } else {
                versionCode = info.getLongVersionCode();
            }
            appName = (String) pm.getApplicationLabel(appInfo);
            signatureHash = computeSignatureHash(info);
        } catch (Throwable e) {
            GtcLogger.errorCause(e);
        }
    }

    /**
     * Hashes only the first signature's bytes and writes each digest byte in hex. Single-digit
     * values get a decoded prefix, and a decoded separator follows every byte except the last. The
     * result is upper-cased, and any failure returns an empty string.
     */
    private String computeSignatureHash(PackageInfo pkgInfo) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(""));
            Signature[] signatures = pkgInfo.signatures;
            // A null or empty signatures array throws here; the catch below turns that into an
            // empty result.
            md.update(signatures[0].toByteArray());
            byte[] digest = md.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking removes the sign: byte -1 becomes 255, giving "ff", while byte 10 gives
                // "a", which has length 1 and so takes the prefix.
                String s = Integer.toString(digest[i] & 0xFF, 16);
                if (s.length() == 1) {
                    s = StringDecoder.decodeString("") + s;
                }
                if (i != (digest.length - 1)) {
                    s = s + StringDecoder.decodeString("");
                }
                sb.append(s);
            }
            return sb.toString().toUpperCase();
        } catch (Throwable e) {
            GtcLogger.warnCause(e);
        }
        return "";
    }
}
