/*
 * Stand-in for ActiveAndroid's From (com.michaelpardo:activeandroid, not served): the FROM part of
 * a Select or Delete. where(...) may be called several times (clauses joined with AND), with "?"
 * arguments bound in order. For a Select, execute() returns the matching rows as model objects,
 * executeSingle() the first one or null, count()/exists() count them; for a Delete, execute()
 * deletes the matching rows and returns an empty list.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.SqlQueries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class From {
    enum Kind {SELECT, DELETE}

    private final Class<? extends Model> type;
    private final Kind kind;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private String limit;
    private String offset;

    From(Class<? extends Model> type, Kind kind) {
        this.type = type;
        this.kind = kind;
    }

    public From where(String clause) {
        return where(clause, new Object[0]);
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append("(").append(clause).append(")");
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    private String whereSql() {
        return where.length() > 0 ? " WHERE " + where : "";
    }

    private String selectSql(String columns, String limitOverride) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(SqlQueries.tableOf(type)).append(whereSql());
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        String rowLimit = limitOverride != null ? limitOverride : limit;
        if (rowLimit != null) {
            sql.append(" LIMIT ").append(rowLimit);
            if (offset != null) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (kind == Kind.DELETE) {
            SqlQueries.execute("DELETE FROM " + SqlQueries.tableOf(type) + whereSql(), args.toArray());
            // A Delete returns an empty list here, unlike ActiveAndroid, whose From.execute()
            // returns null after running a delete; callers that test the result for null behave
            // differently with this stub.
            return Collections.emptyList();
        }
        return (List<T>) SqlQueries.query(type, selectSql("*", null), args.toArray());
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (kind == Kind.DELETE) {
            SqlQueries.execute("DELETE FROM " + SqlQueries.tableOf(type) + whereSql(), args.toArray());
            return null;
        }
        List<? extends Model> rows = SqlQueries.query(type, selectSql("*", "1"), args.toArray());
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public int count() {
        return SqlQueries.count(type, "SELECT COUNT(*) FROM " + SqlQueries.tableOf(type) + whereSql(), args.toArray());
    }

    public boolean exists() {
        return count() > 0;
    }
}
