/*
 * Runtime-retained marker for classes that carries two int values, value and id, each defaulting
 * to -1 and readable through reflection.
 */
package com.bramero.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用时，在Activity上标签
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface InjectActivity {
    int value() default -1;

    int id() default -1;
}
