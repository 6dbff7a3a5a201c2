/*
 * Manages app updates through one shared instance. getAppVersion sends a signed query whose JSON
 * reply goes to THandlerHttp. doAppUpdate then checks the received version against the installed
 * versionCode. If an update is needed, a worker thread posts the version to a Handler, which shows
 * a dialog. On confirm, the APK is downloaded and the installer is opened. isSoftUpdate is set
 * while a download runs, so further update requests only show a toast.
 */
package com.calsavan.calltaxi.logic;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.baselibs.widgets.ToastUtils;
import com.calsavan.calltaxi.dialog.CustomDialog;
import com.calsavan.calltaxi.model.http.server.THGetUpdRes;
import com.calsavan.calltaxi.model.http.server.TSoftVersion;
import com.calsavan.calltaxi.utils.TDownLoadTask;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.io.File;

/**
 * 软件更新管理器
 */
public class TAppUpdate {

	@SuppressLint("HandlerLeak")
	private Handler handler;
	private TAppUpdate() {
		// new Handler() binds to the Looper of the thread that runs this constructor, so the
		// dialog is shown on that thread.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				try {
					TSoftVersion softVersion = (TSoftVersion) msg.getData()
							.getSerializable(S_SOFT_FLAG);
					showAlertDialogImm(softVersion);
				} catch (Exception e) {
					TTools.javaErr(e);
				}
			}
		};
		customDialog = null;
	}

	/**
	 * 返回单实例
	 * 
	 * @return 返回单实例
	 */
	public static TAppUpdate getInstance() {
		if (null == ins)
			ins = new TAppUpdate();
		return ins;
	}

	/**
	 * 安装apk
	 * 
	 * @param fileName
	 *            String类型 apk文件路径
	 */
	private void installApk(String fileName) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		TGlobalData.activity.startActivity(install);
	}

	/**
	 * 下载最新软件
	 * 
	 * @param version
	 */
	private void downNewSoftware(TSoftVersion version) {
		// The flag is set before the download starts and cleared in the finish callback, whatever
		// the result.
		isSoftUpdate = true;
		TDownLoadTask.TIDownFinish downfinish = new TDownLoadTask.TIDownFinish() {
			@Override
			public void onDownLoadFinished(String fileUrl) {
				isSoftUpdate = false;
				// A null or empty path is treated as a failed download.
				if (null != fileUrl && 0 < fileUrl.length()) {
					installApk(fileUrl);
				} else {
					ToastUtils.getInstance().showToast("下载失败");
				}
			}
		};
		TDownLoadTask downloadapk = new TDownLoadTask(version.getApkName(),
				downfinish);
		// With site "S" and apk name "a.apk", the download URL is "S/a.apk".
		String downsString = String.format("%s/%s", version.getSite(),
				version.getApkName());
		downloadapk.executeDownLoad(TGlobalData.activity, downsString);
	}

	/**
	 * 弹出提示框
	 * 是否更新版本
	 * @param version
	 */
	private void showAlertDialogImm(final TSoftVersion version) {
		if (null != version) {
			StringBuffer sb = new StringBuffer();
			sb.append("版本:");
			sb.append(version.getAppVerName());
			sb.append("\r\n");
			sb.append("更新内容:\r\n");
			sb.append(version.getUpdateMemo());
			sb.append("\r\n");
			CustomDialog.Builder builder = new CustomDialog.Builder(
					TGlobalData.activity);
			builder.setMessage(sb.toString());
			builder.setTitle("软件更新");
			builder.setPositiveButton("现在升级",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 这里设置点击确定后事件
							downNewSoftware(version);
							ToastUtils.getInstance().showToast("正在下载，请在通知栏查看");
							// customDialog holds the last dialog built, so the confirm button can
							// dismiss it.
							if(customDialog != null){
								customDialog.dismiss();
							}
						}
					});

			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 这里设置点击取消后事件
							dialog.dismiss();
						}
					});
			customDialog = builder.create();
			customDialog.show();
		}
	}

	/**
	 * 更新版本操作
	 * 
	 * @param version
	 */
	private void doNewVersionUpdate(final TSoftVersion version) {
		// The version is passed in a Bundle to the Handler, and the dialog is built there instead
		// of on the calling thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable(S_SOFT_FLAG, version);
				msg.setData(data);
				handler.sendMessage(msg);// 提示更新
			}
		}).start();
	}

	/**
	 * 对比软件版本是否需要更新
	 * 
	 * @param version
	 *            TSoftVersion类型
	 */
	public boolean checkAppVersion(TSoftVersion version) {
		boolean result = false;
		if (null != version) {
			try {
				PackageManager ptManager = TGlobalData.activity
						.getPackageManager();
				PackageInfo packageinfo = ptManager.getPackageInfo(
						TGlobalData.activity.getPackageName(), 0);
				// Only a strictly higher server code needs an update: installed 5 against server 6
				// gives true, and 6 against 6 gives false. Any lookup error leaves false.
				if (packageinfo.versionCode < version.getAppVerCode()) {
					result = true;
				}
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
		return (result);
	}

	/**
	 * 请求更新信息
	 */
	public void getAppVersion() {
		TTools.javaDeb("获取更新");
		String paramString = "fun=qMobileVer&apptype=1";
		paramString = paramString + "&appkey=" + TGlobalData.appkey;
		// The signature covers fun, apptype and appkey and is appended last, so the signed string
		// excludes the sign parameter.
		final String signString = THttpUtils.sign(paramString, THttpUtils.keyString);
		paramString = paramString + "&sign=" + signString;
		String url = QUERYRSITEHTTP + "?" + paramString;
		THttpUtils.getInstance().doGetAsyn(url, new TAHttpUtils.THttpCb() {
			@Override
			public void onRequestComplete(final String result) {
				THandlerHttp.getInstance().handleJsonRes(result,
							THGetUpdRes.class);
			}
		});
	}

	/**
	 * 如需更新
	 * 弹出提醒更新
	 * @param softVersion
	 */
	public void doAppUpdate(TSoftVersion softVersion) {
		if (isSoftUpdate) {
			ToastUtils.getInstance().showToast("正在更新，请稍后");
		} else if (0 > softVersion.getAppVerCode()) {
			TTools.javaErr("版本号不合法");
		} else if (checkAppVersion(softVersion)) {// 如需更新
			doNewVersionUpdate(softVersion);
		} else {
			TTools.javaDeb("无需更新");
		}
	}

	// 单实例
	private static TAppUpdate ins = new TAppUpdate();
	/**
	 * Bundle key shared by doNewVersionUpdate and the Handler for the version object.
	 */
	private final String S_SOFT_FLAG = "S_SOFT_FLAG";// 版本信息
	private boolean isSoftUpdate = false;// 是否正在下载
	public static final String QUERYRSITEHTTP = THttpUtils.QUERY_RSITE_HTTP;
	private CustomDialog  customDialog;// 更新提示框
}
