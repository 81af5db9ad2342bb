/*
 * Downloads an APK with the system DownloadManager and then launches the package installer for it.
 * download first checks whether the given package is enabled and offers a settings dialog if it is
 * not; otherwise it enqueues the request and registers mReceiver. Each completion broadcast calls
 * checkStatus, which looks up downloadId and, on success, resolves the saved file name and calls
 * installAPK. mContext, mDownloadManager, downloadId and apkName are shared across these steps, so
 * the two-argument constructor and a call to download must come before any broadcast arrives.
 */
package com.dratetra.mall.blocktrade.service;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dratetra.mall.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * @desc :更新app下载具体实现
 */
public class UpdateService {
    private DownloadManager mDownloadManager;
    private String apkName;
    private Context mContext;
    /**
     * FileProvider authority used by installAPK; it must match a provider whose configured paths
     * cover the public Downloads folder.
     */
    private String mProvider;
    /**
     * Set by enqueue and used by checkStatus to select this download's row; a second call to
     * download overwrites it.
     */
    private long downloadId;

    public UpdateService( Context context, String provider) {
        this.mContext = context;
        this.mProvider = provider;
    }
    /**
     * Leaves mContext null, so download cannot be called on an instance created this way.
     */
    public UpdateService() {
    }

    public void download(String downloadurl,String packageName,String apkName){
        // The enabled state of packageName decides the path: any of the three disabled states
        // shows the dialog, and nothing is downloaded.
        int state = mContext.getPackageManager().getApplicationEnabledSetting(packageName);
        Log.e("TAG", "downloadurl: "+downloadurl );
        Log.e("TAG", "packageName: "+packageName );
        Log.e("TAG", "name: "+apkName );
        //首先判断系统是否禁用下载管理器
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            //如果禁用，弹框到系统相关配置页面
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        // Opens the details screen for packageName; if no activity handles that
                        // screen, it falls back to the list of all applications.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + packageName));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                    .create()
                    .show();
        } else {
            //拿到apk的名称
            this.apkName =apkName;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadurl));
            //漫游网络是否可以下载

            request.setAllowedOverRoaming(false);

            //设置文件类型，可以在下载结束后自动打开该文件
            request.setMimeType("application/vnd.android.package-archive");
            //让该文件可以被系统的Downloads文件管理器管理
            request.allowScanningByMediaScanner();
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //通知栏的描述
            request.setDescription("正在下载中...");
            //设置在下载管理界面是否可见
            request.setVisibleInDownloadsUi(true);
            ToastUtils.showCenterToast(mContext,"正在下载中...");
            //文件存储到公共下载目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,this.apkName);

            //得到下载管理器
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

            //将下载请求添加到下载队列中，加入下载队列后会给该任务返回一个long型的id，通过该id可以取消任务，重启任务，获取下载文件的Uri等等
            downloadId = mDownloadManager.enqueue(request);

            //注册广播，监听apk是否下载完成   自动安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each call to download registers mReceiver again; it is unregistered only when
                // checkStatus sees success or failure.
                mContext.registerReceiver(mReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }

    }
    //广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // ACTION_DOWNLOAD_COMPLETE is broadcast for any finished download; checkStatus ignores the
        // intent and always queries its own downloadId.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断是否下载完成的广播
            checkStatus();
            Log.e("TAG", "state7: " );
        }
    };

    /**
     * 检测下载状态
     */
    private void checkStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        // The query filters on a single ID, so it returns at most one row. If the cursor is empty,
        // for example because the download was removed, the switch is skipped but the cursor is
        // still closed.
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    ToastUtils.showCenterToast(mContext,"下载停止");
                    break;
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    ToastUtils.showCenterToast(mContext,"下载延迟");
                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    // Paused, pending and running states leave the receiver registered, so a later
                    // broadcast checks the status again.
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    mContext.unregisterReceiver(mReceiver);
                    ToastUtils.showCenterToast(mContext,"下载完成,正在跳转安装");
                    //同名文件已在时下载管理器另起文件名，按它实际存下的文件安装
                    apkName = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getLastPathSegment();
                    installAPK();
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    mContext.unregisterReceiver(mReceiver);
                    ToastUtils.showCenterToast(mContext,"下载失败");
                    break;
            }
        }
        c.close();
    }

    /**
     * 安装apk
     */
    private void installAPK() {

        // Rebuilds the file path from the public Downloads folder and apkName, matching the
        // destination set in download.
        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),apkName);
        String command = "chmod 777 " + mFile.getPath();
        Runtime runtime = Runtime.getRuntime();
        try {
            // A failed exec is only printed, and installation continues regardless.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getUriForFile throws IllegalArgumentException when the paths configured for mProvider do
        // not include this file.
        Uri apkUri = FileProvider.getUriForFile(mContext, mProvider, mFile);
        Log.e("TAG", "command1111======apkUri====: "+apkUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags above replaces any earlier flags, so the grant is added after it; the grant
        // lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //读取文件权限
        intent.putExtra("return-data", false);
        //设置通过URI定位到文件所在路径，且文件类型是安装包类型
        intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


}
