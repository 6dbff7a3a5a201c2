/*
 * Provides static helpers that depend on the global state in TSysGlobalData. init captures the
 * context, process name and id, preferences, assets and screen scale, and creates the config
 * directory, so it must run before logging, preference access or version lookups. Error and debug
 * messages are stamped with the process and time, then sent as a broadcast rather than written
 * locally. Other helpers read and write string preferences, run a shell command through a
 * superuser process, derive an MD5-based key, convert negative numbers to their unsigned value and
 * check wifi state.
 */
package com.calsavan.baselibs.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.brasania.xtxbtaxiapp.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class TTools {
	final static String LOG_FLAG = "tDebug";
	private static Intent ltLog = new Intent();
	
	// Order matters: context is stored before getProName, which reaches the activity manager
	// through it, and the editor is created from the preferences opened just before. The log calls
	// inside init pass false, so their text is built but nothing is broadcast.
	public static void init(Context context, Class<? extends TSysGlobalData> cls) {

		TSysGlobalData.uiThread = Thread.currentThread();
		TSysGlobalData.context = context;
		
		javaErr(LOG_FLAG, "init : " + TSysGlobalData.context, false);
		
		TSysGlobalData.proName = getProName();
		TSysGlobalData.pid = getPid();
		
		javaDeb(LOG_FLAG, "init : " + TSysGlobalData.proName + " " + TSysGlobalData.pid, false);
		
		TSysGlobalData.TSharedPreferences.sharedPreferences = TSysGlobalData.context.getSharedPreferences(TSysGlobalData.TSharedPreferences.S_PREFS_NAME, Context.MODE_PRIVATE);
		TSysGlobalData.TSharedPreferences.et = TSysGlobalData.TSharedPreferences.sharedPreferences.edit();
		

		TSysGlobalData.am = TSysGlobalData.context.getAssets();
		
		File confFile = new File(TSysGlobalData.CONF_PATH);
		if(!confFile.isDirectory()){
			confFile.mkdirs();
		}
		
		//获取屏幕的宽度和高度
		if(context instanceof Activity){
			TSysGlobalData.activity = (Activity)context;
			
			DisplayMetrics dm = new DisplayMetrics();  
			//获取屏幕信息  
			TSysGlobalData.activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			
			TSysGlobalData.ScreenInfo.screenWidth = dm.widthPixels;
			TSysGlobalData.ScreenInfo.screenHeight = dm.heightPixels;
			
			javaDeb("分辨率 : " + TSysGlobalData.ScreenInfo.screenWidth + " \t" + dm.heightPixels);
			
			TSysGlobalData.ScreenInfo.widthScale = (TSysGlobalData.ScreenInfo.screenWidth + 0.0)/TSysGlobalData.ScreenInfo.BASE_SCREEN_WIDTH;
			TSysGlobalData.ScreenInfo.heightScale = (TSysGlobalData.ScreenInfo.screenHeight + 0.0)/TSysGlobalData.ScreenInfo.BASE_SCREEN_HEIGHT;
		}
		
		TSysGlobalData.DP = TSysGlobalData.context.getResources().getDimension(R.dimen.dp) ;
	}
	
	// Finishes the stored activity, if there is one, then ends the whole process with exit code 1
	// (EXIT_FAILURE).
	public static void quitPro(){
		javaDeb("Pro exit !!!");
		if(TSysGlobalData.activity != null){
			TSysGlobalData.activity.finish();
		}
		System.exit(TSysGlobalData.EXIT_FAILURE);
	}
	

	/**
	 * 获取调用者信息（类名，方法名，行号）
	 * 
	 * @return 类名，方法名，行号
	 * 
	 */
	public static String getTraceInfo() {
		// Index 0 of the new Throwable's stack is this method itself, so index 1 is the frame that
		// called getTraceInfo.
		StringBuffer sb = new StringBuffer();

		StackTraceElement[] stacks = new Throwable().getStackTrace();
		int stacksLen = stacks.length;
		if (stacksLen >= 1) {
			sb.append("class: ")
					.append(stacks[1].getClassName())
					.append("; method: ")
					.append(stacks[1].getMethodName())
					.append("; number: ")
					.append(stacks[1].getLineNumber())
					.append(".  ");
		}
		
		return sb.toString();
	}

	// For an InvocationTargetException the wrapped target exception is reported, and for other
	// throwables the throwable itself; each is followed by one line per stack frame. Other objects
	// use toString, and null becomes NULL_STR. The tag is not used, and the text is broadcast only
	// when log is true.
	private synchronized static void javaErr(String tag, Object obj, boolean log) {
		String sLog = "";
		Throwable th = null;
		StackTraceElement[] stacks = null;
		String sLogTmp = null;
		
		if (obj != null) {
			if (Throwable.class.isAssignableFrom(obj.getClass())) {
				if (InvocationTargetException.class.isAssignableFrom(obj
						.getClass())) {
					th = ((InvocationTargetException) obj)
							.getTargetException();

					stacks = th.getStackTrace();
					sLog += th.toString() + "\n";
					th.printStackTrace();
				} else {

					sLog = sLog + ((Throwable) obj).toString() + "\n";
					stacks = ((Throwable) obj).getStackTrace();

					((Throwable) obj).printStackTrace();
				}

				if (stacks != null) {
					for (int i = 0; i < stacks.length; i++) {
						sLogTmp = "Class = " + stacks[i].getClassName()
								+ " , Line=" + stacks[i].getLineNumber()
								+ " , Method=" + stacks[i].getMethodName();
						sLog += sLogTmp + "\n";
					}
				}
			} else {
				sLog = obj.toString();
			}
		}
		else{
			sLog = TSysGlobalData.NULL_STR;
		}

		sLog = "Java : " + sLog;
		if(log){
			recordLogByService("[ERROR] " + sLog);
		}
	}

	// Logs a new Exception so that the report carries the stack of this call site.
	public static void javaErr() {
		javaErr(new Exception());
	}
	/*
	 * 打印Exception
	 */
	public synchronized static void javaErr(Object obj) {
		javaErr(LOG_FLAG, obj, true);
	}
	/*
	 * 打印Exception
	 */
	public synchronized static void javaErr(String tag, Object obj) {
		javaErr(tag, obj, true);
	}
	
	// Scans the running app processes for the entry whose pid matches this process and returns its
	// name, or NULL_STR if none matches. Requires init to have set the context.
	public static String getProName() {
	    int pid = android.os.Process.myPid();
	    String processName = "";
	    ActivityManager mActivityManager = (ActivityManager) TSysGlobalData.context.getSystemService
	      (Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
	      .getRunningAppProcesses()) {
	        if (appProcess.pid == pid) {
	       processName = appProcess.processName;
	        return processName;
	    }
	    }
	    processName = TSysGlobalData.NULL_STR;
	    return processName;
	}
	public static int getPid() {
	    return android.os.Process.myPid();
	}
	
	// Produces "name[pid] time message" plus a newline, with the time in yyyy-MM-dd HH:mm:ss-SSS
	// form; proName and pid are filled in only by init.
	public static String getLogFormt(String sLog){
		String proInfo = TSysGlobalData.proName + "[" + TSysGlobalData.pid + "]"; 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss-SSS");
		String time = sdf.format(new Date(System.currentTimeMillis()));
		String logCat = proInfo + " " + time + " " + sLog + "\n";
		
		return logCat;
	}
	
	// Reuses one static Intent for every record, so the extra is overwritten each time; both
	// callers in this class are synchronized on the class. Nothing is sent while context is null.
	private static void recordLogByService(String sLog){
		String logFormt = null;
		if(TSysGlobalData.context != null){
			logFormt = getLogFormt(sLog);
			ltLog.setAction(TSysGlobalData.TBroadcast.ACTION_RECORD_LOG);
			ltLog.putExtra(TSysGlobalData.TBroadcast.FUNC_RECORD_LOG, logFormt);
			
			TSysGlobalData.context.sendBroadcast(ltLog);
		}
	}
	
	/*
	 *打印LOG
	 */
	private synchronized static  void javaDeb(String tag, Object obj, boolean log) {
		String sLog;
		if (obj != null)
			sLog = obj.toString();
		else
			sLog = TSysGlobalData.NULL_STR;

		if(log){
			recordLogByService("[DEBUG] " + sLog);
		}
	}

	public synchronized static void javaDeb(Object obj) {
		javaDeb(LOG_FLAG, obj, true);
	}

	public synchronized static void javaDeb(String tag, Object obj) {
		javaDeb(tag, obj, true);
	}

	public static String spGetInfo(String item) {
		return spGetInfo(item, "");
	}

	// Throws if init has not run, because the preferences handle is still null.
	public static String spGetInfo(String item, String defaultValue){
		return TSysGlobalData.TSharedPreferences.sharedPreferences.getString(item, defaultValue);

	}
	
	// Writes only when the new text differs from the stored one. Reading with NULL_STR as the
	// default makes an absent key compare unequal to ordinary values, and null info is stored as
	// NULL_STR, so saving NULL_STR for an absent key writes nothing. commit writes synchronously.
	public static void spSetInfo(String item, Object info) {

		String oldValue = spGetInfo(item, TSysGlobalData.NULL_STR);

		String s2Save;
		if (info != null) {
			s2Save = info.toString();
		} else {
			s2Save = TSysGlobalData.NULL_STR;
		}

		if (oldValue.equals(s2Save) == false) {

			TSysGlobalData.TSharedPreferences.et.putString(item, s2Save);
			TSysGlobalData.TSharedPreferences.et.commit();

		}
	}
	

	
	// For negative input, reads the wrapper type's MAX_VALUE by reflection and returns 2*MAX+2
	// minus the magnitude. A Byte of -1 gives 2*127+2 = 256, minus 1 = 255; a Short of -2 gives
	// 65536 - 2 = 65534. Non-negative input is returned unchanged. Any failure, such as a type
	// without MAX_VALUE, is printed and yields 0.
	public static double sign2Unsigh(Number in){
		double res = 0;

		try {
			double inValue = in.doubleValue();
			if(inValue < 0){
				Object maxValue = in.getClass().getField("MAX_VALUE").get(in);
				
				double max = Double.parseDouble(maxValue.toString());
				
				max = (max * 2) + 2;
				
				res = max - Math.abs(inValue);
			
			} else {
				res = inValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	// Loads name + ".ttf" from the tf directory under the SD project root.
	public static Typeface getTypefaceFromSD(String name){
		return Typeface.createFromFile(TSysGlobalData.SD_TF_PATH + name + ".ttf");
	}
	
	// Uses the /system/xbin/ru binary when it exists; otherwise it launches su from the search
	// path.
	private static Process createSuProcess() throws IOException {
		File rootUser = new File("/system/xbin/ru");
		if (rootUser.exists()) {
			return Runtime.getRuntime().exec(rootUser.getAbsolutePath());
		} else {
			return Runtime.getRuntime().exec("su");
		}
	}

	public static String runExec(String cmd) {
		DataOutputStream os = null;
		Process process = null;
		String res = "";

		try {
			process = createSuProcess();

			os = new DataOutputStream(process.getOutputStream());

			// The trailing exit makes the shell end after the command, so its output stream closes
			// and the read loop below stops. Only standard output is collected, with a newline
			// added after each line.
			os.writeBytes(cmd + ";");
			os.writeBytes("exit 0 > /dev/null;\n");

			InputStream is;
			BufferedReader bs;
			is = process.getInputStream();
			bs = new BufferedReader(new InputStreamReader(is));

			for (String s = bs.readLine(); s != null; s = bs.readLine()) {
				res += s + "\n";
			}
		
		} catch (IOException e) {
			javaErr(e);
		} catch (Exception e) {
			javaErr(e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					javaErr(e);
				}
			}

			if (process != null) {
				process.destroy();
			}
		}
		
		return res;
	}
	
	// Returns the package's versionName, or an empty string if the lookup fails.
	public static String getVersion() {    
		String version="";    
		try {        
			PackageManager manager = TSysGlobalData.context.getPackageManager();        
			PackageInfo info = manager.getPackageInfo(TSysGlobalData.context.getPackageName(), 0);        
			version = info.versionName;       
		} catch (Exception e) {        
			javaErr(e);    
		}    
		return version;
	}  
	
	// Returns the package's versionCode, or 0 if the lookup fails.
	public static int getVersionCode() {    
		int res=0;    
		try {        
			PackageManager manager = TSysGlobalData.context.getPackageManager();        
			PackageInfo info = manager.getPackageInfo(TSysGlobalData.context.getPackageName(), 0);        
			res = info.versionCode;       
		} catch (Exception e) {        
			javaErr(e);    
		}    
		return res;  
	}

	
	
	// True for null or an empty String. Any other object, including a non-empty string or an empty
	// collection, gives false.
	public static boolean isNull(Object data)
	{
		if(data == null)
		{
			return true;
		}
		else if(data instanceof String && ((String)data).length() <= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// Returns the string's length; a null argument throws.
	public static int printFromC(String s) {
		return s.length();
	}
	
	// Hashes src, encoded in the platform default charset, then takes characters 8 to 23 of the
	// hex2String text of the digest. Their UTF-8 bytes are copied into the front of b, which must
	// have room for them. Any failure is logged instead of thrown.
	public static synchronized void getMd5(String src, byte[] b)
	{
		try 
		{
			MessageDigest md = null;
			try 
			{
				md = MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException e) 
			{
				TTools.javaErr(e);
				return;
			}
			md.update(src.getBytes());
			byte[] bArr = md.digest();
			byte[] bRes = TByteUtil.hex2String(bArr).substring(8, 24).getBytes("UTF-8");
			System.arraycopy(bRes, 0, b, 0, bRes.length);
		}
		catch (Exception e) 
		{
			TTools.javaErr(e);
		}
	}
	
	// True only when wifi network info exists and reports a connected state.
	public static boolean isWifiConnected(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
	}
}
