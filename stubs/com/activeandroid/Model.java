/*
 * Stand-in for ActiveAndroid's Model (com.michaelpardo:activeandroid, not served).
 * Base class of the stored entities: save() inserts the row (or updates it once it has an Id) in
 * the table described by the class's @Table/@Column annotations, delete() removes it, getId() is
 * the row's primary key (null before the first save). load() and getMany() read rows back.
 * Rows are read fresh on every query: there is no identity cache, and a field holding another Model
 * is loaded together with its row.
 */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each subclass is stored as one row through ActiveAndroid's database, with the layout taken from
 * TableInfo. The real library keeps an identity cache and hands back the cached object for a known
 * Id, but this stub builds a new object for every row read. When save() runs with an Id that
 * matches no row, it inserts the row under that Id, where the real Model only issues an UPDATE.
 */
public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = ActiveAndroid.ensureTable(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (TableInfo.ColumnInfo column : info.getColumns()) {
            if (column.name.equalsIgnoreCase(info.getIdName())) {
                continue;
            }
            try {
                values.add(TableInfo.toSqlValue(column.field.get(this)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            names.add(TableInfo.quote(column.name));
        }
        String table = TableInfo.quote(info.getTableName());
        String idColumn = TableInfo.quote(info.getIdName());
        if (mId != null) {
            if (!names.isEmpty()) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
                for (int i = 0; i < names.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = ?");
                }
                sql.append(" WHERE ").append(idColumn).append(" = ?");
                SQLiteStatement update = db.compileStatement(sql.toString());
                try {
                    bind(update, values);
                    update.bindLong(values.size() + 1, mId);
                    if (update.executeUpdateDelete() > 0) {
                        return mId;
                    }
                } finally {
                    update.close();
                }
            } else if (load(getClass(), mId) != null) {
                return mId;
            }
            names.add(idColumn);
            values.add(mId);
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table);
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(names.get(i));
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(")");
        }
        SQLiteStatement insert = db.compileStatement(sql.toString());
        try {
            bind(insert, values);
            long id = insert.executeInsert();
            if (id != -1) {
                mId = id;
            }
        } finally {
            insert.close();
        }
        return mId;
    }

    private static void bind(SQLiteStatement statement, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Long) {
                statement.bindLong(i + 1, (Long) value);
            } else if (value instanceof Double) {
                statement.bindDouble(i + 1, (Double) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) value);
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = ActiveAndroid.ensureTable(getClass());
        ActiveAndroid.getDatabase().delete(TableInfo.quote(info.getTableName()),
                TableInfo.quote(info.getIdName()) + " = ?", new String[]{mId.toString()});
        // The real Model keeps its Id after a delete, drops the object from its cache and notifies
        // content observers. This stub only clears the Id to null, so a later save() inserts the
        // row again under a new Id.
        mId = null;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = ActiveAndroid.ensureTable(type);
        List<T> rows = query(type, "SELECT * FROM " + TableInfo.quote(info.getTableName()) + " WHERE "
                + TableInfo.quote(info.getIdName()) + " = ? LIMIT 1", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The rows of another model class whose column foreignKey holds this row's Id.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        TableInfo info = ActiveAndroid.ensureTable(type);
        return query(type, "SELECT * FROM " + TableInfo.quote(info.getTableName()) + " WHERE "
                + TableInfo.quote(foreignKey) + " = ?", new String[]{String.valueOf(mId)});
    }

    static <T extends Model> List<T> query(Class<T> type, String sql, String[] args) {
        TableInfo info = ActiveAndroid.ensureTable(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T entity;
                try {
                    java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    entity = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create " + type.getName()
                            + ": a model class needs a constructor without arguments", e);
                }
                entity.loadFromCursor(info, cursor);
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    final void loadFromCursor(TableInfo info, Cursor cursor) {
        int idIndex = cursor.getColumnIndex(info.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        for (TableInfo.ColumnInfo column : info.getColumns()) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0) {
                continue;
            }
            try {
                column.field.set(this, TableInfo.fromCursor(cursor, index, column.field.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
