/*
 * Maps a record's body type byte to the cache sink that handles it, creating sinks lazily on first
 * request: type 1 gets a CacheWriter, type 2 an ErrorResolver, and any other type logs a warning
 * and yields null.
 */
package com.efs.sdk.base.core.cache;

import androidx.annotation.Nullable;

import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import app.text.StringDecoder;

/**
 * description ： 缓存处理器注册表，用于获取不同类型EFS数据的处理器
 */
public final class CacheHandlerRegistry {
    public ConcurrentHashMap<Byte, CacheSink> handlers = new ConcurrentHashMap<>();

    @Nullable
    public final CacheSink getHandler(byte bodyType) {
        if (!handlers.containsKey(bodyType)) {
            // register
            switch (bodyType) {
                case 1:
                    // putIfAbsent keeps the first sink if two threads register the same type at
                    // once, so callers share one instance per type.
                    handlers.putIfAbsent(bodyType, new CacheWriter());
                    break;

                case 2:
                    handlers.putIfAbsent(bodyType, new ErrorResolver());
                    break;

                default:
                    Log.w(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(bodyType)));
                    break;
            }
        }

        return handlers.get(bodyType);
    }
}
