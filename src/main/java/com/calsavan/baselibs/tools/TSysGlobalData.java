/*
 * Holds process-wide static state shared by the tools: screen size and scale factors, service and
 * broadcast identifiers, the preferences handle, the application context and activity, and
 * directory paths under the SD root. Most mutable fields start as defaults or null and are filled
 * in by TTools.init, so code that reads them must run after that call.
 */
package com.calsavan.baselibs.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;

public class TSysGlobalData {
	
	/**
	 * Reference resolution of 800 by 480. The scale fields stay at 1.0 unless init runs with an
	 * Activity, which sets them to the actual size divided by these bases.
	 */
	public static class ScreenInfo{
		public static final int BASE_SCREEN_WIDTH = 800;
		public static final int BASE_SCREEN_HEIGHT = 480;
		public static int screenWidth = BASE_SCREEN_WIDTH;
		public static int screenHeight = BASE_SCREEN_HEIGHT;
		
		public static double widthScale = 1.0f;
		public static double heightScale = 1.0f;
	}
	
	public static class TServiceAction{
		public static String ACTION_LOG = "com.calsavan.sysService.services.LogService"; 
		public static String ACTION_TEST = "com.calsavan.sysService.services.AIDLService";
		public static String ACTION_DIALOG = "com.calsavan.sysService.services.DialogService";
	}
	
	public static class TBroadcast{
		public static String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
		/**
		 * ACTION_RECORD_LOG is the broadcast action for log records, and FUNC_RECORD_LOG is the
		 * extra key that carries the formatted line.
		 */
		public static String ACTION_RECORD_LOG = "ACTION_RECORD_LOG";
		public static String FUNC_RECORD_LOG = "FUNC_RECORD_LOG";
		public static String ACTION_SEND_HEART = "ACTION_SEND_HEART";
		public static String FUNC_PACKNAME = "FUNC_PACKNAME";
	}

	public static class TSharedPreferences{
		public static final String S_PREFS_NAME = "NJTY";
		/**
		 * Both handles are null until init opens the "NJTY" private preferences; spGetInfo and
		 * spSetInfo dereference them without checking.
		 */
		public static SharedPreferences sharedPreferences = null;
		public static SharedPreferences.Editor et = null;
	}
	/**
	 * Stored or logged in place of a null value, and used as the default when reading a preference
	 * that may be absent.
	 */
	public static final String NULL_STR = "NULL_STR";
	public static final int EXIT_SUCCESS = 0;
	public static final int EXIT_FAILURE = 1;
	
	public static Context context = null;
	public static Activity activity = null;
	public static Bundle  bundle = null;
	public static Thread uiThread = null;
	public static AssetManager am = null;
	
	/**
	 * Evaluated once at class initialization; init creates this directory if it is missing.
	 */
	public static final String CONF_PATH = TFileTools.SDPath + "njty/";
	public static final String LOG_PATH = CONF_PATH + "log/";
	
	/** 等待对话框  */	
	public static ProgressDialog pdLoading = null;
	
	
	public static int MIN_MOVE = 10;
	
	/**
	 * SD资源更新
	 */
	public static String SD_PATH = TFileTools.SDPath;
	/**
	 * Each path is concatenated when the class initializes, so reassigning SD_PATH or SD_PRO_DIRS
	 * later does not change the paths already built from them.
	 */
	public static String SD_PRO_DIRS = SD_PATH + "njty/";
	public static String SD_LIB_PATH = SD_PRO_DIRS + "libs/";
	public static String SD_RES_PATH = SD_PRO_DIRS + "res/";
	public static String SD_PIC_PATH = SD_PRO_DIRS + "pic/";
	public static String SD_PHOTO_PATH = SD_PRO_DIRS + "img/";
	public static String SD_RING_PATH = SD_PRO_DIRS + "ring/";
	public static String SD_TF_PATH = SD_PRO_DIRS + "tf/";
	
	public static String SD_PIC_SUFFIX = ".png";
	
	public static String SD_UPD_PATH = SD_PRO_DIRS + "update/";
	public static String SD_CRACH_PATH = SD_PRO_DIRS + "crash/";
	public static String SD_RECV_PATH = SD_PRO_DIRS + "recv/";
	
	public static String proName = "";
	public static int pid = 0;
	public static float DP = 1.0f;
}
