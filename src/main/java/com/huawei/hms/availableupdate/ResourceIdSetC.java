/*
 * Returns title, message and button string ids by asking ResourceLoaderUtil for each name on every
 * call, without caching. Construction hands null to the ResourceIdProvider superclass.
 */
package com.huawei.hms.availableupdate;

import com.huawei.hms.utils.ResourceLoaderUtil;

import app.text.StringDecoder;

/**
 * String resource ids for one variant of the update dialog texts.
 */
public class ResourceIdSetC extends ResourceIdProvider {

    public ResourceIdSetC() {
        super(null);
    }

    @Override
    public int getTitleResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
    }

    @Override
    public int getMessageResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
    }

    @Override
    public int getButtonResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder.decode(""));
    }
}
