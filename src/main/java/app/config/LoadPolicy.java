/*
 * Wraps an int so that policies compare by value: equals and hashCode look only at value, so new
 * LoadPolicy(2) equals MODE_TWO although it is a different object. Callers elsewhere test for
 * DEFAULT with ==, so a separately constructed LoadPolicy(0) is not treated as DEFAULT there.
 */
package app.config;

import java.util.Objects;

/**
 * 配置加载策略类
 * <p>
 * 以整数值区分的策略，DEFAULT 表示未指定，此时由配置源决定实际策略。
 */
public final class LoadPolicy {

    /**
     * 默认策略（值：0）
     */
    public static final LoadPolicy DEFAULT  = new LoadPolicy(0);

    /**
     * 模式1（值：1）
     */
    public static final LoadPolicy MODE_ONE    = new LoadPolicy(1);

    /**
     * 模式2（值：2）
     */
    public static final LoadPolicy MODE_TWO    = new LoadPolicy(2);

    /**
     * 模式3（值：3）
     */
    public static final LoadPolicy MODE_THREE  = new LoadPolicy(3);

    /**
     * 模式4（值：4）
     */
    public static final LoadPolicy MODE_FOUR   = new LoadPolicy(4);

    /**
     * 策略值
     */
    public final int value;

    /**
     * 构造函数
     * 
     * @param value 策略值
     */
    public LoadPolicy(int value) {
        this.value = value;
    }

    /**
     * 检查是否相等
     * 
     * @param obj 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Null and every other class compare unequal; comparing getClass instead of using
        // instanceof matches LoadPolicy itself only.
        if (null == obj || LoadPolicy.class != obj.getClass()) {
            return false;
        }

        LoadPolicy that = (LoadPolicy) obj;

        return this.value == that.value;
    }

    /**
     * 获取哈希码
     * 
     * @return 哈希码
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes value into a one-element array, so equal values give equal hash
        // codes, consistent with equals.
        return Objects.hash(value);
    }
}
