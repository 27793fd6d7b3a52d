/*
 * Maps each configuration name to an Android string resource. The name's bytes are hashed with a
 * MessageDigest, hex-encoded and prefixed to form a resource name, which getIdentifier resolves in
 * the given package. Any failure along the way, such as an unsupported charset or algorithm or a
 * missing resource, returns the caller's default.
 */
package app.config.store.source;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 资源值源类
 * <p>
 * 从资源文件中读取配置值。资源名称由前缀加上键的摘要（十六进制）组成。
 * 实现ValueSource接口以提供资源检索功能。
 * 
 */
public class ResourceSource implements ValueSource {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 包名
     */
    public final String packageName;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param packageName 包名
     */
    public ResourceSource(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * 查找配置值
     * 
     * @param name         名称
     * @param defaultValue 默认值
     * @return 查找值
     */
    @Override
    public String lookup(String name, String defaultValue) {

        // key starts empty, so an exception while building it leaves it empty and the check below
        // returns the default.
        String key = "";

        try {
            // 获取资源前缀
            String kPrefix = StringDecoder.decodeString("");
            byte[] bytes = name.getBytes(StringDecoder.decodeString(""));

            // HexCodec.encode writes two characters per digest byte, so a 32-byte digest would
            // give a 64-character suffix after the prefix.
            key = kPrefix + HexCodec.encode(MessageDigest.getInstance(StringDecoder.decodeString("")).digest(bytes));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ignored) {
        }

        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // 查找资源 ID
        int resId = context.getResources().getIdentifier(key, StringDecoder.decodeString(""), packageName);

        // getIdentifier returns 0 when no resource with that name and type exists in the package.
        if (resId == 0) {
            return defaultValue;
        }

        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }

    }
}
