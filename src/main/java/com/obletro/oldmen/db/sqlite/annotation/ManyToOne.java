/*
 * Runtime-retained annotation for fields, with an optional column name that reflection can read at
 * run time.
 */
package com.obletro.oldmen.db.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ManyToOne {
    String column() default "";
}
