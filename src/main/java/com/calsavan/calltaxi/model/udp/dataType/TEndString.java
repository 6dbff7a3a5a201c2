/*
 * Protocol string of varying length, held as UTF-8 bytes followed by one 0x00 terminator. setStr
 * encodes a Java string into bValue, byte2proto fills bValue and str from received bytes, and
 * proto2byte and getProtoItemLen expose bValue, so both entry points keep bValue and str in step.
 * A positive maxLen caps the byte length including the terminator.
 */
package com.calsavan.calltaxi.model.udp.dataType;

import com.calsavan.baselibs.proto.absclass.TAProtoUtils;
import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.baselibs.tools.TTools;

import java.util.ArrayList;
import java.util.Arrays;

/**	自适应长度结尾字符串
 * <br> ClassName: TEndString 
 */
public class TEndString extends TAProtocolItem {

	@TProAnno(isField = false)
	private static final long serialVersionUID = -8284085090467153442L;
	@TProAnno(isField = false)
	private int maxLen = 0;	//	maxLen == 0 表示长度无限制
	private byte[] bValue;
	@TProAnno(isField = false)
	public static final byte END_CHAR = 0x00; 
	protected String CHARCODE = "UTF-8";
	/**	字符串，不包括结尾的ENDCHAR */
	@TProAnno(isField = false)
	String str = "";
	
	public TEndString() {
		super();
	}
	
	public TEndString(int maxLen) {
		super();
		this.maxLen = maxLen;
	}
	
	public TEndString(String str) {
		super();
		setStr(str);
	}

	public String getStr() {
		return str;
	}

	/**	设置字符串<br>
	 * @param str	不包括结尾的endChar
	 */
	public void setStr(String str) {
		byte[] bOld = bValue;
		try {	
			// A null argument is treated as the empty string, which encodes to the single byte
			// 0x00.
			if (null == str) {
				str = ""; 
			}
			byte[] bStr = str.getBytes(CHARCODE);
			bValue = new byte[bStr.length + 1];
			System.arraycopy(bStr, 0, bValue, 0, bStr.length);
			bValue[bValue.length-1] = END_CHAR;
		} catch (Exception e) {
			bValue = new byte[1];
			TTools.javaErr(e);
		}
		// The limit counts the terminator: with maxLen 5, "abcd" gives 5 bytes and is kept, while
		// "abcde" gives 6 and is rejected, leaving bValue and str unchanged.
		if (maxLen>0 && bValue.length > maxLen) {
			bValue = bOld;	//	过长时保留原值
			TTools.javaErr("str :" + str + " is too long\n");
		} else {
			this.str = str;
		}
	}

	@Override
	public String toString() {
		return "TEndString [maxLen=" + maxLen + ", bValue="
				+ Arrays.toString(bValue) + ", str=" + str + "]";
	}

	@Override
	public byte[] proto2byte() {
		return bValue;
	}

	@Override
	public int getProtoItemLen() {
		// A new byte[1] is zero, which is an empty string with its terminator, so an unset
		// instance reports length 1.
		if (bValue == null) {
			bValue = new byte[1];
		}
		return bValue.length;
	}

	@Override
	public void byte2proto(byte[] msg, int index) {
		try {
			// If no 0x00 occurs before the end of msg, the loop ends without changing bValue or
			// str.
			int i = index;
			ArrayList<Byte> arrB = new ArrayList<Byte>();
			Object[] bInfo = null;
			// 读到结尾符为止
			while (i >= 0 && i < msg.length) {
				// The byte is stored before the terminator test, so bValue ends with 0x00 and str
				// is decoded from every byte but the last.
				arrB.add(msg[i]);
				if (msg[i] == END_CHAR) {
					bInfo = arrB.toArray();
					bValue = new byte[bInfo.length];
					for (i = 0; i < bInfo.length; i++) {
						bValue[i] = (Byte) bInfo[i];
					}
					str = new String(bValue, 0, bValue.length - 1, CHARCODE);
					TTools.javaDeb("-------"+str);
					break;
				}
				i++;
			}
		} catch (Exception e) {
			TAProtoUtils.javaErr(e);
		}
	}
	
}
