/*
 * Declares a version 1 database that holds KeyValueTable and RecordTable, and hands those tables
 * out through DbManager. init registers both table classes with DbManager for this database, and
 * it logs any failure instead of throwing it.
 */
package com.g.bratanix.auth;

import android.content.Context;

import app.text.StringDecoder;

import com.getui.gtc.base.db.AbstractDb;
import com.getui.gtc.base.db.DbManager;

public class TokenDb extends AbstractDb {
    @Override
    public String getDbName() {
        return StringDecoder.decodeString("");
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public static KeyValueTable getKeyValueTable() {
        return DbManager.getTable(TokenDb.class, KeyValueTable.class);
    }

    public static RecordTable getRecordTable() {
        return DbManager.getTable(TokenDb.class, RecordTable.class);
    }

    public static void init(Context context) {
        try {
            DbManager.init(context, TokenDb.class, KeyValueTable.class, RecordTable.class);
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

    }
}
