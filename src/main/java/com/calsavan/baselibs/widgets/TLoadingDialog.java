/*
 * Shows one ProgressDialog titled with a wait prompt and the given message. Calls from other
 * threads are forwarded to the main looper.
 */
package com.calsavan.baselibs.widgets;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

public class TLoadingDialog {

    /**
     * Created eagerly, so the null check in getInstance only matters if the field is cleared.
     */
    private static TLoadingDialog ins = new TLoadingDialog();
    private String S_DATA = "S_DATA";
    private TLoadingDialog() {

    }

    public static TLoadingDialog getInstance() {
        if (ins == null) {
            ins = new TLoadingDialog();
        }
        return ins;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            try {
                String txt = msg.getData().getString(S_DATA);
                showLoadingThread(txt);
            } catch (Exception e) {
                TTools.javaErr(e);
            }
        }
    };

    private ProgressDialog progressDialog = null;

    public void showLoading(int sId) {
        showLoading(TSysGlobalData.context.getString(sId));
    }

    public void showLoading(String s) {
        // The UI-thread check compares against the thread stored in TSysGlobalData.uiThread.
        if (Thread.currentThread().equals(TSysGlobalData.uiThread)) {
            showLoadingThread(s);
        } else {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(S_DATA, s);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private void showLoadingThread(String s) {
        // Any earlier dialog is dismissed first, so at most one is on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // ProgressDialog.show already creates and shows the dialog.
        progressDialog = ProgressDialog.show(TSysGlobalData.context, "请等待", s);
        progressDialog.setMessage(s);
        // The back key can close it without calling dismiss.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * The reference is kept after dismissing, and the next showLoading dismisses it again before
     * replacing it.
     */
    public void dismiss() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
