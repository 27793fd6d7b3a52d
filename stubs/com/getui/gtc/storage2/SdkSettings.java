/*
 * Stand-in for the Getui GTC settings holder (com.getui.gtc.storage2.SdkSettings), which no registry serves: opens the
 * tree's GTC cache database with its tables and hands out the config and value tables.
 */
package com.getui.gtc.storage2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.db.DbManager;
import com.getui.gtc.log.AppLog;

public final class SdkSettings {
    private SdkSettings() {
    }

    public static final class CacheManager {
        private static volatile CacheManager instance;
        public final ConfigTable configTable;
        public final ValueCacheTable settings;

        private CacheManager() {
            try {
                DbManager.init(GtcProvider.context(), CacheDatabase.class, ConfigTable.class, ValueCacheTable.class,
                        PlaceholderTable.class);
            } catch (Throwable e) {
                AppLog.warn(e);
            }
            ConfigTable config = DbManager.getTable(CacheDatabase.class, ConfigTable.class);
            ValueCacheTable values = DbManager.getTable(CacheDatabase.class, ValueCacheTable.class);
            configTable = config != null ? config : new ConfigTable();
            settings = values != null ? values : new ValueCacheTable();
        }

        public static CacheManager getInstance() {
            if (instance == null) {
                synchronized (CacheManager.class) {
                    if (instance == null) {
                        instance = new CacheManager();
                    }
                }
            }
            return instance;
        }
    }
}
