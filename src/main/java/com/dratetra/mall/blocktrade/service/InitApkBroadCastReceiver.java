/*
 * Deletes the file named by CommonConstants.MYAPPName whenever a package broadcast reports an
 * install, a removal or a replacement, so that the downloaded update package is not left on
 * storage afterwards.
 */
package com.dratetra.mall.blocktrade.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.common.utils.FileUtils;

/**
 * @desc : 监听APP(卸载,安装,更新)的广播接收者
 */
public class InitApkBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The three actions are checked separately, but each one runs the same deletion; any other
        // action does nothing.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) { //安装
            FileUtils.rmoveFile(CommonConstants.MYAPPName);//删除app.apk文件
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) { //卸载
            FileUtils.rmoveFile(CommonConstants.MYAPPName);//删除app.apk文件
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) { //替换
            FileUtils.rmoveFile(CommonConstants.MYAPPName);//删除app.apk文件
        }
    }
}
