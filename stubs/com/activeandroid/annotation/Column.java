/*
 * Stand-in for ActiveAndroid's @Column annotation (com.michaelpardo:activeandroid, not served).
 * Marks a field of a Model subclass as a stored column with the given name; the stand-in ORM in
 * com.activeandroid reads it at run time. Only the column name is supported (no length, unique,
 * not-null or index options).
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
