/*
 * Stand-in for the download library's TableStatements (not served): the insert, update, replace and delete
 * statements of one table, compiled once from its columns with the values left as parameters.
 */
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.util.SqlClauseBuilder;

public class TableStatements {
    public final SQLiteDatabase database;
    public final String table;
    public final String[] columns;
    public final String[] keyColumns;
    public SQLiteStatement insertStatement;
    public SQLiteStatement updateStatement;
    public SQLiteStatement replaceStatement;
    public SQLiteStatement deleteStatement;

    public TableStatements(SQLiteDatabase database, String table, String[] columns, String[] keyColumns) {
        this.database = database;
        this.table = table;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    public synchronized SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            insertStatement = database.compileStatement(SqlClauseBuilder.buildInsertSql(table, columns, keyColumns));
        }
        return insertStatement;
    }

    /** Updates every column of the row whose key columns match; the key values are bound after the columns. */
    public synchronized SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            updateStatement = database.compileStatement(SqlClauseBuilder.buildSelectSql(table, columns, keyColumns));
        }
        return updateStatement;
    }

    public synchronized SQLiteStatement getReplaceStatement() {
        if (replaceStatement == null) {
            replaceStatement = database.compileStatement(
                    SqlClauseBuilder.buildStatement("INSERT OR REPLACE INTO ", table, columns));
        }
        return replaceStatement;
    }

    public synchronized SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            deleteStatement = database.compileStatement(SqlClauseBuilder.buildInClause(table, keyColumns));
        }
        return deleteStatement;
    }
}
