/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a reward; none is ever given. */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
