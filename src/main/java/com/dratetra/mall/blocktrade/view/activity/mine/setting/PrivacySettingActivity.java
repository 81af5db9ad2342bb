/*
 * Page titled "隐私设置"; everything beyond the title is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.setting;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends PlainPageActivity {

    public PrivacySettingActivity() {
        super("隐私设置");
    }
}
