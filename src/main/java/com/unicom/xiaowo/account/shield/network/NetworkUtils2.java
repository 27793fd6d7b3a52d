/*
 * Gathers device and app facts and encodes values for the SDK's requests. getNetworkType
 * classifies the active connection, asking isMobileDataEnabled when on Wi-Fi, and
 * getLocalIpAddresses lists interface addresses; both also pass some findings to SdkConfig2.
 * digestHex and toHexDigest turn input into lowercase hex digests, and getSignatureDigest feeds
 * getPackageSignature into toHexDigest. encryptRsa passes an embedded Base64 key through
 * parsePublicKey into encryptWithPublicKey. Many methods catch their own exceptions and return an
 * empty string, -1 or null instead of throwing.
 */
package com.unicom.xiaowo.account.shield.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.unicom.xiaowo.account.shield.codec.Base64Util;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NetworkUtils2 {

    /**
     * Indexed by a nibble value from 0 to 15 to give its lowercase hex character.
     */
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
        'e', 'f' }; // 用来将字节转换成 16 进制表示的字符

    /**
     * Returns 1 for Wi-Fi while mobile data is also on and 2 for Wi-Fi alone. A cellular link
     * gives ConnectivityManager.TYPE_MOBILE (0). The result is -1 when nothing is connected, the
     * type is anything else or a lookup throws. Because isMobileDataEnabled answers true on
     * failure, a Wi-Fi link whose check fails reports 1.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decodeString(""));

            NetworkInfo nwInfo = connectMgr.getActiveNetworkInfo();

            if (nwInfo != null && nwInfo.isAvailable()) {

                if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    if (isMobileDataEnabled(connectMgr) == true) {
                        DebugLog.logVerbose(StringDecoder.decodeString(""));
                        return 1; // wifi + 移动网络
                    }
                    DebugLog.logVerbose(StringDecoder.decodeString(""));
                    return 2; // 纯 wifi
                } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    DebugLog.logVerbose(StringDecoder.decodeString(""));
                    String extraInfo = nwInfo.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        // The cellular network's extra info, when present, is handed to
                        // SdkConfig2.setDeviceId as a side effect of classification.
                        SdkConfig2.setDeviceId(extraInfo);
                    }
                    return ConnectivityManager.TYPE_MOBILE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Hashes the input's default-charset bytes with a digest named by a decoded string and returns
     * the digest as hex. If that algorithm is unavailable it returns an empty string.
     */
    public static String digestHex(String sb) {
        String digest = "";
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decodeString(""));
            digester.update(sb.getBytes());
            byte[] digestData = digester.digest();
            StringBuffer strBuffer = new StringBuffer("");
            for (int i = 0; i < digestData.length; i++) {
                int v = digestData[i];
                // Java bytes are signed, so negatives are shifted into 0..255; for example -1
                // becomes 255 and prints as "ff".
                if (v < 0) {
                    v += 256;
                }
                // Integer.toHexString gives a single character for values below 16, so such values
                // get a decoded prefix ahead of it.
                if (v < 16) {
                    strBuffer.append(StringDecoder.decodeString(""));
                }
                strBuffer.append(Integer.toHexString(v));
            }
            digest = strBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Decodes the X.509 key and takes the cipher transformation name from a Base64 value behind a
     * decoded string. It then encrypts the plain text's default-charset bytes in one doFinal call
     * and returns the ciphertext Base64-encoded. Failures propagate to the caller.
     */
    public static String encryptWithPublicKey(String plainText, String publicKeyB64)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        PublicKey publicKey = parsePublicKey(publicKeyB64);
        String algorithmType = new String(Base64Util.decode(StringDecoder.decodeString("")));
        Cipher cipher = Cipher.getInstance(algorithmType);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] rsaed = cipher.doFinal(plainText.getBytes());
        return Base64Util.encode(rsaed);
    }

    /**
     * Digests the raw bytes like digestHex does, but builds the hex by nibble lookup in
     * HEX_DIGITS; it returns an empty string on any exception.
     */
    public static String toHexDigest(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(""));

            data = digest.digest(data);

            int len = data.length;
            char[] chars = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; ++i) {
                int byte0 = data[i] & 0x0f;
                // Masking before the shift keeps sign extension out: byte 0xA3 (-93) gives high
                // nibble 10 and low nibble 3, producing "a3".
                int byte1 = (data[i] & 0xf0) >> 4;
                chars[k++] = HEX_DIGITS[byte1];
                chars[k++] = HEX_DIGITS[byte0];
            }

            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Calls a no-argument ConnectivityManager method, named by a decoded string, through
     * reflection. If the method is missing or inaccessible, or the call throws, the answer
     * defaults to true.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectMgr) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decodeString(""));
            method.setAccessible(true); // make the method callable
            // A null result fails unboxing here and also falls back to true through the catch.
            boolean isMobileDataEnabled = (Boolean) method.invoke(connectMgr);
            DebugLog.log(StringDecoder.decodeString("") + isMobileDataEnabled);
            return isMobileDataEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Looks up the signing certificates of the calling context's own package. It returns the first
     * certificate's bytes only when that package's name equals packageName; otherwise, or when the
     * lookup fails, it returns null.
     */
    public static byte[] getPackageSignature(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();

        PackageInfo info;
        try {
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (info.packageName.equals(packageName)) {
            // Only index 0 is read, so any further signers are ignored.
            return info.signatures[0].toByteArray();
        }

        return null;
    }

    /**
     * Returns the calling app's label, or an empty string when the lookup or the cast of the label
     * to String fails.
     */
    public static String getAppName(Context pContext) {
        String name = "";
        try {
            ApplicationInfo applicationInfo = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(), 0);
            name = (String) pContext.getPackageManager().getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            name = "";

        }

        return name;
    }

    /**
     * When no signature is found, the result is whatever toHexDigest yields for null; any
     * exception here leaves an empty string.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        byte[] sigBytes = null;
        String sigDigest = "";
        try {
            sigBytes = getPackageSignature(context, packageName);
            sigDigest = toHexDigest(sigBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sigDigest;
    }

    /**
     * Strips a URL down to its host. Text up to a decoded marker, plus three characters past it,
     * is dropped; then everything from the first ':', '/' or '?' is cut. For
     * "example.com:8080/a?b=1" the result is "example.com".
     */
    public static String getHostFromUrl(String url) {
        int idx = url.indexOf(StringDecoder.decodeString(""));
        // A marker found at index 0 is left in place, since only positive positions are stripped.
        if (idx > 0) {
            url = url.substring(idx + 3);
        }
        idx = url.indexOf(':');

        if (idx >= 0) {
            url = url.substring(0, idx);
        }

        idx = url.indexOf('/');
        if (idx >= 0) {
            url = url.substring(0, idx);
        }

        idx = url.indexOf('?');
        if (idx >= 0) {
            url = url.substring(0, idx);
        }

        return url;
    }

    public static int ipToInt(String addr) {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(addr);
        } catch (final UnknownHostException e) {
            return -1;
        }

        final byte[] addressBytes = inetAddress.getAddress();
        final int ip = (addressBytes[3] & 0xFF) << 24 | (addressBytes[2] & 0xFF) << 16 | (addressBytes[1] & 0xFF) << 8
                | addressBytes[0] & 0xFF;
        return ip;
    }

    /**
     * Collects into separate IPv4 and IPv6 lists the non-loopback, non-link-local addresses of
     * each interface whose lowercase name contains neither of two decoded strings. Each address is
     * followed by a decoded separator.
     */
    public static String getLocalIpAddresses(Context context) {
        try {
            StringBuilder sbIpV4 = new StringBuilder();
            StringBuilder sbIpV6 = new StringBuilder();
            for (Enumeration<NetworkInterface> iter = NetworkInterface.getNetworkInterfaces(); iter
                    .hasMoreElements();) {
                NetworkInterface ni = iter.nextElement();

                if (ni.getName().toLowerCase().contains(StringDecoder.decodeString("")) || ni.getName().toLowerCase().contains(StringDecoder.decodeString("")))
                    continue;

                for (Enumeration<InetAddress> iter2 = ni.getInetAddresses(); iter2.hasMoreElements();) {
                    InetAddress inetAddr = iter2.nextElement();
                    if (!inetAddr.isLoopbackAddress() && !inetAddr.isLinkLocalAddress()) {// 过滤掉回环和链路本地地址
                        if (inetAddr instanceof Inet4Address) {
                            sbIpV4.append(inetAddr.getHostAddress());
                            sbIpV4.append(StringDecoder.decodeString(""));
                        }
                        if (inetAddr instanceof Inet6Address) {
                            sbIpV6.append(inetAddr.getHostAddress());
                            sbIpV6.append(StringDecoder.decodeString(""));
                        }
                    }
                }
            }

            // Each non-empty list loses its final character, at the end of the separator appended
            // after its last address.
            if (sbIpV4.length() > 0) {
                sbIpV4.delete(sbIpV4.length() - 1, sbIpV4.length());
            }
            if (sbIpV6.length() > 0) {
                sbIpV6.delete(sbIpV6.length() - 1, sbIpV6.length());
            }

            // The result is the IPv4 list, a decoded separator and the IPv6 list, even when either
            // side is empty. A non-empty IPv4 list also goes to SdkConfig2.setOperatorName. An
            // exception during enumeration yields an empty string.
            String ipAddr = sbIpV4.toString() + StringDecoder.decodeString("") + sbIpV6.toString();

            DebugLog.logVerbose(ipAddr);

            if (TextUtils.isEmpty(sbIpV4.toString()) == false) {
                SdkConfig2.setOperatorName(sbIpV4.toString());
            }

            return ipAddr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Encrypts with a key embedded as a decoded Base64 string and returns an empty string on any
     * failure.
     */
    public static String encryptRsa(String plainText) {
        String result = "";
        try {
            result = encryptWithPublicKey(plainText, StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decodes the Base64 text into X.509 key bytes and builds the key with a KeyFactory for the
     * algorithm named by a decoded string. A malformed key raises InvalidKeySpecException.
     */
    public static PublicKey parsePublicKey(String publicKeyB64)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] sigByte = Base64Util.decode(publicKeyB64);
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(sigByte);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
        PublicKey publicKey = keyFactory.generatePublic(bobPubKeySpec);
        return publicKey;
    }

}
