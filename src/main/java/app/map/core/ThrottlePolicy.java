/*
 * Step of a HandlerChain that lets an action through at most once per ten-minute interval while
 * count is below maxCount, or at once when forced is set.
 */
package app.map.core;

/**
 * 限频链：决策是否允许执行。可强制放行或按 10 分钟窗口 + 次数上限。
 */
public final class ThrottlePolicy extends HandlerChain {

    public boolean enabled = false;
    public boolean forced = false;
    /**
     * 最大执行次数
     */
    public int maxCount = 10000000;
    /**
     * 上次执行时间 单位ms
     */
    public long lastTriggerTime;
    /**
     * 执行间隔 单位ms
     */
    public int intervalMillis;


    public long count = 0;


    @Override
    public final int getLimit() {
        return 10 * 32000;
    }


    public ThrottlePolicy(boolean enabled, HandlerChain nextChain, long count, int maxCount) {
        super(nextChain);
        this.enabled = enabled;
        // 600000 ms is the ten-minute window.
        this.intervalMillis = 600000;
        this.count = count;
        this.maxCount = maxCount;
    }

    @Override
    public final boolean checkSelf() {
        // A forced pass still needs count to be at most maxCount, so it allows count equal to
        // maxCount. The enabled path below refuses at that value.
        if (forced && count <= maxCount) {
            return true;
        } else if (enabled) {
            if (count >= maxCount) {
                return false;
            } else {
                long now = System.currentTimeMillis();
                // lastTriggerTime starts at 0, so the first check passes. After that, a check
                // passes only once 600000 ms have gone by, and each pass restarts the window.
                if ((now - lastTriggerTime) >= intervalMillis) {
                    lastTriggerTime = now;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
