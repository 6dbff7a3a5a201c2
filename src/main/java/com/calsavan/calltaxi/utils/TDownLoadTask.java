/*
 * Downloads one file by name into TSysGlobalData.SD_UPD_PATH, starting a new thread for each
 * executeDownLoad call, and reports the local path back on the activity's UI thread. The file name
 * and callback are fixed at construction, so repeated calls write to the same file.
 */
package com.calsavan.calltaxi.utils;

import android.app.Activity;

import com.calsavan.baselibs.tools.THttpTools;
import com.calsavan.baselibs.tools.TSysGlobalData;

import java.io.File;

/**
 * 下载文件到 TSysGlobalData.SD_UPD_PATH
 */
public class TDownLoadTask
{
    /** 下载结束, fileUrl 为本地文件路径, 失败为 null */
    public interface TIDownFinish
    {
        void onDownLoadFinished(String fileUrl);
    }

    private String fileName;
    private TIDownFinish cb;

    public TDownLoadTask(String fileName, TIDownFinish cb)
    {
        this.fileName = fileName;
        this.cb = cb;
    }

    public void executeDownLoad(final Activity activity, final String url)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // Blocks this background thread until downFile returns. A result of 0 counts as
                // success in the check below.
                int res = THttpTools.downFile(url, TSysGlobalData.SD_UPD_PATH, fileName);
                File file = new File(TSysGlobalData.SD_UPD_PATH, fileName);
                // Success needs both a 0 result and a non-empty file. A missing file has length 0,
                // so it also reports null.
                final String path = res == 0 && file.length() > 0 ? file.getPath() : null;
                // The callback runs once per call, on the UI thread, after the download returns.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        cb.onDownLoadFinished(path);
                    }
                });
            }
        }.start();
    }
}
