package app.config;

/**
 * 已弃用的配置基类。
 */
@Deprecated
public abstract class BaseConfig {
}
