package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析器类
 * <p>
 * 管理值解析器以实现动态配置值解析。
 * 解析器的结果优先于配置源中的值。
 * 
 */
public final class Resolvers {

    /**
     * 已注册值解析器的映射（键到解析器）
     */
    public static final Map<String, Resolver> RESOLVERS = new HashMap<>();

    /**
     * 值解析器的函数接口
     * 
     * @see Resolvers#RESOLVERS
     */
    public interface Resolver {

        /**
         * 解析配置值
         * 
         * @param configuration 请求该值的配置对象
         * @return 解析出的配置值
         */
        String resolve(Config configuration);
    }
}
