/*
 * Runtime-visible field annotation naming the view id to assign to the field; -1 in both value()
 * and id() makes Inject skip the field.
 */
package com.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	int value() default -1;
	/***
	 * id is obsolete
	 * 
	 * @deprecated
	 */
	@Deprecated
	int id() default -1;
	/***
	 * 嵌套View,给定值后再取出此View，在查找此View下的某个View（id()或者value()给定）
	 */
	int parent() default -1;
}
