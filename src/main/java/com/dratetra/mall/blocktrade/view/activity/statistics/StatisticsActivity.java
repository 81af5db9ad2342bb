/*
 * Page titled "数据监测"; all other behaviour is inherited from PlainPageActivity.
 */
package com.dratetra.mall.blocktrade.view.activity.statistics;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 数据监测
 */
public class StatisticsActivity extends PlainPageActivity {

    public StatisticsActivity() {
        super("数据监测");
    }
}
