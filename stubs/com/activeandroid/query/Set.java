/*
 * Stand-in for ActiveAndroid's Set (com.michaelpardo:activeandroid, not served): the SET part of
 * an Update. where(...) may be called several times; the clauses are joined with AND. execute()
 * runs the UPDATE against SQLite with the "?" arguments bound in order (SET arguments first).
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.SqlQueries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final Class<? extends Model> type;
    private final String set;
    private final List<Object> setArgs;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        this.type = type;
        this.set = set;
        this.setArgs = new ArrayList<>(Arrays.asList(args));
    }

    public Set where(String where) {
        return where(where, new Object[0]);
    }

    public Set where(String clause, Object... args) {
        if (this.where.length() > 0) {
            this.where.append(" AND ");
        }
        this.where.append("(").append(clause).append(")");
        whereArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>(setArgs);
        args.addAll(whereArgs);
        String sql = "UPDATE " + SqlQueries.tableOf(type) + " SET " + set
                + (where.length() > 0 ? " WHERE " + where : "");
        SqlQueries.execute(sql, args.toArray());
    }
}
