package app.map.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field stored in a column of an {@link ItemMeta} table: the column's name and its value type
 * (2 int, 5 long, 6 String, as {@link DbStore} reads and writes them).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    int type();
}
