/*
 * Protocol item whose wire form is a fixed-size BCD byte array and whose value is a number, a
 * string or a date. The constructor fixes the buffer size from the format. setValue encodes the
 * value into a new buffer through TBCDUtil, and byte2proto copies bytes from a message into the
 * buffer and decodes them to the type in cls. proto2byte returns the buffer itself.
 */
package com.calsavan.baselibs.proto.baseDataType;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.baselibs.proto.utils.TBCDUtil;

import java.util.Arrays;
import java.util.Date;

/**
 * 自定义类型:压缩数字(BCD)<br>
 * 把字段值转换为BCD存储<br>
 * 解析时还原为指定类型
 * 
 */
public class TBCD extends TAProtocolItem {
	@TProAnno(isField = false)
	private static final long serialVersionUID = -2785811023053851080L;

	private Object value;// 解压后的值
	private byte send[] = null; // 发送消息
	private Class<?> cls = null;// 解压得到的值类型
	private String format;// 格式

	/**
	 * @param cls
	 *            待解析的类型
	 * @param format
	 *            格式
	 */
	public TBCD(Class<?> cls, String format) {
		this.cls = cls;
		this.format = format;
		// 长度按格式中的字母和数字个数计算，两位一个字节
		int len = (format.replaceAll("[^a-zA-Z0-9]*","").length() + 1) / 2;
		send = new byte[len];// 得到待发送消息
		// Decodes the new buffer onto itself, so value is already set in the type given by cls
		// before any message arrives.
		byte2proto(send, 0);
	}

	public byte[] getSend() {
		return send;
	}

	public void setSend(byte[] send) {
		this.send = send;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public TBCD(Class<?> cls, Object value, String format) {
		this(cls, format);
		setValue(value);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		// value is stored first. If cls, format, value or the buffer is missing, the encoded bytes
		// are left unchanged.
		if (cls == null || format == null || value == null || send == null) {
			return;
		}
		if (int.class.equals(cls) || Integer.class.equals(cls)
				|| byte.class.equals(cls) || Byte.class.equals(cls)
				|| short.class.equals(cls) || Short.class.equals(cls)
				|| long.class.equals(cls) || Long.class.equals(cls)) {
			send = TBCDUtil.str2bcd(value + "", format);
		} else if (double.class.equals(cls) || Double.class.equals(cls)
				|| float.class.equals(cls) || Float.class.equals(cls)) {
			send = TBCDUtil.double2bcd(((Number) value).doubleValue(), format);
		} else if (String.class.equals(cls)) {
			send = TBCDUtil.str2bcd((String) value, format);
		} else if (Date.class.equals(cls)) {
			send = TBCDUtil.date2bcd((Date) value, format);
		}
	}

	@Override
	public int getProtoItemLen() {
		int res = 0;
		if (send != null) {
			res = send.length;
		}
		return res;
	}

	@Override
	public byte[] proto2byte() {
		return send;
	}

	@Override
	public void byte2proto(byte[] msg, int index) {
		if (msg == null || send == null) {
			return;
		}
		// Copies exactly send.length bytes starting at index, so msg must hold that many bytes
		// past index or arraycopy throws.
		System.arraycopy(msg, index, send, 0, send.length);
		if (cls == null || format == null || send == null) {
			return;
		}
		// long is handled apart from the smaller integer types: it is parsed from the BCD text
		// with Long.valueOf, while the others go through bcd2int.
		if (long.class.equals(cls) || Long.class.equals(cls)) {
			value = Long.valueOf(TBCDUtil.bcd2Str(send));
		} else if (int.class.equals(cls) || Integer.class.equals(cls)
				|| byte.class.equals(cls) || Byte.class.equals(cls)
				|| short.class.equals(cls) || Short.class.equals(cls)) {
			value = TBCDUtil.bcd2int(send);
		} else if (double.class.equals(cls) || Double.class.equals(cls)
				|| float.class.equals(cls) || Float.class.equals(cls)) {
			value = TBCDUtil.bcd2float(send, format);
		} else if (String.class.equals(cls)) {
			value = TBCDUtil.bcd2Str(send);
		} else if (Date.class.equals(cls)) {
			value = TBCDUtil.bcd2Date(send, format);
		}
	}

	@Override
	public String toString() {
		return "TBCD [send=" + Arrays.toString(send) + ", value=" + value + ", format=" + format + "]";
	}


}
