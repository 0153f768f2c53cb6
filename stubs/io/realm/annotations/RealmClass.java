/*
 * Stand-in for Realm's annotation of the same name (Realm's native library can't be had here): the
 * class's own table name. The stand-in store keeps such a class in a table of its own, also when it
 * extends another model class (see RealmStore.rows).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String name() default "";
}
