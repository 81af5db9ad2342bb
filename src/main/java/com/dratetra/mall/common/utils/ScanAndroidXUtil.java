package com.dratetra.mall.common.utils;

import androidx.fragment.app.Fragment;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 从 androidx 的 Fragment 打开扫码页
 */
public class ScanAndroidXUtil {

    /**
     * 经宿主 Activity 打开扫码页；结果（ScanUtil.RESULT）回到宿主 Activity 的 onActivityResult(requestCode)
     */
    public static void startScanFromFragment(Fragment fragment, int requestCode, HmsScanAnalyzerOptions options) {
        ScanUtil.startScan(fragment.requireActivity(), requestCode, options);
    }
}
