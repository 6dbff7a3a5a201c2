/*
 * Fixed-width string field: fixedByte holds the len bytes that go onto the wire, and fixedStr is
 * its text form. setFixedStr writes text into the bytes, truncating or zero-padding it. byte2proto
 * copies len received bytes in and re-decodes fixedStr from them through setFixedByte.
 */
package com.calsavan.calltaxi.model.udp.dataType;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.anno.TProAnno;
import com.calsavan.baselibs.tools.TTools;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**	定长字符串
 * <br> ClassName: TFixedString 
 */
public class TFixedString extends TAProtocolItem {

	@TProAnno(isField = false)
	private static final long serialVersionUID = -8338591050570853388L;
	protected String CHARCODE = "UTF-8";
	public static String FIXED_BYTE_FLAG = "fixedByte";
	byte[] fixedByte;
	String fixedStr;
	int len = 0;
	
	public TFixedString(int len) {
		super();
		this.len = len;
		// Starts as len zero bytes, so fixedStr is len NUL characters until a value is set.
		setFixedByte(new byte[len]);
	}

	public int getLen() {
		return len;
	}

	private byte[] getFixedByte() {
		return fixedByte;
	}
	
	private void setFixedByte(byte[] fixedByte) {
		this.fixedByte = fixedByte;
		try {
			fixedStr = new String(fixedByte, CHARCODE);
		} catch (UnsupportedEncodingException e) {
			TTools.javaErr(e);
		}
	}

	public String getFixedStr() {
		return fixedStr;
	}

	public void setFixedStr(String fixedStr) {
		this.fixedStr = fixedStr;
		try {
			byte[] bTmp = fixedStr.getBytes(CHARCODE);
			// At most len bytes are copied: with len 4, "ABCDEF" stores A B C D, while fixedStr
			// keeps the full "ABCDEF".
			int i = bTmp.length < fixedByte.length ? bTmp.length : fixedByte.length;
			Arrays.fill(fixedByte, (byte) 0);	//	清掉上一个值的尾部
			System.arraycopy(bTmp, 0, fixedByte, 0, i);
		} catch (UnsupportedEncodingException e) {
			TTools.javaErr(e);
		} catch (NullPointerException e) {
			TTools.javaErr(e);
		}catch (Exception e){
			TTools.javaErr(e);
		}
	}

	@Override
	public String toString() {
		return "FixedString [len=" + len + ", fixedByte="
				+ Arrays.toString(fixedByte) + ", fixedStr=" + fixedStr.trim() + "]";
	}

	@Override
	public int getProtoItemLen() {
		int res = 0;
		if (fixedByte != null) {
			res = fixedByte.length;
		}
		return res;
	}

	@Override
	public void byte2proto(byte[] msg, int index) {
		// At least len bytes must remain from index; otherwise nothing changes.
		if (msg == null || index < 0 || msg.length - index < len) {
			TTools.javaErr("msg is too short for fixed string of len " + len + "\n");
			return;
		}
		System.arraycopy(msg, index, fixedByte, 0, len);
		// Re-decodes fixedStr from the new bytes; any trailing zero padding stays in it as NUL
		// characters.
		setFixedByte(fixedByte);
	}

	@Override
	public byte[] proto2byte() {
		return fixedByte;
	}

}
