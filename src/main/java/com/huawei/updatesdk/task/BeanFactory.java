/*
 * Creates response beans by key: a fixed map links each bean-type string to a ServerResponse
 * subclass, and createBean makes a fresh instance of it by reflection. ServerRequestTask calls it
 * once per attempt to get the object it fills from the server reply.
 */
package com.huawei.updatesdk.task;

import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateResponse;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * return Response Beans
 *
 */
public class BeanFactory {
    /**
     * Filled once in the static initializer and exposed as a public mutable HashMap, so any entry
     * added later also becomes creatable.
     */
    public static final Map<String, Class> BEANTYPES;

    static {
        Map<String, Class> beantypes = new HashMap<>();
        beantypes.put(StringDecoder.decodeString(""), AppUpdateResponse.class);
        beantypes.put(StringDecoder.decodeString(""), AppInfoResponse.class);
        BEANTYPES = beantypes;
    }

    /**
     * 范型bean
     *
     * @param str 创建bean
     * @return 创建好的bean
     * @throws IllegalAccessException 例外处理
     * @throws InstantiationException 例外处理
     */
    public static ServerResponse createBean(String str) throws IllegalAccessException, InstantiationException {
        Class cls = BEANTYPES.get(str);
        if (cls != null) {
            // Needs an accessible no-argument constructor, and the cast assumes every mapped class
            // extends ServerResponse.
            return (ServerResponse) cls.newInstance();
        }
        // An unknown or null key ends here, with the key placed in the exception message.
        throw new InstantiationException(LogMessages.concat("", new StringBuilder(), str));
    }
}
