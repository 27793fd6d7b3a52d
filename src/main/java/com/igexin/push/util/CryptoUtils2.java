/*
 * Keeps two process-wide symmetric keys and offers wrappers that encrypt or decrypt with them,
 * wrap them under a public key, and hash bytes. The static initializer generates both keys once,
 * sets `initialized` only when both exist, and records a failure text in `errorMessage`.
 * `initialize()` can later replace both keys, and data encrypted under the old keys cannot be
 * decrypted with the new ones. The cipher wrappers catch `Throwable`, log, and return a
 * zero-length array, so callers detect failure by length. The hash helpers return null instead.
 * The derived-key methods compute their key from `seed` each call and use no stored key.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.igexin.crypto.Rc4Codec;
import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.Packet;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils2 {
    public static final int MAX_SIZE = 200;
    public static final String publicKey = StringDecoder.decodeString("");
    public static final String seed = StringDecoder.decodeString("");
    public static final String TAG = CryptoUtils2.class.getName();
    /**
     * Sequence source for `nextSequence`; it starts at 0 and is shared by every caller in the
     * process.
     */
    public static int counter = 0;
    /**
     * Raw bytes of the second generated key, used by `encryptAes`/`decryptAes` and wrapped by
     * `encryptAesKey`; it is null if generation failed.
     */
    public static byte[] aesKey = null;
    public static boolean initialized = false;
    /**
     * It is empty on success. After a failed static initialization it holds the exception message
     * or a fallback text, and `DeviceInfo.buildDeviceInfo` appends it to its report.
     */
    public static String errorMessage = "";
    /**
     * Raw bytes of the first generated key, used by the session-key cipher methods and wrapped by
     * `encryptSessionKey`.
     */
    public static byte[] sessionKey = null;

    static {
        try {
            sessionKey = generateSessionKey();
            aesKey = generateAesKey();
            // `String.getBytes` never yields null, so the flag in effect depends on both keys
            // being non-null.
            if (sessionKey != null && aesKey != null && StringDecoder.decodeString("").getBytes() != null) {
                initialized = true;
            } else {
                initialized = false;
            }
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.appendError(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, "", e), new Object[0]);
            initialized = false;
            // Only the static initializer records an error text; `initialize()` leaves this field
            // unchanged.
            errorMessage = e.getMessage();
        }

        if (!initialized) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            // This covers a key generator that returned null without throwing, or an exception
            // whose message was null or empty, so a failed start never leaves the field empty.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder.decodeString("");
            }
        } else {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
        }
    }

    public static byte[] emptyBytes() {
        return new byte[0];
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int nextSequence() {
        // Post-increment returns the old value: the first call yields 0, the next 1.
        return counter++;
    }

    /**
     * The result is a digest of the header plus payload, not the packet bytes. For a 5-byte
     * payload the buffer is 16 bytes: sender at 0–3, receiver at 4–7, length at 8–9, type at 10,
     * payload at 11–15. Only the low 16 bits of the length go into the header. The result is null
     * if the digest is unavailable.
     */
    public static byte[] buildPacket(Packet packet, int senderId, int receiverId) {
        // 11 字节头部：两个 int、short 长度、一个字节类型，之后是负载
        byte[] buffer = new byte[packet.length + 11];
        ByteUtils.writeInt(senderId, buffer, 0);
        ByteUtils.writeInt(receiverId, buffer, 4);
        ByteUtils.writeShort((short) packet.length, buffer, 8);
        buffer[10] = (byte) packet.type;
        ByteUtils.copyBytes(packet.payload, buffer, 11, packet.length);
        return hashBytes(buffer);
    }

    public static byte[] encryptSessionKey() {
        if (!initialized) {
            return emptyBytes();
        }

        try {
            // Encryption receives a copy, so the shared key array is never passed out of the
            // class.
            byte[] keyCopy = new byte[sessionKey.length];
            System.arraycopy(sessionKey, 0, keyCopy, 0, sessionKey.length);
            PublicKey key = CryptTools.parsePublicKey(StringDecoder.decodeString(""), publicKey);
            return CryptTools.encrypt(StringDecoder.decodeString(""), key, keyCopy);
        } catch (Throwable e) {
            LogFacade.writeFile(LogMessages.beginMessage(LogTags.LOG_TAG).append(TAG)
                    .append(StringDecoder.decodeString("")).append(e.getMessage()).toString(),
                    new Object[0]);
            return emptyBytes();
        }
    }

    /**
     * Unlike `encryptSessionKey`, there is no `initialized` guard here. A null `aesKey` throws
     * inside the try and yields an empty array.
     */
    public static byte[] encryptAesKey() {
        try {
            byte[] keyCopy = new byte[aesKey.length];
            System.arraycopy(aesKey, 0, keyCopy, 0, aesKey.length);
            PublicKey key = CryptTools.parsePublicKey(StringDecoder.decodeString(""), publicKey);
            return CryptTools.encrypt(StringDecoder.decodeString(""), key, keyCopy);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    /**
     * `decryptAes` only reverses this when given the same IV and the same `aesKey`; calling
     * `initialize()` between the two calls breaks that.
     */
    public static byte[] encryptAes(byte[] data, byte[] iv) {
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, StringDecoder.decodeString(""));
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            return CryptTools.encrypt(StringDecoder.decodeString(""), key, ivSpec,
                    data);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] decryptAes(byte[] ciphertext, byte[] iv) {
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, StringDecoder.decodeString(""));
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            return CryptTools.decrypt(StringDecoder.decodeString(""), key, ivSpec,
                    ciphertext);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] encryptWithSessionKey(byte[] data, byte[] iv) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec(sessionKey, StringDecoder.decodeString(""));
            return CryptTools.encrypt(StringDecoder.decodeString(""), key, ivSpec, data);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] decryptWithSessionKey(byte[] data, byte[] iv) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec key = new SecretKeySpec(sessionKey, StringDecoder.decodeString(""));
            return CryptTools.decrypt(StringDecoder.decodeString(""), key, ivSpec, data);
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] encryptDerived(byte[] data, byte[] iv) {
        try {
            byte[] seedBytes = seed.getBytes();
            byte[] reversedSeed = new byte[seedBytes.length];

            // 密钥由种子逆序并按位取反后再做摘要得到
            for (int i = 0; i < seedBytes.length; ++i) {
                // The seed is reversed and each byte complemented. For seed bytes {0x01, 0x02}:
                // reversed gives {0x02, 0x01}, and `~(2 & 255)` = -3 gives {0xFD, 0xFE}.
                reversedSeed[i] = (byte) (~(seedBytes[seedBytes.length - i - 1] & 255));
            }

            byte[] derivedKey = digest3(reversedSeed);
            // The caller's IV is itself digested, so any IV length is accepted. Encryption and
            // decryption must pass the same IV.
            byte[] derivedIv = digest3(iv);
            SecretKeySpec key = new SecretKeySpec(derivedKey, StringDecoder.decodeString(""));
            IvParameterSpec ivSpec = new IvParameterSpec(derivedIv);
            return CryptTools.encrypt(StringDecoder.decodeString(""), key, ivSpec, data);
        } catch (Throwable e) {
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] decryptDerived(byte[] data, byte[] iv) {
        try {
            byte[] seedBytes = seed.getBytes();
            byte[] reversedSeed = new byte[seedBytes.length];

            // 密钥由种子逆序并按位取反后再做摘要得到
            for (int i = 0; i < seedBytes.length; ++i) {
                reversedSeed[i] = (byte) (~(seedBytes[seedBytes.length - i - 1] & 255));
            }

            // The derivation matches `encryptDerived` step for step, so the same seed and IV
            // reproduce the same key and IV and make the round trip work.
            byte[] derivedKey = digest3(reversedSeed);
            byte[] derivedIv = digest3(iv);
            SecretKeySpec key = new SecretKeySpec(derivedKey, StringDecoder.decodeString(""));
            IvParameterSpec ivSpec = new IvParameterSpec(derivedIv);
            return CryptTools.decrypt(StringDecoder.decodeString(""), key, ivSpec, data);
        } catch (Throwable e) {
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return emptyBytes();
        }
    }

    public static byte[] encryptPayload(byte[] data) {
        // There is no catch here, unlike the other cipher wrappers, so exceptions from the codec
        // reach the caller.
        return Rc4Codec.cryptText(data, PushConfig.cipherKey);
    }

    public static byte[] hashBytes(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(""));
            return md.digest(data);
        } catch (Exception e) {
            // If the algorithm is unavailable, the result is null rather than an empty array.
            // `buildPacket` and `encodeWithDigest` pass that null on.
            return null;
        }
    }

    public static byte[] hashData(byte[] data) {
        return digest3(data);
    }

    public static boolean initialize() {
        try {
            // Both keys are overwritten, replacing those made by the static initializer, and the
            // flag is recomputed from scratch.
            sessionKey = generateSessionKey();
            aesKey = generateAesKey();
            if (sessionKey != null && aesKey != null && seed.getBytes() != null) {
                initialized = true;
            } else {
                initialized = false;
            }
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.appendError(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, "", e), new Object[0]);
            initialized = false;
        }

        if (!initialized) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
        } else {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
        }

        return initialized;
    }

    public static byte[] generateSessionKey() {
        try {
            // Both generators request a 128-bit key. A failure returns null, which makes the
            // caller set `initialized` to false.
            return CryptTools.generateKey(StringDecoder.decodeString(""), 128).getEncoded();
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return null;
        }
    }

    public static byte[] generateAesKey() {
        try {
            return CryptTools.generateKey(StringDecoder.decodeString(""), 128).getEncoded();
        } catch (Throwable e) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.beginMessage(LogTags.LOG_TAG),
                    TAG, ""), new Object[0]);
            return null;
        }
    }

    public static byte[] getSeedBytes() {
        return seed.getBytes();
    }

    /**
     * Produces the identity string's bytes followed by the wrapped `aesKey`, Base64-encoded with
     * flag 2 (NO_WRAP, no line breaks). For example, 10 identity bytes and a 128-byte wrapped key
     * give 138 bytes. If wrapping fails, the wrapped key is empty and only the identity is
     * encoded.
     */
    public static String buildEncodedKeyInfo() {
        byte[] keyBytes = encryptAesKey();
        byte[] infoBytes = IdentityUtils.getIdentityString().getBytes();
        byte[] result = new byte[infoBytes.length + keyBytes.length];
        ByteUtils.copyBytes(keyBytes,
                result, ByteUtils.copyBytes(infoBytes, result, 0, infoBytes.length),
                keyBytes.length);
        return Base64.encodeToString(result, 2);
    }

    public static String encodeWithDigest(String text, byte[] data) throws Exception {
        byte[] textBytes = text.getBytes();
        byte[] combined = new byte[textBytes.length + data.length];
        int offset = 0;
        offset = ByteUtils.copyBytes(textBytes, combined, offset, textBytes.length);
        // An empty `data` skips the second copy, and the digest is then taken over the text bytes
        // alone.
        if (data.length > 0) {
            ByteUtils.copyBytes(data, combined, offset, data.length);
        }
        return Base64.encodeToString(hashBytes(combined), 2);
    }

    /**
     * This is the digest shared by `hashData` and the derived-key methods. A null result there
     * makes `SecretKeySpec` throw, which those methods turn into an empty array.
     */
    public static byte[] digest3(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decodeString(""));
            md5.update(data);
            return md5.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
