package app.config;

import android.content.Context;

/**
 * 配置接口
 * <p>
 * 定义应用程序特定配置和运行时上下文的契约。
 * 提供对 Android 上下文、配置标识符和单独配置值的访问。
 * 
 */
public interface Config {

    /**
     * 获取上下文
     * 
     * @return 用于资源访问的 Android 上下文
     */
    Context getContext();

    /**
     * 获取标识符
     * 
     * @return 此配置的标识符
     */
    String getIdentifier();

    /**
     * 获取策略
     * 
     * @return 用于加载配置的策略
     */
    LoadPolicy getPolicy();

    /**
     * 获取字符串值
     * 
     * @param name 配置值的名称
     * @return 配置值，如果未找到则返回 null
     */
    String getString(String name);

}
