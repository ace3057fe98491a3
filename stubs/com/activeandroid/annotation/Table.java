/*
 * Stand-in for ActiveAndroid's @Table annotation (com.michaelpardo:activeandroid, not served).
 * Names the SQLite table a Model subclass is stored in; the stand-in ORM in com.activeandroid reads
 * it at run time to create and query the table. The primary-key column is "Id" unless id() says
 * otherwise. Nothing else of the real annotation is offered.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    String id() default "Id";
}
