/*
 * Converts between packed BCD byte arrays and ints, floats, strings and dates, where a format
 * string fixes the output width and the decimal places. Encoding keeps only letters and digits of
 * value and format, pads each to even length and right-aligns the packed value in format-length/2
 * bytes; decoding renders each byte as two hex digits and parses that text. Failures are logged
 * through TAProtoUtils.javaErr instead of thrown.
 */
package com.calsavan.baselibs.proto.utils;

import android.annotation.SuppressLint;

import com.calsavan.baselibs.proto.absclass.TAProtoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TBCDUtil {

	/**
	 * Decimal places are the characters after the first '.' in format; e.g. bytes 0x12 0x34 with
	 * "00.00" give 1234 / 10^2 = 12.34, and a format without '.' gives zero places.
	 */
	public static float bcd2float(byte[] bcd, String format) {
		int index = format.indexOf(".");
		if (index >= 0) {
			index++;
		} else {
			index = format.length();
		}
		int point = format.length() - index;
		return (float) (bcd2int(bcd) / Math.pow(10, point));
	}

	public static int bcd2int(byte[] bcd) {
		return Integer.parseInt(bcd2Str(bcd));
	}

	public static String bcd2Str(byte[] bcd) {
		String res = "";
		if(bcd != null){
			for (int i = 0, length = bcd.length; i < length; i++) {
				int b = bcd[i];
				if (b < 0)
					b += 256;
				// High nibble then low nibble as hex digits, so 0x09 0x45 becomes "0945"; null
				// input yields an empty string.
				res += Integer.toHexString(b / 16) + Integer.toHexString(b % 16);
			}
			return res;
		}
		return res;
	}
	
	public static byte[] double2bcd(double d,String format){
		int index = format.indexOf(".");
		if (index >= 0) index++;
		else index = format.length();
		
		// Scales to an integer of the implied decimals, then rounds: 12.345 with "00.00" becomes
		// 1234.5, rounded to 1235, packed as 0x12 0x35.
		d = d * Math.pow(10, format.length() - index);
		
		return int2bcd((int)Math.round(d),format);
	}
	
	public static byte[] int2bcd(int i,String format){
		return str2bcd(i+"",format);
	}
	
	public static byte[] str2bcd(String sIn){
		return str2bcd(sIn,sIn);
	}

	public static byte[] str2bcd(String sIn,String formatIn) {
		byte[] res = null,resValue = null;

		if (sIn != null) {
			String s = "", format = "";

			for (int i = 0; i < sIn.length(); i++) {
				char c = sIn.charAt(i);
				if (((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z'))
						|| ((c >= 'A') && (c <= 'Z'))) {
					s += c;
				}
			}

			for (int i = 0; i < formatIn.length(); i++) {
				char c = formatIn.charAt(i);
				if (((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z'))
						|| ((c >= 'A') && (c <= 'Z'))) {
					format += c;
				}
			}

			try {

				int len = s.length();

				if ((len % 2) != 0)
					s = "0" + s;
				if ((format.length() % 2) != 0)
					format = "0" + format;

				int allLen = format.length() / 2;

				len = s.length();
				resValue = new byte[len / 2];

				for (int i = 0; i <= (len - 2); i += 2) {
					resValue[i / 2] = (byte) (((byte) (s.charAt(i) - '0')) * 16 + (byte) (s
							.charAt(i + 1) - '0'));
				}

				// Width comes from the format alone and the value is right-aligned with zero
				// leading bytes, e.g. "123" with "000000" gives 0x00 0x01 0x23; a value wider than
				// the format leaves every byte zero.
				res = new byte[allLen];
				if (allLen >= resValue.length)
					System.arraycopy(resValue, 0, res, res.length
							- resValue.length, resValue.length);

			} catch (Exception e) {
				TAProtoUtils.javaErr(e);
			}
		}
		
		return res;
	}

	public static byte[] date2bcd(Date d,String format){
		
		String sDate = date2Str(d,format);
		
		// Pattern and formatted text both drop separators, so "yyyy-MM-dd" counts eight digits and
		// packs into four bytes.
		format = format.replaceAll("[^a-zA-Z0-9]*", "");
		
		return str2bcd(sDate.replaceAll("[^a-zA-Z0-9]*", ""),format);
	}
	
	public static Date bcd2Date(byte[] bcd,String sFormat) {
		// A null array yields the current time rather than null.
		if (bcd == null)
			return new Date();
		return str2Date(bcd2Str(bcd),sFormat);
	}

	public static String date2Str(Date date,String type){
		String res = "";
		if(date != null){
			SimpleDateFormat format = new SimpleDateFormat(type);
			res = format.format(date);
		}
		return res;
	}

	public static Date str2Date(String s,String sFormat) {
		Date date = null;

		if (s != null) {
			String sFormat2Parse = "", s2Parse = "";

			for (int i = 0; i < sFormat.length(); i++) {
				char c = sFormat.charAt(i);
				if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
					sFormat2Parse += c;
				}
			}

			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (((c >= '0') && (c <= '9'))) {
					s2Parse += c;
				}
			}

			// Only the pattern's letters and the input's digits are kept, so separators in either
			// are ignored; a parse failure is logged and null is returned.
			SimpleDateFormat format = new SimpleDateFormat(sFormat2Parse);
			try {
				date = format.parse(s2Parse);
			} catch (ParseException e) {
				TAProtoUtils.javaErr(e);
			} catch (Exception e) {
				TAProtoUtils.javaErr(e);
			}
		}
		return date;
	}
}
