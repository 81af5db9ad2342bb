/*
 * Binds one row per order SKU: the order type label, the formatted price, the name, the quantity
 * and the image. The label depends on the category field, which is shared by every row.
 */
package com.dratetra.mall.blocktrade.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;
import com.dratetra.mall.common.utils.ImgUtils;

import java.util.List;

/**
 * 订单详情的商品（SKU）列表
 */
public class OrderGoodsAdapter extends BaseQuickAdapter<OrderListEntity.ListDTO.SkusDTO, BaseViewHolder> {
    // 订单类型 1 大宗，其余零售
    private int category;

    public OrderGoodsAdapter(int layoutResId, @Nullable List<OrderListEntity.ListDTO.SkusDTO> data, int category) {
        super(layoutResId, data);
        this.category = category;
    }

    /**
     * Only rows bound after this call show the new label; this method requests no refresh itself.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListEntity.ListDTO.SkusDTO item) {
        // Category 1 shows "大宗" and any other value shows "零售". The price gets a "¥" prefix after
        // CommonConstants.df formatting, and the quantity gets an "x" prefix, so 3 shows as "x3".
        helper.setText(R.id.tv_goods_type, category == 1 ? "大宗" : "零售")
                .setText(R.id.tv_goods_price, "¥" + CommonConstants.df.format(item.getPrice()))
                .setText(R.id.tv_goods_name, item.getProductName())
                .setText(R.id.tv_goods_num, "x" + item.getNumber());
        // ic_home_item is the placeholder image used while the picture loads.
        ImgUtils.setImageGilde(mContext, helper.getView(R.id.iv_goods), item.getImage(), R.mipmap.ic_home_item);
    }
}
