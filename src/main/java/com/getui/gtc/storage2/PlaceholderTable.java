/*
 * Defines a table only by its decoded creation SQL and table name, with no cached fields or
 * accessors.
 */
package com.getui.gtc.storage2;

import com.getui.gtc.base.db.AbstractTable;

import app.text.StringDecoder;

public class PlaceholderTable extends AbstractTable {
    @Override
    public String createSql() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getTableName() {
        return StringDecoder.decodeString("");
    }
}
