/*
 * Checks the scan screen's result contract. A plain caller starts it for result, the screen is
 * built from the recorded intent, and it must already be finishing after setup. With a generated
 * QR frame it returns RESULT_OK and the decoded text in SCAN_RESULT. With no frame it returns
 * RESULT_CANCELED and no data.
 */
package com.dratetra.mall.blocktrade.view.activity.home.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 扫码页的约定：调用方 startActivityForResult(ScaningActivity, 1)，RESULT_OK 时读 "SCAN_RESULT" 的 HmsScan.showResult。
 */
@RunWith(RobolectricTestRunner.class)
public class ScaningActivityTest {

    // 调用方打开扫码页，返回扫码页结束时的结果
    private ShadowActivity scan() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, ScaningActivity.class), 1);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Robolectric only records the started intent, so the screen is built from that intent by
        // hand. The finishing check shows it has set its result by the end of setup.
        ScaningActivity screen = Robolectric.buildActivity(ScaningActivity.class, started.intent).setup().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen);
    }

    @Test
    public void qrCodeInFrameReturnsHmsScan() throws Exception {
        String text = "{\"shopId\":12,\"productId\":34,\"skuId\":56}";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major index: pixel (x=3, y=2) lands at 2*240+3 = 483. Set QR modules become
                // black and all other pixels white.
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The frame is handed to ScanUtil before scan() runs, so it is already in place while the
        // screen is set up.
        ScanUtil.setCameraFrame(Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888));

        ShadowActivity result = scan();
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // 结果经 Parcel 回到调用方
        Parcel parcel = Parcel.obtain();
        result.getResultIntent().writeToParcel(parcel, 0);
        // Rewinds to the start before reading back; without this, createFromParcel would begin
        // after the written data.
        parcel.setDataPosition(0);
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        // The extras need HmsScan's class loader so the scan result can be unparcelled.
        data.setExtrasClassLoader(HmsScan.class.getClassLoader());
        HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
        assertEquals(text, hmsScan.showResult);
    }

    @Test
    public void noFrameCancels() {
        ShadowActivity result = scan();
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertNull(result.getResultIntent());
    }
}
