/*
 * Waits to read encrypted resources until a value or the policy is first needed. initSource
 * creates one EncryptedSource with double-checked locking on the volatile source field, then sets
 * the policy from two source values. getString rewrites names to start with exactly one slash and
 * consults registered resolvers before the source.
 */
package app.config.store.source;

import android.content.Context;

import app.config.LoadPolicy;
import app.config.Resolvers;
import app.config.store.SharedConfig;
import app.util.LogMessages;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 惰性配置类
 * <p>
 * 在首次访问时初始化值源和策略。
 * 
 */
public class LazyConfig extends SharedConfig {

    /**
     * 用于同步的锁对象
     */
    public final Object lock = new Object();
    
    /**
     * 上下文
     */
    public final Context context;
    
    /**
     * 包名
     */
    public final String packageName;
    
    /**
     * 缓存键值对的映射
     */
    public final Map<String, String> cache = new HashMap<>();
    
    /**
     * 值源
     */
    public volatile ValueSource source;
    
    /**
     * 加载策略
     */
    public LoadPolicy policy = LoadPolicy.DEFAULT;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param packageName 包名
     */
    public LazyConfig(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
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
        return StringDecoder.decodeString("");
    }

    /**
     * 获取策略
     * 
     * @return 策略
     */
    @Override
    public LoadPolicy getPolicy() {
        // Only a DEFAULT policy with no source yet triggers initialization; after that, policy
        // holds whatever parseEnvironment returned.
        if (policy == LoadPolicy.DEFAULT && source == null) {
            initSource();
        }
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
        // Unlike LayeredConfig, a null name throws instead of returning null.
        if (name == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }

        // This unlocked check is a cheap volatile read; initSource repeats the check under the
        // lock.
        if (source == null) {
            initSource();
        }

        // 去掉前导斜杠，再以单个斜杠开头
        int i = 0, nameLen = name.length();
        // The length guard keeps charAt(0) off an empty name; for "//a/b", i ends at 2 and the key
        // becomes "/a/b".
        if (nameLen > 0) {
            while (name.charAt(i) == '/') {
                i++;
            }
        }
        String key = LogMessages.newBuilderChar('/').append(name.substring(i)).toString();

        String ret = cache.get(key);

        if (ret == null) {
            // 先尝试解析器
            if (Resolvers.RESOLVERS.containsKey(key)) {
                Resolvers.Resolver resolver = Resolvers.RESOLVERS.get(key);
                if (resolver != null) {
                    ret = resolver.resolve(this);
                }
            }

            // 从源获取
            if (ret == null) {
                // The source receives the slash-prefixed key and a null default, so a missing
                // value returns null.
                ret = source.lookup(key, null);
            }
        }

        return ret;
    }

    /**
     * 初始化源
     */
    public final void initSource() {
        // The outer test skips the lock once initialization is done, and the volatile write makes
        // the new EncryptedSource visible to other threads.
        if (source == null) {
            synchronized (lock) {
                if (source == null) {
                    source = new EncryptedSource(context, packageName);
                }
                // initPolicy runs inside the lock after the source exists, so the policy is read
                // from that same source.
                initPolicy();
            }
        }
    }

    /**
     * 初始化策略
     */
    public final void initPolicy() {
        if (policy == LoadPolicy.DEFAULT) {
            if (source != null) {
                // As in LayeredConfig, a DEFAULT policy is replaced by the result of
                // AppUtils.parseEnvironment applied to two values from the source.
                policy = AppUtils.parseEnvironment(source.lookup(StringDecoder.decodeString(""), null), source.lookup(StringDecoder.decodeString(""), null));
            } else {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }
        }
    }
}
