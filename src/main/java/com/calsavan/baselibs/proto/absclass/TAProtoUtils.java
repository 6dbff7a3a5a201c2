/*
 * Builds two-way lookups between message IDs and protocol classes, with one pair of maps for
 * received messages and one for sent messages. init may first load a field-order file, then
 * initMapInfoById clears all four maps and asks the protocol enum for its receive and send enum
 * classes. initMapClsId reflects over each of those classes and pairs every TEnumAnno field's
 * value with the annotation's class. Lookups by ID try the receive map first, and lookups by class
 * try the send map first. Until init has run, every lookup returns null.
 */
package com.calsavan.baselibs.proto.absclass;

import android.annotation.SuppressLint;

import com.calsavan.baselibs.proto.anno.TEnumAnno;
import com.calsavan.baselibs.proto.interfaces.TIProtocolEnum;
import com.calsavan.baselibs.proto.utils.TDeclaredFields;
import com.calsavan.baselibs.tools.TTools;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 *协议工具类（抽象类）<br>
 *<br>
 *
 */
@SuppressLint("UseSparseArrays")
public abstract class TAProtoUtils {

	/* ****发送：消息ID为键，对应的协议类为值 **** */
	protected HashMap<Object, Class<?>> mapMsgId2ClassSend = new HashMap<Object, Class<?>>();
	/* ****接收：消息ID为键，对应的协议类为值 **** */
	protected HashMap<Object, Class<?>> mapMsgId2ClassRecv = new HashMap<Object, Class<?>>();

	/* ****协议类为键，消息ID为值 **** */
	protected HashMap<Class<?>, Object> mapClass2MsgIdRecv = new HashMap<Class<?>, Object>();
	protected HashMap<Class<?>, Object> mapClass2MsgIdSend = new HashMap<Class<?>, Object>();
	
	/**
	 * 是否为public final static字段，是则返回true,不是则返回false
	 */
	protected boolean isDefClass(Field field) {
		boolean res = false;
		int mod = field.getModifiers();
		if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && Modifier.isStatic(mod)) {
			res = true;
		}
		return res;
	}

	/**
	 * 根据枚举类中带注解的字段建立消息ID与协议类的映射
	 * 
	 * @param cls
	 *            协议枚举类
	 * @param isRecv
	 *            true为接收协议，false为发送协议
	 */
	private void initMapClsId(Class<?> cls, boolean isRecv) throws IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		// Fields are visited in the order TDeclaredFields gives. When two fields share an ID or a
		// class, the later field overwrites the earlier map entry.
		Field fe[] = TDeclaredFields.getDeclaredFieldsOrder(cls);
		// field.get is given this instance, so instance fields can be read as well as static ones.
		// The enum class needs an accessible no-argument constructor.
		Object ins = cls.newInstance();
		if (fe != null) {
			for (Field field : fe) {
				field.setAccessible(true);
				TEnumAnno enumAnno = field.getAnnotation(TEnumAnno.class);
				if (enumAnno != null) {
					Class<?> msgCls = enumAnno.cls();
					// A field left at the annotation default of Object.class names no protocol
					// class, so it is skipped and added to neither map.
					if (msgCls == null || msgCls.equals(Object.class)) {
						continue;
					}
					Object msgId = field.get(ins);
					if (isRecv) {
						mapMsgId2ClassRecv.put(msgId, msgCls);
						mapClass2MsgIdRecv.put(msgCls, msgId);
					} else {
						mapClass2MsgIdSend.put(msgCls, msgId);
						mapMsgId2ClassSend.put(msgId, msgCls);
					}
				}
			}
		}
	}

	protected void initMapInfoById(Class<? extends TIProtocolEnum> clsProtoEnum)
			throws InstantiationException, IllegalAccessException {

		// Clearing first means a second init with another enum leaves no entries from the earlier
		// one.
		mapMsgId2ClassRecv.clear();
		mapMsgId2ClassSend.clear();
		mapClass2MsgIdRecv.clear();
		mapClass2MsgIdSend.clear();

		TIProtocolEnum enumIns = clsProtoEnum.newInstance();
		Class<?> clsRecv = enumIns.getRecvCls();
		Class<?> clsSend = enumIns.getSendCls();
		initMapClsId(clsRecv, true);
		initMapClsId(clsSend, false);
	}

	public synchronized void init(IInitProtoInfo info) {
		// A non-null order stream selects the Android path. getOrderFileStream is called again
		// below to get the stream that is handed to initMaps.
		TDeclaredFields.isAndroid = info.getOrderFileStream() != null;
		if (TDeclaredFields.isAndroid) {
			InputStream orderFileStream = info.getOrderFileStream(); // android独有
			TDeclaredFields.initMaps(orderFileStream);
		}
		final Class<? extends TIProtocolEnum> protoEnumType = info.getProtoEnumType();
		try {
			initMapInfoById(protoEnumType);
		} catch (InstantiationException e) {
			// Instantiation and access failures are only logged, not rethrown, so the maps can be
			// left empty or partly filled.
			javaErr(e);
		} catch (IllegalAccessException e) {
			javaErr(e);
		}
	}

	/**
	 * 通过消息ID获取对应的协议类（先查接收，再查发送）
	 * 
	 * @param msgId
	 * @return
	 */
	public Class<?> getMsgInfoById(Object msgId) {
		Class<?> res = null;
		try {
			res = mapMsgId2ClassRecv.get(msgId);
			if (res == null) {
				res = mapMsgId2ClassSend.get(msgId);
			}
		} catch (Exception e) {
			javaErr(e);
		}
		return res;
	}

	/**
	 * 通过协议类获取对应的消息ID（先查发送，再查接收）
	 * 
	 * @param cls
	 * @return 消息ID
	 */
	public Object getMsgIdByClass(Class<? extends TAProtocolItem> cls) {
		Object res = null;
		try {
			res = mapClass2MsgIdSend.get(cls);
			if (res == null) {
				res = mapClass2MsgIdRecv.get(cls);
			}
		} catch (Exception e) {
			javaErr(e);
		}
		return res;
	}
	/**
	 * 输出异常信息
	 * 
	 * @param obj
	 */
	synchronized public static void javaErr(Object obj) {
		TTools.javaErr(obj);
	}
	
	public static interface IInitProtoInfo {
		/**字段顺序文件的输入流（Android）*/
		public InputStream getOrderFileStream();
		/**协议枚举类*/
		public Class<? extends TIProtocolEnum> getProtoEnumType();
		public Object setInitObj();
	}
	
}
