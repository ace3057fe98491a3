/*
 * Part of the ActiveAndroid stand-in (com.michaelpardo:activeandroid, not served): runs the SQL
 * that com.activeandroid.query builds. Query arguments are bound as strings (as SQLite compares
 * them with the column's affinity), statement arguments keep their SQLite type. Every call makes
 * sure the model class's table exists first.
 */
package com.activeandroid;

import android.database.Cursor;

import java.util.List;

public final class SqlQueries {
    private SqlQueries() {
    }

    public static String tableOf(Class<? extends Model> type) {
        return TableInfo.quote(ActiveAndroid.ensureTable(type).getTableName());
    }

    public static List<? extends Model> query(Class<? extends Model> type, String sql, Object[] args) {
        return Model.query(type, sql, toArguments(args));
    }

    public static int count(Class<? extends Model> type, String sql, Object[] args) {
        ActiveAndroid.ensureTable(type);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, toArguments(args));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static void execute(String sql, Object[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = TableInfo.toSqlValue(args[i]);
        }
        ActiveAndroid.getDatabase().execSQL(sql, values);
    }

    private static String[] toArguments(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = TableInfo.toSqlArgument(args[i]);
        }
        return strings;
    }
}
