/*
 * Supplies AbstractDb with this database's name and a schema version fixed at 1.
 */
package com.getui.gtc.dim.db;

import com.getui.gtc.base.db.AbstractDb;

import app.text.StringDecoder;

public class DimDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return StringDecoder.decodeString("");
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
