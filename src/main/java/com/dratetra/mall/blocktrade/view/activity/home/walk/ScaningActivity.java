/*
 * Decodes one camera frame as soon as the activity is created, then returns at once. The first
 * code found goes back with RESULT_OK under the ScanUtil.RESULT key; otherwise the result is
 * RESULT_CANCELED. The TextView is only a title shown while this runs.
 */
package com.dratetra.mall.blocktrade.view.activity.home.walk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫一扫：识别相机画面中的码。识别到则 RESULT_OK，"SCAN_RESULT" 带回 HmsScan；否则 RESULT_CANCELED。
 */
public class ScaningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = new TextView(this);
        tvTitle.setText("扫一扫");
        tvTitle.setGravity(Gravity.CENTER);
        setContentView(tvTitle);

        HmsScan[] scans = ScanUtil.decodeWithBitmap(this, ScanUtil.takeCameraFrame(),
                new HmsScanAnalyzerOptions.Creator().create());
        // When the frame holds several codes, only the first is returned.
        if (scans.length > 0) {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, scans[0]));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
