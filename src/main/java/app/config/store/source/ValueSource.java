package app.config.store.source;

/**
 * 定义值查找操作契约的接口
 * <p>
 * 支持从 JSON 流或资源文件等来源检索配置值。
 * 
 */
public interface ValueSource {
    
    /**
     * 按键查找值
     * <p>
     * 如果找不到值，则返回提供的默认值。
     * 
     * @param key           查找键
     * @param defaultValue  如果找不到键，则返回的默认值
     * @return              检索到的值字符串，如果键
     *                      未找到则返回defaultValue
     */
    String lookup(String key, String defaultValue);

}
