/*
 * Runtime-retained annotation, readable by reflection, holding a description, request method
 * string, fixed parameter string defaulting to "action", a field flag and a response class.
 */
package com.calsavan.calltaxi.model.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface THttpAnno {
	static final String DEF_FIX = "action";

	String desc() default "";

	/**
	 * 请求方式 get or post
	 */
	String reqType() default "";

	/**
	 * 请求参数固话的字符串
	 */
	String fix() default DEF_FIX;

	/**
	 * 该属性是否在srcObj中作为属性字段
	 */
	boolean isField() default true;

	Class<?> resClass() default Object.class;

}
