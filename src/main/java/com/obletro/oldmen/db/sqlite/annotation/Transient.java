/*
 * Runtime-retained marker annotation for fields; it carries no values, so code can only check
 * whether it is present.
 */
package com.obletro.oldmen.db.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Transient {
}
