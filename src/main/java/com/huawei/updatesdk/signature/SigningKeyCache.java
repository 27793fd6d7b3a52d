/*
 * Caches, per package, digest strings of the public signing keys of an installed APK, using the
 * package file's last-modified time to detect staleness. getPublicKeys looks up the shared map and
 * falls back to readPublicKeys on a miss or a changed time. readPublicKeys parses the file with
 * ApkCertReader, digests the chosen keys with CodecUtils and stores an entry through cacheEntry.
 * Reads that yield no key data are cached as entries without a key list, so they are not retried
 * until the file's time changes.
 */
package com.huawei.updatesdk.signature;

import android.content.pm.PackageInfo;
import android.util.ArraySet;

import com.huawei.updatesdk.buffer.CodecUtils;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存应用的签名的公钥，每次计算就不用再读签名文件
 * 使用安装文件的修改时间为缓存失效的标志。
 */
public class SigningKeyCache {

    public static SigningKeyCache instance;
    public final Map<String, SigningKeyEntry> entries = new HashMap<>();

    public static synchronized SigningKeyCache getInstance() {
        if (instance == null) {
            instance = new SigningKeyCache();
        }
        return instance;
    }

    /**
     * Replaces any earlier entry for the same package name.
     */
    public static void cacheEntry(SigningKeyEntry entry) {
        getInstance().entries.put(entry.getPackageName(), entry);
    }

    /*
     * 读取签名公钥，并缓存
     * return 返回签名公钥字符串列表
     */
    public static ArrayList<String> readPublicKeys(PackageInfo packageInfo) {
        SigningKeyEntry entry = new SigningKeyEntry();
        entry.setPackageName(packageInfo.packageName);

        File file = new File(packageInfo.applicationInfo.sourceDir);
        // A missing file returns null without caching, so each later call tries again.
        if (!file.exists()) {
            return null;
        }
        // The timestamp is stored before parsing, so a failed read still leaves an entry that
        // matches later lookups.
        entry.setLastModified(file.lastModified());

        ApkCertReader.SignatureData signData = ApkCertReader.readCertData(file);
        // Absent or empty key data is cached with a null key list, so getPublicKeys returns null
        // for it until the file's time changes.
        if (signData.keyMap == null || signData.keyMap.isEmpty()
                || signData.keyNames == null || signData.keyNames.isEmpty()) {
            cacheEntry(entry);
            return null;
        }

        ArrayList<String> publicKeys = new ArrayList<>();
        Iterator<Map.Entry<String, ArraySet<PublicKey>>> iterator1 = signData.keyMap.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, ArraySet<PublicKey>> next = iterator1.next();
            String key = next.getKey();
            // Only names listed in keyNames contribute keys.
            if (!signData.keyNames.contains(key)) {
                continue;
            }
            Iterator<PublicKey> iterator2 = next.getValue().iterator();
            while (iterator2.hasNext()) {
                PublicKey publicKey = iterator2.next();
                // With keyMap {A:{k1,k2}, B:{k3}} and keyNames {A}, the list gets two digests,
                // from k1 and k2. The order follows map and set iteration, and duplicate digests
                // are kept.
                publicKeys.add(CodecUtils.digestBytes(publicKey.getEncoded()));
            }
        }

        SigningKeyEntry.PublicKeyList keyList = new SigningKeyEntry.PublicKeyList();
        keyList.setKeys(publicKeys);
        entry.setKeyList(keyList);
        cacheEntry(entry);

        return publicKeys;
    }

    /**
     * Uses the singleton's map through getInstance, not this object's own entries.
     */
    public List<String> getPublicKeys(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        String filePath = packageInfo.applicationInfo.sourceDir;
        if (filePath == null) {
            return null;
        }
        // lastModified is 0 for a missing file, so with no entry the call reaches readPublicKeys,
        // which returns null.
        long filemodifyTime = (new File(filePath)).lastModified();
        SigningKeyEntry entry = getInstance().entries.get(packageInfo.packageName);
        if (entry == null || entry.getLastModified() != filemodifyTime) {
            return readPublicKeys(packageInfo);
        } else if (entry.getKeyList() == null) {
            return null;
        } else {
            return entry.getKeyList().getKeys();
        }
    }
}
