/*
 * Loads the native library "t_demo" at class initialization and declares two native methods.
 */
package com.calsavan.baselibs.tools;

/**
 * run native Tools
 * 
 */
public class TNDKTools {
    static {
        System.loadLibrary("t_demo");
    }

    public static native void initJni();

    public synchronized static native String validcode(String data);

}
