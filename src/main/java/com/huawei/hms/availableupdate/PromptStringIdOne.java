/*
 * Supplies a tip string resource id by looking up a decoded resource name through
 * ResourceLoaderUtil, passing null to the base constructor.
 */
package com.huawei.hms.availableupdate;

import app.text.StringDecoder;
import com.huawei.hms.utils.ResourceLoaderUtil;

public class PromptStringIdOne extends StringResourceBase {

    public PromptStringIdOne() {
        super(null);
    }

    @Override
    public int getTipId() {
        return ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
    }
}
