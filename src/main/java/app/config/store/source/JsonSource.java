/*
 * Parses an entire input stream once into a JSONObject and answers lookups by walking a split name
 * through nested objects. A read or parse failure leaves an empty root, so every lookup then
 * returns its default. The stream is read here but not closed; LayeredConfig closes it after
 * construction.
 */
package app.config.store.source;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;
import app.util2.AppUtils;

/**
 * JSON值源类
 * <p>
 * 从JSON格式的配置流中读取配置值。
 * 实现ValueSource接口以提供配置检索功能。
 * 
 */
public class JsonSource implements ValueSource {

    /**
     * JSON根对象
     */
    public final JSONObject root;

    /**
     * 构造函数
     * 
     * @param config 配置输入流
     */
    public JsonSource(InputStream config) {
        JSONObject o;
        try {
            String jsonString = AppUtils.readStreamAsString(config, StringDecoder.decodeString(""));

            o = new JSONObject(jsonString);
        } catch (IOException e) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            o = new JSONObject();
        } catch (JSONException e) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            o = new JSONObject();
        }

        this.root = o;
    }

    /**
     * 查找配置值
     * 
     * @param name         名称（按分隔符拆分为路径）
     * @param defaultValue 默认值
     * @return 查找值
     */
    @Override
    public String lookup(String name, String defaultValue) {
        if (name.endsWith(StringDecoder.decodeString(""))) {
            return defaultValue;
        }

        // Element 0 of the split is never used as a key: the loop starts at 1. For a name that
        // splits into ["", "a", "b"], the loop steps into object "a" and returns the value of "b".
        String[] paths = name.split(StringDecoder.decodeString(""));

        JSONObject child;
        try {
            child = this.root;

            for (int i = 1; i < paths.length; i++) {
                if (i == paths.length - 1) {
                    // A value of any JSON type, including numbers and nested objects, is returned
                    // through toString.
                    return child.get(paths[i]).toString();
                } else {
                    // A missing key, or a value that is not an object, throws JSONException, which
                    // ends in the default.
                    child = child.getJSONObject(paths[i]);
                }
            }
        } catch (JSONException e) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            return defaultValue;
        }

        // Reached only when the split gives one element or none, so the loop never runs.
        return defaultValue;
    }

    /**
     * 转换为字符串
     * 
     * @return 字符串表示
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // The text holds only a hash of the JSON content, which LayeredConfig folds into its
        // generated identifier.
        buf.append(StringDecoder.decodeString(""))
                .append(this.root.toString().hashCode())
                .append('}');
        return buf.toString();
    }
}
