/*
 * Runtime-retained flags for an entity field: whether it maps to a database column, whether it is
 * the primary key, and whether that key is inserted.
 */
package com.calsavan.baselibs.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TDBAnno {

	/**
	 * true:数据库字段，false：非数据库字段
	 * 
	 */
	boolean isDBField() default true;

	/**
	 * 是否为主键
	 */
	boolean isPK() default false;

	/**
	 * 主键字段是否需要插入到数据库表里
	 */
	boolean isPKNeed2Ins() default false;

}
