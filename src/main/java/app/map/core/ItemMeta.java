/*
 * Class-level annotation kept at runtime, so reflection can read its name and its fromSuperclass
 * flag, which defaults to false.
 */
package app.map.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemMeta {
    public abstract String name();

    public abstract boolean fromSuperclass() default false;
}
