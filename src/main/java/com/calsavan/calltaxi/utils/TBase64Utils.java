/*
 * Decodes Base64 with Android's DEFAULT flags. The second form first turns the text into bytes in
 * the named charset and throws UnsupportedEncodingException if that name is unknown.
 */
package com.calsavan.calltaxi.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 解码
 */
public class TBase64Utils
{
    public static byte[] decode(String str)
    {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static byte[] decode(String str, String charset) throws UnsupportedEncodingException
    {
        return Base64.decode(str.getBytes(charset), Base64.DEFAULT);
    }
}
