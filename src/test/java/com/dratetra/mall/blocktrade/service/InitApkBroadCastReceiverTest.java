/*
 * Checks that InitApkBroadCastReceiver deletes the installer file named CommonConstants.MYAPPName
 * from the public Downloads folder. It does this for the package added, replaced and removed
 * broadcasts. For each action the test recreates the file and confirms through the package manager
 * that the manifest routes the intent to this receiver. It then calls onReceive directly and
 * asserts the file is gone.
 */
package com.dratetra.mall.blocktrade.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dratetra.mall.blocktrade.constant.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitApkBroadCastReceiverTest {

    // 安装、替换、卸载的广播（清单里的 package 过滤器）让接收者删除下载的安装包
    @Test
    public void packageEventDeletesDownloadedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                CommonConstants.MYAPPName);
        // The Downloads directory has to exist, or createNewFile would throw instead of creating
        // the file.
        apk.getParentFile().mkdirs();
        for (String action : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED,
                Intent.ACTION_PACKAGE_REMOVED}) {
            Intent intent = new Intent(action, Uri.parse("package:com.example.other"));
            // Robolectric 注册清单接收者时丢掉 <data>，故按清单解析出接收者后直接交给它
            assertEquals(InitApkBroadCastReceiver.class.getName(),
                    app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
            // The file is recreated on every pass. createNewFile returning true also proves that
            // the previous action's delete really removed it.
            assertTrue(apk.createNewFile());
            new InitApkBroadCastReceiver().onReceive(app, intent);
            // The action string is the assertion message, so a failure names the broadcast that
            // left the file behind.
            assertFalse(action, apk.exists());
        }
    }
}
