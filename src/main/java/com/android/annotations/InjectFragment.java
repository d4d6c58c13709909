/*
 * Runtime-visible class annotation holding a resource id; Inject.getId reads value() and uses id()
 * when value is negative.
 */
package com.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectFragment {
	int value() default -1;
	/***
	 * id is obsolete
	 * 
	 * @deprecated
	 */
	@Deprecated
	int id() default -1;
}
