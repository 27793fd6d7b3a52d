/*
 * Keeps one database holder per holder class, and inside it one dao per dao class, all created
 * reflectively by register. register links every listed dao to its holder. Only on a holder's
 * first registration does it build the ModuleInitializer from the holder's name and version.
 * getComponent then looks up both instances, so register must have run for a pair before
 * getComponent asks for it, or getComponent throws.
 */
package com.zx.a.identifier;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.text.StringDecoder;

/**
 * 数据库模块与 dao 注册表
 */
public class ComponentRegistry {

    /**
     * Keyed by holder class; an entry appears only once register has seen that class.
     */
    public static Map<Class<? extends DatabaseHolder>, DatabaseHolder> modules = new HashMap<>();

    /**
     * 获取dao
     */
    public static <T extends BaseDao> T getComponent(Class<? extends DatabaseHolder> dataSClass, Class<T> daoClass) {
        DatabaseHolder module = modules.get(dataSClass);
        if (module == null) {
            throw new RuntimeException(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(dataSClass.getSimpleName()).append(StringDecoder.decodeString("")).toString());
        }

        T o = (T) module.daos.get(daoClass);
        if (o == null) {
            throw new RuntimeException(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(daoClass.getSimpleName()).append(StringDecoder.decodeString("")).append(module.getDbName()).toString());
        }
        return o;
    }

    /**
     * 注册dao
     */
    public static void register(Context context, Class<? extends DatabaseHolder> moduleClass, Class<? extends BaseDao>... daoClasses) throws IllegalAccessException, InstantiationException {
        context = context.getApplicationContext();
        DatabaseHolder module = modules.get(moduleClass);
        if (module == null) {
            // newInstance needs an accessible no-argument constructor. Repeated register calls
            // reuse the stored holder and daos instead of replacing them.
            module = moduleClass.newInstance();
            modules.put(moduleClass, module);
        }

        for (Class<? extends BaseDao> daoClass : daoClasses) {
            BaseDao dao = module.daos.get(daoClass);
            if (dao == null) {
                dao = daoClass.newInstance();
                module.daos.put(daoClass, dao);
            }
            dao.manager = module;
        }

        // getAndSet makes the helper construction happen once per holder, even when register is
        // called again to add more daos.
        if (!module.initialized.getAndSet(true)) {
            module.dbHelper = new ModuleInitializer(module,context,module.getDbName(),null,module.getVersion());
            for (Class daoC : module.daos.keySet()) {
                module.daos.get(daoC).getClass();
            }
        }
    }
}
