/*
 * Reads an APK file's signing key data through reflection. collectSignatures loads a class by a
 * decoded name, creates an instance with newInstance, calls a declared (File, int) method on it
 * with 0 as the int, and returns the parsed object. readCertData then reads two declared fields
 * from that object through getField. It keeps the first only if it is an ArrayMap and the second
 * only if it is an ArraySet. Each caught reflection failure is logged and becomes null, so callers
 * such as SigningKeyCache get a SignatureData whose fields may be null rather than an exception.
 */
package com.huawei.updatesdk.signature;

import android.util.ArrayMap;
import android.util.ArraySet;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.huawei.updatesdk.support.base.log.core.output.Logger2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

/**
 * 获取签名信息工具类
 *
 */
public class ApkCertReader {

    /**
     * 读取APK证书数据
     * @param file 为APK的文件
     * @return 返回证书数据
     */
    public static SignatureData readCertData(File file) {
        // The result is never null; its fields stay null when parsing fails or a field has an
        // unexpected type.
        SignatureData signatureData = new SignatureData();
        Object parsePackage = collectSignatures(file);
        if (parsePackage != null) {
            Object field = getField(parsePackage, StringDecoder.decodeString(""));
            // The instanceof test also rejects null, and the cast is unchecked because generic
            // types cannot be verified at runtime.
            if (field instanceof ArrayMap) {
                signatureData.keyMap = (ArrayMap<String, ArraySet<PublicKey>>) field;
            }

            // The second field is read from the same parsed object.
            Object field2 = getField(parsePackage, StringDecoder.decodeString(""));
            if (field2 instanceof ArraySet) {
                signatureData.keyNames = (ArraySet<String>) field2;
            }
        }
        return signatureData;
    }

    /**
     * 签名信息的包装类
     * keyMap: 名称到公钥集合的映射
     * keyNames: 需要采用其公钥的名称集合
     */
    public static class SignatureData {
        /**
         * Both fields start null and are set only by readCertData.
         */
        public ArrayMap<String, ArraySet<PublicKey>> keyMap = null;
        public ArraySet<String> keyNames = null;
    }

    /**
     * Resolves the class by name on every call and reads the named declared field from the given
     * object. A non-public field is not made accessible here, so reading one ends in the
     * IllegalAccessException branch and null. An IllegalArgumentException or NullPointerException
     * from Field.get is not caught and reaches the caller.
     */
    public static Object getField(Object parsePackage, String filedName) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
            Field declaredField = clazz.getDeclaredField(filedName);
            return declaredField.get(parsePackage);
        } catch (ClassNotFoundException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (NoSuchFieldException e2) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (IllegalAccessException e3) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (NoSuchFieldError e4) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return null;
    }

  /**
   * The class needs a no-argument constructor reachable by newInstance. An exception thrown inside
   * the invoked method arrives wrapped in InvocationTargetException.
   */
  public static Object collectSignatures(File file) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
            Method method = clazz.getDeclaredMethod(StringDecoder.decodeString(""), File.class, int.class);
            return method.invoke(clazz.newInstance(), file, 0);
        } catch (ClassNotFoundException e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        } catch (NoSuchMethodException e2) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        } catch (InstantiationException e3) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        } catch (IllegalAccessException e4) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        } catch (InvocationTargetException e5) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return null;
        } catch (Exception e6) {
            // The catch-all branch covers the remaining exceptions, such as
            // IllegalArgumentException from invoke, and logs a message built with the exception.
            Logger2.error(StringDecoder.decodeString(""), LogMessages.buildMessage("", new StringBuilder(), e6));
            return null;
        }
    }
}
