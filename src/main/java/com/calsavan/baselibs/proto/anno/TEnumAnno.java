/*
 * Runtime annotation for the message-ID fields of protocol enum classes, carrying a default value,
 * a description and the protocol class. The nested TEnum.parseEnum turns one enum class into a map
 * chosen by parseType: field value to class, to default value or to description, or else class
 * back to field value.
 */
package com.calsavan.baselibs.proto.anno;

import com.calsavan.baselibs.proto.utils.TDeclaredFields;
import com.calsavan.baselibs.tools.TTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 *协议枚举字段注解: <br>
 * 将消息ID字段与对应的协议类、默认值、描述关联<br>
 * 运行时注解<br>
 * <br>
 *
 */
@Retention(RetentionPolicy.RUNTIME)	// 保存阶段：运行时
public @interface TEnumAnno {
	public static class TEnum {
		
		public static final int TYPE_CLASS = 0;
		public static final int TYPE_DEFAULT = 1;
		public static final int TYPE_DESC = 2;
		public static final int TYPE_CLASS_2_MAP = 3;

		public static void parseEnum(Class<?> cls, int parseType, HashMap map) {
			if (map != null) {
				// The map is emptied before parsing, so an error leaves the caller with a partly
				// filled map. A null map makes the call do nothing.
				map.clear();
				try {
					final Field fe[] = TDeclaredFields.getDeclaredFieldsOrder(cls);
					Object ins = cls.newInstance();
					for (Field field : fe) {
						final TEnumAnno enumAnno = field.getAnnotation(TEnumAnno.class);
						if (enumAnno == null) {
							continue;
						}
						switch (parseType) {
						case TYPE_CLASS:
							map.put(field.get(ins), enumAnno.cls());
							break;
						case TYPE_DEFAULT:
							map.put(field.get(ins), enumAnno.defaultValue());
							break;
						case TYPE_DESC:
							map.put(field.get(ins), enumAnno.desc());
							break;
						case TYPE_CLASS_2_MAP:
							// This is the reverse mapping. When several fields share one class,
							// the last field in field order wins.
							map.put(enumAnno.cls(), field.get(ins));
							break;
						default:
							break;
						}
					}
				} catch (IllegalArgumentException e) {
					TTools.javaErr(e);
				} catch (IllegalAccessException e) {
					TTools.javaErr(e);
				} catch (InstantiationException e) {
					TTools.javaErr(e);
				} catch (Exception e) {
					TTools.javaErr(e);
				}
			}
		}
	}

	/**
	 * 默认值
	 */
	String defaultValue() default "";

	/**
	 * 描述
	 */
	String desc() default "";
	/**
	 * 对应的协议类
	 */
	Class<? extends Object>	cls()					default Object.class;
}
