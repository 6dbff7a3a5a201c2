/*
 * Reads and writes primitive values at a byte offset using a per-instance byte order (big-endian
 * unless setBig(false)) and charset (UTF-8 by default), and maps whole values to and from byte
 * arrays by their class. transObj2ByteArr and transByteArr2Obj pick a codec by class and hand
 * TAProtocolItem subtypes to a new TProtoParse given this same instance, so nested items keep the
 * order and charset. Static helpers extract a single bit and convert between bytes and hex text.
 */
package com.calsavan.baselibs.proto.utils;

import android.annotation.SuppressLint;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.tools.TTools;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

/*
 * 1、字节顺序的调整
 */
public class TByteUtil {
	
	/**
	 * Returns bit pos of in as 0 or 1; e.g. in = 6 (binary 110), pos = 1 gives 1.
	 */
	public static byte getIntegerFlag(long in, int pos){
		return ((byte) ((in>>pos)&0x1l));
	}
	
	/**
	 * Byte order used by every put/get method of this instance; true puts the most significant
	 * byte at the lowest index.
	 */
	private boolean isBig = true;
	/**
	 * Charset name used when strings are encoded or decoded by the transObj2ByteArr and
	 * transByteArr2Obj methods.
	 */
	private String charCode = "UTF-8";
		
	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}

	public String getCharCode() {
		return charCode;
	}

	public void setCharCode(String charCode) {
		this.charCode = charCode;
	}

	public void putShort(byte[] b,short s,int index){
		if(isBig){
			b[index+0] = (byte) (s >> 8);
			b[index+1] = (byte) (s >> 0);
		}else{
			b[index+1] = (byte) (s >> 8);
			b[index+0] = (byte) (s >> 0);
		}
	}
	
	public short getShort(byte[] b,int index){
		// The high byte keeps its sign while the low byte is masked, so big-endian 0xFF 0xFE reads
		// as -2.
		return (short) (isBig?(b[0 + index] << 8 | b[1 + index] & 0xff):(b[1 + index] << 8 | b[0 + index] & 0xff));
	}
	
	public char getChar(byte[] b,int index) { 
		char c;
		if(isBig){
			c = (char) (((b[0 + index] & 0xff) << 8) | (b[1 + index] & 0xff)); 
		}else{
			c = (char) (((b[1 + index] & 0xff) << 8) | (b[0 + index] & 0xff)); 
		}
		return c; 
	} 

	public void putInt(byte[] bb, int x ,int index) { 
		// When fewer than four bytes remain after index, only the low 16 bits of x are written, as
		// a short.
		if((4+index) > bb.length){
			putShort(bb , (short) x,index);
		}else{
			if(isBig){
				bb[index+0] = (byte) (x >> 24); 
				bb[index+1] = (byte) (x >> 16); 
				bb[index+2] = (byte) (x >> 8); 
				bb[index+3] = (byte) (x >> 0); 
			}else{
				bb[index+3] = (byte) (x >> 24); 
				bb[index+2] = (byte) (x >> 16); 
				bb[index+1] = (byte) (x >> 8); 
				bb[index+0] = (byte) (x >> 0); 
			}
		}
	} 

	public int getInt(byte[] bb,int index) {
		// Mirrors putInt: an array shorter than index+4 is read as a sign-extended short,
		// otherwise four masked bytes are combined in the configured order.
		return bb.length < (index+4)?getShort(bb, index):(isBig ? (((bb[0+ index] & 0xff) << 24) | 
				((bb[1+ index] & 0xff) << 16) | 
				((bb[2+ index] & 0xff) << 8) | 
				((bb[3+ index] & 0xff) << 0)) : 
					(((bb[3+ index] & 0xff) << 24) | 
						((bb[2+ index] & 0xff) << 16) | 
						((bb[1+ index] & 0xff) << 8) | 
						((bb[0+ index] & 0xff) << 0)));
	} 

	public void putLong(byte[] bb, long x ,int index) { 
		// Falls back to putInt when fewer than eight bytes remain, which may in turn fall back to
		// putShort.
		if((8+index) > bb.length){
			putInt(bb , (int) x,index);
		}else{
			if(isBig){
				bb[0+ index] = (byte) (x >> 56); 
				bb[1+ index] = (byte) (x >> 48); 
				bb[2+ index] = (byte) (x >> 40); 
				bb[3+ index] = (byte) (x >> 32); 
				bb[4+ index] = (byte) (x >> 24); 
				bb[5+ index] = (byte) (x >> 16); 
				bb[6+ index] = (byte) (x >> 8); 
				bb[7+ index] = (byte) (x >> 0); 
			}else{
				bb[7+ index] = (byte) (x >> 56); 
				bb[6+ index] = (byte) (x >> 48); 
				bb[5+ index] = (byte) (x >> 40); 
				bb[4+ index] = (byte) (x >> 32); 
				bb[3+ index] = (byte) (x >> 24); 
				bb[2+ index] = (byte) (x >> 16); 
				bb[1+ index] = (byte) (x >> 8); 
				bb[0+ index] = (byte) (x >> 0); 
			}
		}
	} 

	public long getLong(byte[] bb,int index) {
		// Shorter arrays fall back to getInt and from there to getShort, matching putLong.
		return bb.length < (index + 8)? 
				getInt(bb, index):
					(isBig ? (((bb[0+ index] & 0xffL) << 56) | 
						((bb[1+ index] & 0xffL) << 48) | 
						((bb[2+ index] & 0xffL) << 40) | 
						((bb[3+ index] & 0xffL) << 32) | 
						((bb[4+ index] & 0xffL) << 24) | 
						((bb[5+ index] & 0xffL) << 16) | 
						((bb[6+ index] & 0xffL) << 8) | 
						((bb[7+ index] & 0xffL) << 0)) : 
							(((bb[7+ index] & 0xffL) << 56) | 
							((bb[6+ index] & 0xffL) << 48) | 
							((bb[5+ index] & 0xffL) << 40) | 
							((bb[4+ index] & 0xffL) << 32) | 
							((bb[3+ index] & 0xffL) << 24) | 
							((bb[2+ index] & 0xffL) << 16) | 
							((bb[1+ index] & 0xffL) << 8) | 
							((bb[0+ index] & 0xffL) << 0)));
	} 

	public void putChar(byte[] bb, char ch ,int index) { 
		int temp = ch; 
		if(isBig){
			for (int i = 0; i < 2; i++) { 
				// Big-endian fills index+1 first with the low byte, then index with the high byte.
				bb[1 + index-i] = Integer.valueOf(temp & 0xff).byteValue();  
				temp = temp >> 8;
			} 
		}else{
			for (int i = 0; i < 2; i++) { 
				bb[0+i + index] = Integer.valueOf(temp & 0xff).byteValue();  
				temp = temp >> 8;
			} 
		}
	} 

	public void putFloat(byte[] bb, float x ,int index) { 
		int l = Float.floatToIntBits(x);
		if(isBig){
			for (int i = 0; i < 4; i++) { 
				// byteValue keeps the low 8 bits; big-endian writes from index+3 down to index,
				// little-endian from index up.
				bb[3+index-i] = Integer.valueOf(l).byteValue();  
				l = l >> 8;
			}
		}else{
			for (int i = 0; i < 4; i++) { 
				bb[i+index] = Integer.valueOf(l).byteValue();  
				l = l >> 8;
			}
		}
	} 

	public float getFloat(byte[] b,int index) {
		int l;
		if(isBig){
			l = b[3+index]&0xff;
			// Each OR of a shifted signed byte can sign-extend into higher bits, so the mask after
			// it keeps only the bytes assembled so far; the compound assignment narrows the long
			// back to int.
			l |= ((long) b[2+index]<<8);
			l &= 0xffff;
			l |= ((long) b[1+index]<<16);
			l &= 0xffffff;
			l |= ((long) b[0+index]<<24);
		}else{
			l = b[index+0]&0xff;
			l |= ((long) b[index+1]<<8);
			l &= 0xffff;
			l |= ((long) b[index+2]<<16);
			l &= 0xffffff;
			l |= ((long) b[3+index]<<24);
		}
		return Float.intBitsToFloat(l);
	}

	public void putDouble(byte[] bb, double x ,int index) { 
		long intBits = Double.doubleToLongBits(x); 
		// Stores the IEEE bit pattern through putLong, so the same byte order and short-array
		// fallback apply.
		putLong(bb, intBits,index);
	} 

	public double getDouble(byte[] b,int index) {
		long l;
		if(isBig){
			// Same masking scheme as getFloat, widened to eight bytes.
			l = b[index+7]&0xff;
			l |= ((long) b[index+6]<<8);
			l &= 0xffff;
			l |= ((long) b[index+5]<<16);
			l &= 0xffffff;
			l |= ((long) b[index+4]<<24);
			l &= 0xffffffffl;
			l |= ((long) b[index+3]<<32);
			l &= 0xffffffffffl;
			l |= ((long) b[index+2]<<40);
			l &= 0xffffffffffffl;
			l |= ((long) b[index+1]<<48);
			l &= 0xffffffffffffffl;
			l |= ((long) b[index+0]<<56);
		}else{
			l = b[index+0]&0xff;
			l |= ((long) b[index+1]<<8);
			l &= 0xffff;
			l |= ((long) b[index+2]<<16);
			l &= 0xffffff;
			l |= ((long) b[index+3]<<24);
			l &= 0xffffffffl;
			l |= ((long) b[index+4]<<32);
			l &= 0xffffffffffl;
			l |= ((long) b[index+5]<<40);
			l &= 0xffffffffffffl;
			l |= ((long) b[index+6]<<48);
			l &= 0xffffffffffffffl;
			l |= ((long) b[index+7]<<56);
		}
		return Double.longBitsToDouble(l);
	}
	
	public static String hex2String(byte[] b){
		return hex2String(b,0,false);
	}
	
	public static String hex2String(byte[] b,int index){
		return hex2String(b,index,false);
	}
	
	public static String hex2String(byte[] b,int index,boolean isPrintLong){
		String s="";
		
		if(b == null){
		}else if(b.length > 128 && isPrintLong){
			// With isPrintLong set, arrays over 128 bytes are summarized by their length only.
			s = " len = "+b.length;
		}else{
			Formatter formatter = new Formatter(); 
			int i=0;
			if(b != null)for(byte tmp : b){
				if(i >= index){
					// Formatter appends, so toString returns every byte from index onward as two
					// uppercase hex digits; e.g. {0x0A, 0xFF} gives "0AFF", and null input gives
					// "".
					s = formatter.format("%02X", tmp).toString();
				}
				i++;
			}
		}
		return s;
	}
	
	@SuppressLint("DefaultLocale")
	public static byte[] hexStringToByte(String hex) { 
		byte[] result = null;
		
		if(hex != null){
			hex = hex.toUpperCase(); 
	        // Two characters per byte, so a trailing odd character is ignored; e.g. "0a1B" becomes
	        // 0x0A 0x1B after upper-casing.
	        int len = (hex.length() / 2); 
	        result = new byte[len]; 
	        char[] hexChars = hex.toCharArray(); 
	         
	        for (int i = 0; i < len; i++) {
	            int pos = i * 2;
	            result[i] = (byte)("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF".indexOf(hexChars[pos + 1])); 
	        }
		}

        return result; 
	}

	public Object transByteArr2Obj(byte[] msg, Class<?> cls){
		return transByteArr2Obj(msg,0, cls);
	}

	public Object transByteArr2Obj(byte[] msg,int index, Class<?> cls){

		Object res = null;
		
		if(msg != null && cls != null){		
			// Wrapper and primitive classes are both accepted; a class matching no branch returns
			// null.
			if(cls.equals(char.class) || cls.equals(Character.class)){
				res = getChar(msg,index);
			}
			else if(cls.equals(double.class) || cls.equals(Double.class)){
				res = getDouble(msg,index);
			}
			else if(cls.equals(float.class) || cls.equals(Float.class)){
				res = getFloat(msg,index);
			}
			else if(cls.equals(int.class) || cls.equals(Integer.class)){
				res = getInt(msg,index);
			}
			else if(cls.equals(long.class) || cls.equals(Long.class)){
				res = getLong(msg,index);
			}
			else if(cls.equals(short.class) || cls.equals(Short.class)){
				res = getShort(msg,index);
			}
			else if(cls.equals(String.class)){
				try {
					// Decodes the whole array with charCode; index is not applied to strings.
					res = new String(msg,charCode);
				} catch (UnsupportedEncodingException e) {
					TTools.javaErr(e);
				}
			}else if(cls.equals(byte[].class)){
				// Returns the same array instance, not a copy.
				res = msg;
			}else if(TAProtocolItem.class.isAssignableFrom(cls)){
				// Nested items are parsed by a TProtoParse that shares this instance's byte order
				// and charset.
				TProtoParse parse = new TProtoParse();

				parse.setByteUtil(this);
				
				res = parse.byte2MsgBody(cls, msg,index);
			}
		}
		
		return res;
	}

	public byte[] transObj2ByteArr(Object obj){
		
		byte[] res = null;

		if(obj != null){
			Class<?> cls = obj.getClass();
			if(cls.equals(char.class) || cls.equals(Character.class)){
				// Each primitive gets a fresh array of its natural width, written at offset 0 in
				// the configured order.
				res = new byte[2];
				putChar(res,(Character)obj,0);
			}
			else if(cls.equals(double.class) || cls.equals(Double.class)){
				res = new byte[8];
				putDouble(res,(Double)obj,0);
			}
			else if(cls.equals(float.class) || cls.equals(Float.class)){
				res = new byte[4];
				putFloat(res,(Float)obj,0);
			}
			else if(cls.equals(int.class) || cls.equals(Integer.class)){
				res = new byte[4];
				putInt(res,(Integer)obj,0);
			}
			else if(cls.equals(long.class) || cls.equals(Long.class)){
				res = new byte[8];
				putLong(res,(Long)obj,0);
			}
			else if(cls.equals(short.class) || cls.equals(Short.class)){

				res = new byte[2];
				putShort(res,(Short)obj,0);
			}
			else if(cls.equals(String.class)){
				try {
					// An encoding failure is logged and leaves the result null.
					res = ((String)obj).getBytes(charCode);
				} catch (UnsupportedEncodingException e) {
					TTools.javaErr(e);
				}
			}
			else if(cls.equals(byte[].class)){

				res = (byte[])obj;
			}
			else if(TAProtocolItem.class.isAssignableFrom(cls)){
				TProtoParse parse = new TProtoParse();

				parse.setByteUtil(this);
				
				res = parse.msgBody2byte(obj);
			}
		}
		return res;
	}
}
