/*
 * Stand-in for ActiveAndroid's Delete (com.michaelpardo:activeandroid, not served).
 * Starts "DELETE FROM <table of the model class>"; From.where(...) narrows it and From.execute()
 * really deletes the rows from SQLite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.DELETE);
    }
}
