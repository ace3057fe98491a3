/*
 * Stand-in for ActiveAndroid's Update (com.michaelpardo:activeandroid, not served).
 * "UPDATE <table> SET <clause>" with "?" arguments; Set.where(...) narrows it and Set.execute()
 * runs it against SQLite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        this.type = table;
    }

    public Set set(String set) {
        return new Set(type, set, new Object[0]);
    }

    public Set set(String set, Object... args) {
        return new Set(type, set, args);
    }
}
