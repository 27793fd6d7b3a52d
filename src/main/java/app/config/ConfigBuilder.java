/*
 * Collects the inputs for a configuration in public mutable fields: a load policy that starts as
 * DEFAULT, an optional JSON stream, override values and a list of TypeHolder entries. build then
 * passes them unchanged to a LayeredConfig. Fill the fields before calling build, because
 * LayeredConfig reads them in its constructor.
 */
package app.config;

import android.content.Context;

import app.cache.api.TypeHolder;
import app.config.store.source.LayeredConfig;
import app.text.StringDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置构建器类
 * <p>
 * 收集加载策略、输入流、覆盖值和源列表，用于构建配置对象。
 * 
 */
public final class ConfigBuilder {
    static {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
    }

    /**
     * 加载策略
     */
    public LoadPolicy policy = LoadPolicy.DEFAULT;

    /**
     * 输入流
     */
    public InputStream stream;

    /**
     * 值映射
     */
    public final Map<String, String> values = new HashMap<>();

    /**
     * 源列表
     */
    public final List<TypeHolder> sources = new ArrayList<>();

    /**
     * 构建配置对象
     * <p>
     * 使用此构建器中收集的策略、流、值和源创建 LayeredConfig。
     * 
     * @param context 用于配置初始化的 Android 上下文
     * @return 表示构建的配置的 Config 实例
     */
    public Config build(Context context) {
        // The package name and identifier are passed as null. LayeredConfig takes the package name
        // from the context and, with a null identifier, derives one by hashing its settings; a
        // stream that is set here is read and closed there.
        return new LayeredConfig(context, null, policy, stream, values, sources, null);
    }
}
