/*
 * Supplies the AbstractDb base with a database name, decoded at call time, and schema version 1.
 */
package com.getui.gtc.storage2;

import com.getui.gtc.base.db.AbstractDb;

import app.text.StringDecoder;

public class CacheDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return StringDecoder.decodeString("");
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
