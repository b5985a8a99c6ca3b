/*
 * Runtime-retained annotation for fields holding two optional strings, column and defaultValue,
 * both readable by reflection at run time.
 */
package com.obletro.oldmen.db.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Property {
    String column() default "";
    String defaultValue() default "";
}
