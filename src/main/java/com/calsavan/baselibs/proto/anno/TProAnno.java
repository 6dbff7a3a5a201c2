package com.calsavan.baselibs.proto.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 协议字段注解
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
// 保存阶段：运行时
public @interface TProAnno {
	/**
	 * 是不是协议字段
	 */
	boolean isField() default true;
}
