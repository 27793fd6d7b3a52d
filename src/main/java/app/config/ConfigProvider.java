package app.config;

import android.content.Context;

import app.cache.impl.InstanceRegistry;
import app.text.StringDecoder;

/**
 * 配置提供者抽象类
 * <p>
 * 定义应用程序特定配置和运行时上下文的契约。
 */
public abstract class ConfigProvider {

    /**
     * 获取上下文
     * 
     * @return Android 上下文
     */
    public abstract Context getContext();

    /**
     * 获取标识符
     * 
     * @return 标识符字符串
     */
    public abstract String getIdentifier();

    /**
     * 初始化配置（线程安全）
     * 
     * @param context      用于资源访问的 Android 上下文
     * @param configBuilder 用于配置初始化的构建器
     */
    public static synchronized void init(Context context, ConfigBuilder configBuilder) {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        InstanceRegistry.initWithOptions(context, configBuilder);
    }
}
