/*
 * Downloads an APK from a URL on a background thread, shows progress in an UpdateVersionDialog,
 * and opens the package installer when the file is complete. showDownloadDialog stores the link,
 * opens the dialog and calls downloadApk, which runs downApkRunnable on a new cached thread pool.
 * The runnable reports to the Handler by message code: 1 for progress, 0 for finished, 2 for
 * missing external storage and 3 for failure. The Handler updates the dialog and calls installApk.
 * The singleton carries link, context, progress and mDialog between these steps, so start with
 * showDownloadDialog so that the link and dialog are set first.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lansara.weitaomi.ui.center.activity.model.dialog.UpdateVersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;

public class UpdateManager implements Serializable{

    private Context context;
    private String link;
    private int progress=0;
    private UpdateVersionDialog mDialog;
    /**
     * The holder class delays creating the singleton until the first getInstance call. That call
     * also fixes the thread whose looper the Handler uses.
     */
    private static class SingleInstanceHolder{
        private static UpdateManager sInstance=new UpdateManager();
    }
    /**
     * A static flag, polled after each chunk is written. getInstance resets it to false. When it
     * is true, the loop returns without sending code 0, so no install starts.
     */
    private static boolean isInterceptDownload;

    public UpdateManager() {
    }

    public static UpdateManager getInstance(){
        isInterceptDownload=false;
        return SingleInstanceHolder.sInstance;
    }

    public void showDownloadDialog(Context context, String url){
        link=url;
        // Each call creates a new dialog and replaces the field, so the Handler always updates the
        // latest one.
        mDialog = new UpdateVersionDialog(context);
        mDialog.showDialog();
        downloadApk(context);
    }

    public void downloadApk(Context mContext){
        Log.e("eee","eee");
        this.context=mContext;
        // Runs the download off the calling thread, so the network and file work does not block
        // it.
        Executors.newCachedThreadPool().execute(downApkRunnable);
    }

    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {

            // Without mounted external storage nothing is downloaded, and code 2 makes the Handler
            // show an alert instead.
            if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                try {
                    URL url = null;
                    Log.e("link",link);
                    url = new URL(link);
                    StringBuffer sb = new StringBuffer();

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    int timeOut=5*1000;
                    conn.setConnectTimeout(timeOut);
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // Creates the updateApkFile folder if needed. The APK always lands there as
                    // weitaomi.apk, the same path installApk rebuilds.
                    File mFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/updateApkFile/");
                    if(!mFile.exists()){
                        mFile.mkdir();
                    }
                    sb.setLength(0);
                    sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    sb.append("/updateApkFile/");
                    sb.append("weitaomi.apk");
                    File apkFile=new File(sb.toString().trim());
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    Log.e("eee","eee1");
                    int count = 0;
                    byte buf[] = new byte[1024];
                    try {
                        do{
                            int readNum = is.read(buf);
                            count += readNum;
                            // Progress is a whole percent of the reported length; for example,
                            // 512000 of 2048000 bytes gives 25. A code 1 message follows every
                            // read.
                            progress = (int) (((float) count / length) * 100);
                            handler.sendEmptyMessage(1);
                            // A read of -1 marks the end of the stream. The file is closed, and
                            // code 0 triggers installation.
                            if(readNum <= 0){
                                fos.close();
                                handler.sendEmptyMessage(0);
                                break;
                            }
                            fos.write(buf,0,readNum);
                            if(isInterceptDownload){
                                return;
                            }
                        } while(true);
                    } finally {
                        // Runs on both the normal break and the intercept return, releasing the
                        // file, the stream and the connection.
                        fos.close();
                        is.close();
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Code 3 only closes the dialog; a bad URL or an I/O failure shows no message.
                    handler.sendEmptyMessage(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }
    };

    /**
     * Messages are handled on the Handler's thread, so the dialog updates and the install start
     * happen there, not on the download thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    mDialog.closeDialog();
                    installApk(context);
                    break;
                case 1:
                    mDialog.updateProgressBar(progress);
                    break;
                case 2:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前设备无SD卡，数据无法下载");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                case 3:
                    mDialog.closeDialog();
                    break;
            }
        }

    };

    public void installApk(Context mContext){
        StringBuffer sb = new StringBuffer();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/updateApkFile/");
        sb.append("weitaomi.apk");
        File apkFile=new File(sb.toString().trim());
        if(!apkFile.exists()){
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required because the activity is started from the application context below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext,"com.lansara.weitaomi.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.getApplicationContext().startActivity(intent);
    }

}
