/*
 * Analytics record that puts one fixed key/value pair into its base data when it is constructed.
 */
package com.huawei.hms.framework.network.grs.request.info;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

import app.text.StringDecoder;

public class AnalyticsEventData extends HianalyticsBaseData {
    public AnalyticsEventData() {
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
