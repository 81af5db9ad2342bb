/*
 * Finance service page: a plain title bar with fixed title.
 */
package com.dratetra.mall.blocktrade.view.activity.home.finance;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 金融服务
 */
public class InsuranceServiceActivity extends PlainPageActivity {

    public InsuranceServiceActivity() {
        super("金融服务");
    }
}
