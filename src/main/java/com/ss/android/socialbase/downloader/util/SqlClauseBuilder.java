package com.ss.android.socialbase.downloader.util;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * SQL fragment builder for the downloader's internal queries: quoted
 * identifier lists, quoted assignment pairs, {@code ?} placeholder lists and
 * whole statements assembled from them.
 */
public class SqlClauseBuilder {

    /**
     * Append {@code value} wrapped in double quotes to {@code builder}.
     *
     * @param builder the builder to append to
     * @param value   the value to wrap in double quotes
     * @return the same builder for chaining
     */
    public static StringBuilder appendQuoted(StringBuilder builder, String value) {
        builder.append('"');
        builder.append(value);
        builder.append('"');
        return builder;
    }

    /**
     * Append a list of quoted identifiers to {@code builder}. Each entry is
     * followed by a separator string, and entries are joined by commas.
     * Used by {@link #buildSelectSql}.
     *
     * @param builder the builder to append to
     * @param values  the values to wrap in quotes
     * @return the same builder for chaining
     */
    public static StringBuilder appendQuotedList(StringBuilder builder, String[] values) {
        for (int i = 0; i < values.length; i++) {
            SqlClauseBuilder.appendQuoted(builder, values[i]).append(StringDecoder.decodeString(""));
            if (i < values.length - 1) {
                builder.append(',');
            }

        }
        return builder;
    }

    /**
     * Append a {@code name SEP value"} token sequence, used by
     * {@link #appendAssignments} to emit comma-separated assignment lists.
     *
     * @param builder the builder to append to
     * @param name    the column name
     * @param value   the value to bind
     * @return the same builder for chaining
     */
    public static StringBuilder appendAssignment(StringBuilder builder, String name, String value) {
        builder.append(name);
        builder.append(StringDecoder.decodeString(""));
        builder.append(value);
        builder.append('"');
        return builder;
    }

    /**
     * Append a comma-separated quoted list to {@code builder} (no separator
     * string after the entries). Used by {@link #buildInsertSql} and
     * {@link #buildStatement} for the column list.
     *
     * @param builder the builder to append to
     * @param values  the values to wrap in quotes
     * @return the same builder for chaining
     */
    public static StringBuilder appendQuotedValues(StringBuilder builder, String[] values) {
        int valueCount = values.length;
        for (int i = 0; i < valueCount; i++) {
            builder.append('"');
            builder.append(values[i]);
            builder.append('"');
            if (i < valueCount - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * Build a statement from the quoted table name, the quoted column list
     * and one {@code ?} placeholder per column, closed with {@code )}.
     *
     * @param table   the table name (no surrounding quotes)
     * @param names   the column names to declare
     * @param ignored unused
     * @return the assembled statement
     */
    public static String buildInsertSql(String table, String[] names, String[] ignored) {
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        builder.append("\"" + table + "\"");
        builder.append(StringDecoder.decodeString(""));
        SqlClauseBuilder.appendQuotedValues(builder, names);
        builder.append(StringDecoder.decodeString(""));
        SqlClauseBuilder.appendPlaceholders(builder, names.length);
        return builder.append(')').toString();
    }

    /**
     * Append {@code count} placeholders to {@code builder}; every one but the
     * last is written as a separator string, the last as {@code ?}. Used by
     * {@link #buildInsertSql} and {@link #buildStatement}.
     *
     * @param builder the builder to append to
     * @param count   how many placeholders to emit
     * @return the same builder for chaining
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                builder.append(StringDecoder.decodeString(""));
            } else {
                builder.append('?');
            }
        }
        return builder;
    }

    /**
     * Append a comma-separated list of assignments of {@code field} to each
     * value, each followed by a separator string. Used by
     * {@link #buildInClause} and {@link #buildSelectSql}.
     *
     * @param builder the builder to append to
     * @param field   the column name being filtered
     * @param values  the values to compare against
     * @return the same builder for chaining
     */
    public static StringBuilder appendAssignments(StringBuilder builder, String field, String[] values) {
        for (int i = 0; i < values.length; i++) {
            SqlClauseBuilder.appendAssignment(builder, field, values[i]).append(StringDecoder.decodeString(""));
            if (i < values.length - 1) {
                builder.append(',');
            }

        }
        return builder;
    }

    /**
     * Build a statement from the given prefix, the quoted table name, the
     * quoted column list and one {@code ?} placeholder per column.
     *
     * @param prefix the leading part of the statement
     * @param name   the table name (no surrounding quotes)
     * @param values the column names to declare
     * @return the assembled statement
     */
    public static String buildStatement(String prefix, String name, String[] values) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append('"');
        builder.append(name);
        builder.append('"');
        builder.append(StringDecoder.decodeString(""));
        SqlClauseBuilder.appendQuotedValues(builder, values);
        builder.append(StringDecoder.decodeString(""));
        SqlClauseBuilder.appendPlaceholders(builder, values.length);
        return builder.append(')').toString();
    }

    /**
     * Build a clause on the quoted {@code field}, followed by its assignment
     * list when {@code values} is non-empty.
     *
     * @param field  the column name being filtered
     * @param values the values to compare against
     * @return the assembled clause
     */
    public static String buildInClause(String field, String[] values) {
        String quotedName = "\"" + field + "\"";
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        builder.append(quotedName);
        if (values != null && values.length > 0) {
            builder.append(StringDecoder.decodeString(""));
            SqlClauseBuilder.appendAssignments(builder, quotedName, values);
        }
        return builder.toString();
    }

    /**
     * Build a statement on the quoted {@code field} with the quoted
     * {@code labels} list. When {@code values} is null or empty, the
     * assignment list is omitted.
     *
     * @param field  the name to quote
     * @param labels the column names to list
     * @param values the values to assign (null or empty = none)
     * @return the assembled statement
     */
    public static String buildSelectSql(String field, String[] labels, String[] values) {
        String quotedName = "\"" + field + "\"";
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(""));
        LogMessages.appendPair(builder, quotedName, "");
        appendQuotedList(builder, labels);
        if (values != null && values.length > 0) {
            builder.append(StringDecoder.decodeString(""));
            SqlClauseBuilder.appendAssignments(builder, quotedName, values);
        }
        return builder.toString();
    }
}
