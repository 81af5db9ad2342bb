// Stand-in for HMS Scan Kit's ScanUtil (com.huawei.hms.hmsscankit) and for the camera it reads. No camera runs here: a test or
// the start run hands the camera a frame with setCameraFrame(Bitmap); the scanner screen takes it and decodes it with ZXing core.
// No frame, or no code in it: nothing is decoded.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    // 扫码结果在 Intent 中的 key
    public static final String RESULT = "SCAN_RESULT";

    private static Bitmap cameraFrame;

    // 相机看到的画面（测试或启动流程给出）
    public static synchronized void setCameraFrame(Bitmap frame) {
        cameraFrame = frame;
    }

    // 取走相机当前画面，没有则为 null
    public static synchronized Bitmap takeCameraFrame() {
        Bitmap frame = cameraFrame;
        cameraFrame = null;
        return frame;
    }

    // 打开扫码页，结果经 onActivityResult(requestCode) 带回 RESULT
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // The options are ignored and the return is always 0. The app's own scanner activity opens
        // instead of Scan Kit's.
        activity.startActivityForResult(new Intent(activity, ScaningActivity.class), requestCode);
        return 0;
    }

    // 识别图片中的码，识别不到返回空数组
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(image);
            // Both fields get the same decoded text here, whereas Scan Kit can give a showResult
            // formatted differently from originalValue.
            return new HmsScan[]{new HmsScan(result.getText(), result.getText())};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
    }
}
