/*
 * Stand-in for ActiveAndroid's Select (com.michaelpardo:activeandroid, not served).
 * Starts "SELECT * FROM <table of the model class>"; the From it returns adds WHERE / ORDER BY /
 * LIMIT and runs the query against the SQLite database of the ActiveAndroid stand-in. Column
 * lists, DISTINCT and joins are not offered.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.SELECT);
    }
}
