/*
 * Answers configuration requests from three layers queried in a fixed order: override values, then
 * registered resolvers, then one value source. The constructor picks the source (JSON from the
 * given stream, or encrypted app resources when there is no stream), settles the policy, copies
 * the overrides with normalized keys and derives an identifier when none is passed. getString
 * normalizes the requested name the same way, and resolver results are cached per instance.
 */
package app.config.store.source;

import android.content.Context;

import app.config.Config;
import app.config.LoadPolicy;
import app.config.Resolvers;
import app.cache.api.TypeHolder;
import app.util.LogMessages;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分层配置类
 * <p>
 * 按覆盖值、解析器、值源的顺序提供配置值。
 * 
 */
public class LayeredConfig implements Config {
    /**
     * 值源
     */
    public final ValueSource source;

    /**
     * 源列表
     */
    public final List<TypeHolder> sources;

    /**
     * 包名
     */
    public final String packageName;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 策略
     */
    public final LoadPolicy policy;

    /**
     * 标识符
     */
    public final String identifier;

    /**
     * 已解析的键值对缓存
     */
    public final Map<String, String> resolvedCache = new HashMap<>();

    /**
     * 覆盖值映射
     */
    public final Map<String, String> overrides;

    /**
     * 构造函数
     * 
     * @param context       上下文
     * @param packageName   包名（未使用，实际取自上下文）
     * @param policy        策略
     * @param stream        输入流
     * @param values        值映射
     * @param sources       源列表
     * @param identifier    标识符
     */
    public LayeredConfig(Context context, String packageName, LoadPolicy policy, InputStream stream, Map<String, String> values, List<TypeHolder> sources, String identifier) {
        this.context = context;
        this.packageName = context.getPackageName();

        // JsonSource reads the whole stream in its constructor before this close, and a failure to
        // close is ignored.
        if (stream != null) {
            this.source = new JsonSource(stream);
            try {
                stream.close();
            } catch (IOException e) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }
        } else {
            // Without a stream, values come from the encrypted resources of this context's
            // package.
            this.source = new EncryptedSource(context, this.packageName);
        }

        String checkValue = this.source.lookup(StringDecoder.decodeString(""), null);
        if (StringDecoder.decodeString("").equals(checkValue)) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
        }

        // Only the DEFAULT constant, compared by identity, makes the code read two values from the
        // source and let AppUtils.parseEnvironment choose the policy; any other policy passed in
        // is used as is.
        this.policy = policy == LoadPolicy.DEFAULT
                ? AppUtils.parseEnvironment(this.source.lookup(StringDecoder.decodeString(""), null), this.source.lookup(StringDecoder.decodeString(""), null))
                : policy;

        // 创建覆盖映射
        Map<String, String> overrideMap = new HashMap<>();
        // Override keys go through AppUtils.trimLeadingSlashes, the same call getString applies to
        // requests, so a key and a request match after the same normalization.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            overrideMap.put(AppUtils.trimLeadingSlashes(entry.getKey()), entry.getValue());
        }
        this.overrides = overrideMap;

        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // here.
        this.sources = sources;

        // The generated text combines the package name, the policy, the hash of the source's
        // toString and the hash of the overrides as JSON. LoadPolicy does not override toString,
        // so the policy contributes Object's default class-and-hash text.
        if (identifier == null) {
            // 由包名、策略、源和覆盖值生成标识符
            StringBuilder buf = new StringBuilder();
            buf.append(StringDecoder.decodeString(""));
            LogMessages.appendTextCharDecoded(buf, this.packageName, '\'', "");
            buf.append(this.policy)
                    .append(StringDecoder.decodeString(""))
                    .append(this.source.toString().hashCode())
                    .append(StringDecoder.decodeString(""))
                    .append(new JSONObject(this.overrides).toString().hashCode())
                    .append('}');
            // The identifier is the decimal hashCode of that text, so it can be negative, such as
            // "-1234".
            identifier = String.valueOf(buf.toString().hashCode());
        }

        this.identifier = identifier;
    }

    /**
     * 获取上下文
     * 
     * @return 上下文
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 获取标识符
     * 
     * @return 标识符
     */
    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * 获取策略
     * 
     * @return 策略
     */
    @Override
    public LoadPolicy getPolicy() {
        return policy;
    }

    /**
     * 获取字符串
     * 
     * @param name 名称
     * @return 字符串值
     */
    @Override
    public String getString(String name) {
        // A null name skips every layer and returns null.
        String ret = null;

        if (name != null) {
            name = AppUtils.trimLeadingSlashes(name);

            // 首先检查覆盖
            String ov = overrides.get(name);
            // Overrides win even over resolvers; an override whose value is null counts as absent
            // and falls through.
            if (ov != null) {
                return ov;
            }

            // 检查解析器
            String resolvedValue = resolveFromResolver(name);
            if (resolvedValue != null) {
                return resolvedValue;
            }

            // 最后从源获取
            ret = source.lookup(name, null);
        }
        return ret;
    }

    /**
     * 从解析器解析值
     * 
     * @param name 名称
     * @return 解析后的值，如果未找到则返回null
     */
    public final String resolveFromResolver(String name) {
        // 检查解析器
        if (!Resolvers.RESOLVERS.containsKey(name)) {
            return null;
        }

        // 检查缓存
        if (resolvedCache.containsKey(name)) {
            return resolvedCache.get(name);
        }

        // 从解析器获取
        Resolvers.Resolver resolver = Resolvers.RESOLVERS.get(name);
        // A name mapped to null in the registry counts as absent and is not cached.
        if (resolver == null) {
            return null;
        }

        String resolvedValue = resolver.resolve(this);
        resolvedCache.put(name, resolvedValue);
        return resolvedValue;
    }
}
