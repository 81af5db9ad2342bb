/*
 * Shows one followed product passed in as a serialized MyFollowEntity.RecordsDao. The product name
 * becomes the page title, and the unit, latest price and change are written into three labels,
 * each with a fixed prefix. Tapping the back icon finishes the activity.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.market.MyFollowEntity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 关注产品详情：名称、单位、最新价、涨跌幅
 */
public class ProductInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_product_unit)
    private TextView tv_product_unit;
    @ViewInject(R.id.tv_product_price)
    private TextView tv_product_price;
    @ViewInject(R.id.tv_product_range)
    private TextView tv_product_range;

    @Override
    protected int getLayoutResId() {
        return R.layout.data_activity_product_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The extra must be a RecordsDao, because the cast throws ClassCastException for any other
        // serialized type.
        MyFollowEntity.RecordsDao item = (MyFollowEntity.RecordsDao) IntentUtil.get().getSerializableExtra(this);
        setTitle(item.getProductName(), R.mipmap.ic_back, "", this);
        tv_product_unit.setText("单位：" + item.getUnit());
        tv_product_price.setText("最新价：" + item.getPriceShow());
        tv_product_range.setText("涨跌幅：" + item.getRangeShow());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Only the back icon is handled here; every other id is left to the base onClick,
            // which is called above.
            case R.id.iv_left: // 返回
                finish();
                break;
        }
    }
}
