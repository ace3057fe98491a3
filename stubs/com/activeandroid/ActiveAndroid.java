/*
 * Stand-in for ActiveAndroid's entry point (com.michaelpardo:activeandroid, not served).
 * A small working ORM over android.database.sqlite: initialize(Configuration) opens the SQLite file
 * of the configuration and creates a table (plus any missing columns) for each listed model class;
 * a model class that was not listed gets its table the first time it is saved or queried.
 * Transactions map straight onto SQLiteDatabase. There is no object cache, no content-provider
 * notification, no migration scripts and no type serializers beyond the plain column types that
 * TableInfo lists.
 */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static Configuration configuration;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database. Called again with another application context (a new app process under
     * a test runner), the old database is closed and the new one is used.
     */
    public static synchronized void initialize(Configuration config) {
        if (configuration != null && configuration.getContext() == config.getContext()
                && configuration.getDatabaseName().equals(config.getDatabaseName())) {
            return;
        }
        dispose();
        configuration = config;
        helper = new SQLiteOpenHelper(config.getContext(), config.getDatabaseName(), null,
                config.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (Class<? extends Model> type : config.getModelClasses()) {
            ensureTable(type);
        }
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        configuration = null;
        readyTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Configuration) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public static void execSQL(String sql, Object[] bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }

    /**
     * Creates the table of a model class if it does not exist yet and adds columns that a newer
     * version of the class declares.
     */
    static synchronized TableInfo ensureTable(Class<?> type) {
        TableInfo info = TableInfo.of(type);
        if (readyTables.contains(type)) {
            return info;
        }
        SQLiteDatabase db = getDatabase();
        db.execSQL(info.createTableSql());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(info.getTableName()) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (TableInfo.ColumnInfo column : info.getColumns()) {
            if (!existing.contains(column.name.toLowerCase())) {
                db.execSQL("ALTER TABLE " + TableInfo.quote(info.getTableName()) + " ADD COLUMN "
                        + TableInfo.quote(column.name) + " " + column.sqlType);
            }
        }
        readyTables.add(type);
        return info;
    }
}
