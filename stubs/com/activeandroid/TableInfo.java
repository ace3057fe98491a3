/*
 * Part of the ActiveAndroid stand-in (com.michaelpardo:activeandroid, not served): the table layout
 * of a Model subclass, read from its @Table and @Column annotations (fields of superclasses up to
 * Model included), and the conversion between field values and SQLite values.
 * Supported field types: String, char, int/Integer, long/Long, short/Short, byte/Byte,
 * boolean/Boolean (stored 0/1), double/Double, float/Float, java.util.Date (milliseconds),
 * byte[], enums (by name) and other Model subclasses (stored as their Id, loaded when the row is
 * loaded). A class without @Table uses its simple name as table name.
 */
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each model class's table layout is built once and kept for the process, and values are converted
 * between fields and SQLite. The real library picks column types and conversions through
 * registerable type serializers. Here they are fixed in sqlType, toSqlValue and fromCursor, so a
 * field of any other type is written as its toString() text into an INTEGER column and reads back
 * as null.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    static final class ColumnInfo {
        final String name;
        final Field field;
        final String sqlType;

        ColumnInfo(String name, Field field, String sqlType) {
            this.name = name;
            this.field = field;
            this.sqlType = sqlType;
        }
    }

    private final Class<?> type;
    private final String tableName;
    private final String idName;
    private final List<ColumnInfo> columns;

    private TableInfo(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        List<ColumnInfo> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                list.add(new ColumnInfo(column.name(), field, sqlType(field.getType())));
            }
        }
        columns = Collections.unmodifiableList(list);
    }

    static synchronized TableInfo of(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public Class<?> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    List<ColumnInfo> getColumns() {
        return columns;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnInfo column : columns) {
            if (column.name.equalsIgnoreCase(idName)) {
                continue;
            }
            sql.append(", ").append(quote(column.name)).append(' ').append(column.sqlType);
        }
        return sql.append(")").toString();
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    /**
     * The value a field holds, in the form SQLite stores (Long, Double, String, byte[] or null).
     */
    static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof byte[]) {
            return value;
        }
        return value.toString();
    }

    /**
     * The same value as a query argument (rawQuery binds strings only).
     */
    static String toSqlArgument(Object value) {
        Object sqlValue = toSqlValue(value);
        return sqlValue == null ? null : sqlValue.toString();
    }

    /**
     * Reads column index i of the cursor into the field of the given type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromCursor(Cursor cursor, int i, Class<?> t) {
        boolean isNull = cursor.isNull(i);
        if (t.isPrimitive()) {
            if (t == int.class) return isNull ? 0 : cursor.getInt(i);
            if (t == long.class) return isNull ? 0L : cursor.getLong(i);
            if (t == short.class) return isNull ? (short) 0 : cursor.getShort(i);
            if (t == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(i);
            if (t == boolean.class) return !isNull && cursor.getInt(i) != 0;
            if (t == double.class) return isNull ? 0d : cursor.getDouble(i);
            if (t == float.class) return isNull ? 0f : cursor.getFloat(i);
            if (t == char.class) {
                String s = isNull ? null : cursor.getString(i);
                return s == null || s.isEmpty() ? '\0' : s.charAt(0);
            }
        }
        if (isNull) {
            return null;
        }
        if (t == String.class) return cursor.getString(i);
        if (t == Integer.class) return cursor.getInt(i);
        if (t == Long.class) return cursor.getLong(i);
        if (t == Short.class) return cursor.getShort(i);
        if (t == Byte.class) return (byte) cursor.getInt(i);
        if (t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == Double.class) return cursor.getDouble(i);
        if (t == Float.class) return cursor.getFloat(i);
        if (t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == Date.class) return new Date(cursor.getLong(i));
        if (t == byte[].class) return cursor.getBlob(i);
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, cursor.getString(i));
        if (Model.class.isAssignableFrom(t)) return Model.load((Class<? extends Model>) t, cursor.getLong(i));
        return null;
    }
}
