/*
 * Stand-in for the download library's AdBaseConstants (not served): the annotation that marks an ad's funnel type.
 */
package com.ss.android.downloadad.api.constant;

public interface AdBaseConstants {
    @interface FunnelType {
    }
}
