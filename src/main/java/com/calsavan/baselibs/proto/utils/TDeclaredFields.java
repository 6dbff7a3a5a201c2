/*
 * Collects a class's fields in a fixed order. It walks up the superclass chain and stops below
 * Object, so each ancestor's fields come before its subclass's fields. When isAndroid is set, each
 * class's own fields are first reordered by a per-class name list that initMaps loaded from a text
 * stream; fields not on the list keep their reflection order and follow the listed ones. The lists
 * live in one static map shared by every caller, so initMaps has to run before
 * getDeclaredFieldsOrder for the order to apply. The map has no locking.
 */
package com.calsavan.baselibs.proto.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.calsavan.baselibs.tools.TTools;

/**
 * 按声明顺序取类的字段（含父类字段与静态字段） <br>
 * 字段顺序即协议的字节布局与数据库的列顺序
 */
public class TDeclaredFields {

	/** 运行时不保留声明顺序时（Android），由字段顺序文件给出顺序 */
	public static boolean isAndroid = false;
	/** 类名 -> 按声明顺序的字段名 */
	private static HashMap<String, String[]> mapFieldOrder = new HashMap<String, String[]>();

	/**
	 * 读取字段顺序文件，每行：类全名=字段1,字段2,...
	 * @param orderFileStream
	 */
	public static void initMaps(InputStream orderFileStream) {
		// A reload replaces the whole map, so class lists from an earlier stream are dropped even
		// if the new stream leaves them out.
		mapFieldOrder.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(orderFileStream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int pos = line.indexOf('=');
				// pos > 0 skips lines with no '=' and lines that start with '='. For example, "a.B
				// = x , y" gives the key "a.B" and the list ["x", "y"]. If a class appears twice,
				// the later line wins.
				if (pos > 0) {
					// The regex also eats spaces around each comma. An empty right side yields a
					// one-element list holding "", which matches no field.
					mapFieldOrder.put(line.substring(0, pos).trim(), line.substring(pos + 1).trim().split("\\s*,\\s*"));
				}
			}
			reader.close();
		} catch (Exception e) {
			// A read or decode failure is passed to TTools.javaErr and swallowed, and the lines
			// read before it stay in the map.
			TTools.javaErr(e);
		}
	}

	/**
	 * 类的字段，父类在前，每个类内按声明顺序
	 * @param cls
	 * @return
	 */
	public static Field[] getDeclaredFieldsOrder(Class<?> cls) {
		List<Field> res = new ArrayList<Field>();
		// The loop stops at Object, so Object's fields never appear. For an interface,
		// getSuperclass returns null after the first pass.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			// Each class's block is inserted at index 0, so for C extends B extends A the result
			// is A's fields, then B's, then C's.
			res.addAll(0, ownFields(c));
		}
		return res.toArray(new Field[res.size()]);
	}

	/**
	 * Gives one class's own non-synthetic fields. On Android with a list for the class, they come
	 * in list order. For example, fields [a, b, c] with the list "c,a" give [c, a, b].
	 */
	private static List<Field> ownFields(Class<?> cls) {
		List<Field> res = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			// Synthetic fields, such as the outer-instance reference of an inner class, are left
			// out so they never take a slot in the order.
			if (!field.isSynthetic()) {
				res.add(field);
			}
		}
		String[] order = isAndroid ? mapFieldOrder.get(cls.getName()) : null;
		if (order != null) {
			List<Field> ordered = new ArrayList<Field>();
			// A listed name that the class lacks is skipped. A name listed twice adds the same
			// field twice, since removeAll below empties res of it but ordered keeps both entries.
			for (String name : order) {
				for (Field field : res) {
					if (field.getName().equals(name)) {
						ordered.add(field);
					}
				}
			}
			// Unlisted fields are whatever remains after the listed ones are removed. They go at
			// the end, in reflection order.
			res.removeAll(ordered);
			ordered.addAll(res);
			return ordered;
		}
		return res;
	}
}
