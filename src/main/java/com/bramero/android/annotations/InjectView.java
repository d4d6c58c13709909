/*
 * Runtime-retained marker for fields that carries three int values, value, parent and id, each
 * defaulting to -1 when omitted and readable through reflection.
 */
package com.bramero.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用时，了Activity中的view字段上面标记即可
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectView {
    public int value() default -1;

    public int parent() default -1;

    public int id() default -1;
}
