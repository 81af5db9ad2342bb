/*
 * Shows one order's details. initData reads the order id passed in by the launching screen, and
 * initView registers for EventBus messages, requests the order from OrderService and sets up the
 * SKU list. setData then fills the header, status buttons, price rows, receiver info, SKU rows and
 * payment type from the returned OrderDetailEntity. That entity replaces the placeholder field
 * orderDetailEntity, so the click handlers and dialogs branch on the last successful load.
 * Pull-to-refresh repeats the same request. Buy-again and confirm-receipt send a JSON body holding
 * the order id, and they report success through EventBus messages.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderDetailEntity;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.OrderService;
import com.dratetra.mall.blocktrade.mvp.request.OrderJumpRequest;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.receipt.ReceiptDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.adapter.OrderGoodsAdapter;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rtl_refresh_delail)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.tv_again_buy)
    private TextView tv_again_buy;
    @ViewInject(R.id.rtl_to_shop)
    private RelativeLayout rtl_to_shop;
    @ViewInject(R.id.tv_good_shopname)
    private TextView tv_good_shopname;
    @ViewInject(R.id.iv_shop_logo)
    private ImageView iv_shop_logo;
    @ViewInject(R.id.tv_order_copy)
    private TextView tv_order_copy;
    @ViewInject(R.id.rv_order_list_goods)
    private RecyclerView rv_order_list_goods;
    /**
     * Created in initView and refilled by setData with the loaded order's SKUs and category.
     */
    private OrderGoodsAdapter goodsAdapter;
    @ViewInject(R.id.tv_order_payment_num)
    private TextView tv_order_payment_num;
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    @ViewInject(R.id.tv_order_tpye)
    private TextView tv_order_tpye;
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;
    @ViewInject(R.id.tv_order_pay_time)
    private TextView tv_order_pay_time;
    @ViewInject(R.id.tv_order_pay_dec)
    private TextView tv_order_pay_dec;
    @ViewInject(R.id.tv_order_daizhifu)
    private TextView tv_order_daizhifu;
    @ViewInject(R.id.tv_order_result)
    private TextView tv_order_result;
    @ViewInject(R.id.tv_again_finish_del)
    private TextView tv_again_finish_del;
    @ViewInject(R.id.tv_again_finish_del1)
    private TextView tv_again_finish_del1;

    @ViewInject(R.id.tv_buy_money)
    private RelativeSizeTextView tv_buy_money;
    @ViewInject(R.id.tv_order_goods_money)
    private TextView tv_order_goods_money;
    @ViewInject(R.id.tv_order_goods_original_num)
    private TextView tv_order_goods_original_num;
    @ViewInject(R.id.tv_order_goods_original_num_key)
    private TextView tv_order_goods_original_num_key;
    @ViewInject(R.id.tv_order_goods_kd_money)
    private TextView tv_order_goods_kd_money;
    @ViewInject(R.id.tv_oder_goods_num)
    private TextView tv_oder_goods_num;
    @ViewInject(R.id.tv_oder_goods_num_need)
    private TextView tv_oder_goods_num_need;
    @ViewInject(R.id.rtl_order_top)
    private RelativeLayout rtl_order_top;
    @ViewInject(R.id.tv_again_finish_evaluate)
    private TextView tv_again_finish_evaluate;

    @ViewInject(R.id.rlt_order_need_money)
    private RelativeLayout rlt_order_need_money;
    @ViewInject(R.id.rlt_order_payment_num)
    private RelativeLayout rlt_order_payment_num;
    @ViewInject(R.id.rlt_order_ptyh1)
    private RelativeLayout rlt_order_ptyh1;
    @ViewInject(R.id.iv_order_yifukuan)
    private ImageView iv_order_yifukuan;

    @ViewInject(R.id.tv_buy_goods_price_need)
    private TextView tv_buy_goods_price_need;

    @ViewInject(R.id.tv_oder_goods_frist)
    private TextView tv_oder_goods_frist;

    @ViewInject(R.id.tv_buy_wuliu_stuat)
    private TextView tv_buy_wuliu_stuat;
    @ViewInject(R.id.tv_buy_userinfo1)
    private TextView tv_buy_userinfo1;
    @ViewInject(R.id.tv_order_wuliu2)
    private TextView tv_order_wuliu2;

    @ViewInject(R.id.tv_order_username)
    private TextView tv_order_username;
    @ViewInject(R.id.tv_order_usertel)
    private TextView tv_order_usertel;
    @ViewInject(R.id.tv_order_userinfo)
    private TextView tv_order_userinfo;
    /**
     * SKUs of the last loaded order. SKU item taps index into this list by adapter position, so
     * setData assigns it the same list it hands to the adapter. onDestroy clears it and sets it to
     * null.
     */
    private List<OrderListEntity.ListDTO.SkusDTO> data;

    /**
     * Starts as an empty entity so the handlers have an object before the first response arrives.
     * order_getById replaces it only when a load succeeds.
     */
    private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
    /**
     * orderId comes from the launching intent. shopId is copied from each loaded order in setData
     * and is used for the shop page and for product taps.
     */
    private int orderId, shopId;
    /**
     * Rebuilt on every SKU tap and passed to the goods detail screen.
     */
    private HomeDataEntity homeDataEntity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_new_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The launcher must pass an Integer object. The cast to int unboxes it, so a null or a
        // value of another type fails here.
        orderId = (int) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG, "-----orderId----" + orderId);
    }

    /**
     * EventBus
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        // Runs on the main thread. The cart and home messages both close this screen, and any
        // other message is only logged. putCartBuyAgain posts the cart message itself, so a
        // successful buy-again also finishes this activity.
        LogUtils.e(TAG, "=============" + messageEvent.getMessage());
        if ("REQUEST_CART_ACTIVITY".equals(messageEvent.getMessage())) {
            finish();
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(messageEvent.getMessage())) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.order_details), R.mipmap.ic_back, "", this);
        // Must run before any message is posted that this screen should react to. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        //获取订单详情
        order_getById(orderId);
        Utils.setStatusTextColor(true, this);
        rv_order_list_goods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built with no items and the category of the placeholder entity; the real category and
        // SKUs are supplied later in setData.
        goodsAdapter = new OrderGoodsAdapter(R.layout.item_order_list2, data, orderDetailEntity.getCategory());
        rv_order_list_goods.setAdapter(goodsAdapter);
        // Builds a HomeDataEntity from shopId and the tapped SKU's product and SKU ids. It opens
        // goods details only when orderFrom is not 1 and category is 1. For example, orderFrom 2
        // with category 1 opens the page, while orderFrom 1 does nothing.
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e(TAG, "----positionpositionpositionposition--------" + position);
                homeDataEntity = new HomeDataEntity();
                homeDataEntity.setShopId(shopId);
                homeDataEntity.setProductId(data.get(position).getProductId());
                homeDataEntity.setSkuId(data.get(position).getSkuId());
                if (orderDetailEntity.orderFrom.intValue() != 1) {
                    if (orderDetailEntity.getCategory() == 1) {
                        IntentUtil.get().goActivity(OrderDetailsActivity.this, GoodsDetailsActivity.class, homeDataEntity);
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every view listener here routes to this activity's onClick. The refresh layout calls
        // onRefresh instead.
        tv_again_finish_del.setOnClickListener(this);
        tv_order_copy.setOnClickListener(this);
        rtl_to_shop.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
        tv_again_buy.setOnClickListener(this);
        tv_again_finish_del1.setOnClickListener(this);
        rtl_order_top.setOnClickListener(this);
        tv_order_wuliu2.setOnClickListener(this);
        tv_again_finish_evaluate.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same message as the title-bar back arrow before finishing, then still hands
        // the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent("REQUEST_ORDER_CODE_ACTIVITY"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only this back control posts "REQUEST_ORDER_CODE_ACTIVITY". The lil_left case just
            // finishes.
            case R.id.iv_left:
                EventBus.getDefault().post(new MessageEvent("REQUEST_ORDER_CODE_ACTIVITY"));
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;
            case R.id.rtl_order_top:
                // Opens the logistics screen with the order id only when at least one trace
                // exists, and otherwise shows a "no logistics info" toast. When logistics is null
                // nothing happens at all. tv_order_wuliu2 below applies the same rule.
                if (orderDetailEntity.logistics != null) {
                    if (orderDetailEntity.logistics.getTraces() != null && orderDetailEntity.logistics.getTraces().size() > 0) {
                        IntentUtil.get().goActivityObj(OrderDetailsActivity.this, OrderLogisticsActivity.class, orderDetailEntity.getOrderId());
                    } else {
                        showCenterToast("暂无物流信息");
                    }
                }

                break;
            case R.id.rtl_to_shop:
                // Uses the same gate as SKU taps: orderFrom must not be 1 and category must be 1.
                // For any other order the tap is ignored.
                if (orderDetailEntity.orderFrom.intValue() != 1) {
                    if (orderDetailEntity.getCategory() == 1) {
                        IntentUtil.get().goActivity(OrderDetailsActivity.this, ShopDetailActivity.class, shopId);
                    }
                }

                break;
            case R.id.tv_again_buy://再次购买
                // The request goes out only if the user presses the dialog's positive button.
                dialogOrderBuy("是否再次购买？", orderId);
                break;
            case R.id.tv_again_finish_del://已提醒卖家发货
                showCenterToast("已提醒卖家发货");
                break;
            case R.id.tv_again_finish_del1://确认收货
                // When schoolService is 1, confirmation moves to the receipt detail screen, keyed
                // by orderCheckId. Otherwise a warning dialog asks the user to check the goods
                // first, then calls putOrderConfirm.
                if (orderDetailEntity.getSchoolService() == 1) {
                    IntentUtil.get().goActivity(this, ReceiptDetailActivity.class, orderDetailEntity.getOrderCheckId());
                } else {
                    dialogOrderConfirm("为了保证您的售后权益，请收到商品检查无误后再确认收货。", orderDetailEntity.getOrderId());
                }


                break;
            case R.id.tv_again_finish_evaluate://评价跳转
                // Navigates only while ifNotComment is 1. setData sets the button label from the
                // same flag: "去评价" while a review is pending, "已评价" otherwise.
                if (orderDetailEntity.ifNotComment == 1) {
                    OrderJumpRequest orderJumpRequest = new OrderJumpRequest(orderDetailEntity.getOrderId(), orderDetailEntity.getSkus());
                    IntentUtil.get().goActivity(OrderDetailsActivity.this, PostCommentsActivity.class, orderJumpRequest);
                }
                break;
            case R.id.tv_order_copy:
                // Copies the displayed text rather than the entity value. setData fills that text
                // from getOrderFormid, so before the first load it copies whatever the layout
                // shows.
                UiUtils.copyContent(OrderDetailsActivity.this, tv_order_num.getText().toString());
                break;
            case R.id.tv_order_wuliu2:
                if (orderDetailEntity.logistics != null) {
                    if (orderDetailEntity.logistics.getTraces() != null && orderDetailEntity.logistics.getTraces().size() > 0) {
                        IntentUtil.get().goActivityObj(OrderDetailsActivity.this, OrderLogisticsActivity.class, orderDetailEntity.getOrderId());
                    } else {
                        showCenterToast("暂无物流信息");
                    }
                }

                break;
        }
    }

    /**
     * The parameter named data is the dialog message and hides the SKU field of the same name. The
     * negative button has no listener. The positive button sends the captured orderId.
     */
    private void dialogOrderBuy(String data, int orderId) {
        myDialog.setGone().setTitle("提示").setMsg(data).
                setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putCartBuyAgain(orderId);
                    }
                }).show();
    }

    /**
     * Works like dialogOrderBuy but leads to putOrderConfirm. The orderId passed in here comes
     * from the loaded entity, not from the intent.
     */
    private void dialogOrderConfirm(String data, int orderId) {
        myDialog.setGone().setTitle("提示").setMsg(data).
                setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putOrderConfirm(orderId);
                    }
                }).show();
    }

    /**
     * ----------------------------------------再次购买---------------------------
     **/
    private void putCartBuyAgain(int orderId) {
        // Gson turns the one-entry map into a JSON object. For example, orderId 57 becomes
        // {"orderId":57}, sent as application/json.
        Map<String, Integer> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        String data = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).putCartBuyAgain(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Success needs both code 200 and non-null data. Any other response shows
                        // the server message instead.
                        if (data.getCode() == 200 && data.getData() != null) {
                            showCenterToast("加入采购单" + data.getMessage());
                            // This activity's own subscriber receives this message and finishes
                            // the screen.
                            EventBus.getDefault().post(new MessageEvent("REQUEST_CART_ACTIVITY"));
                        } else {
                            showCenterToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Dismisses the progress dialog on failure as well, so it does not stay on
                        // screen.
                        ProgressDialogUtil.dismissProgressDialog();
                        showCenterToast(message);
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                });
    }

    /**
     * ----------------------------------------确认收货---------------------------
     **/
    private void putOrderConfirm(int orderId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        String data = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).putOrderConfirm(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Uses the same success test as buy-again. The "REQUEST_RECEIPT_ACTIVITY"
                        // message is ignored by this screen's subscriber, so the screen stays open
                        // until the user leaves or pulls to refresh.
                        if (data.getCode() == 200 && data.getData() != null) {
                            showCenterToast(data.getMessage());
                            EventBus.getDefault().post(new MessageEvent("REQUEST_RECEIPT_ACTIVITY"));
                        } else {
                            showCenterToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        showCenterToast(message);
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                });
    }

    /**
     * ----------------------------------------订单详情---------------------------
     **/
    private void order_getById(int orderId) {
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).order_getById(0, orderId),
                new RetrofitPresenter.IResponseListener<BaseResponse<OrderDetailEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetailEntity> data) {
                        // Stops the spinner on both outcomes, because this method serves both the
                        // first load and pull-to-refresh.
                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        if (data.getCode() == 200 && data.getData() != null) {
                            // setData reads only its parameter, so filling the views before the
                            // field is replaced is harmless. Handlers see the new entity once the
                            // next line runs. On failure the previous entity stays in place.
                            setData(data.getData());
                            orderDetailEntity = data.getData();
                        } else {
                            showCenterToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        mRefresh.setRefreshing(false);
                        showCenterToast(message);
                        ProgressDialogUtil.dismissProgressDialog();
                    }
                });
    }

    /**
     * The parameter hides the field of the same name, so every read inside refers to the response
     * object.
     */
    private void setData(OrderDetailEntity orderDetailEntity) {
        // priceDifference is orderPrice minus checkPrice. For example, 100.00 minus 120.00 gives
        // -20.00, which selects the extra-payment label and shows ¥20.00. A difference of zero
        // counts as the refund label.
        BigDecimal priceDifference = orderDetailEntity.getOrderPrice().subtract(orderDetailEntity.checkPrice);
        shopId = orderDetailEntity.getShopId();
        //实付款退款金额
        if (priceDifference.compareTo(new BigDecimal(0)) < 0) {
            tv_buy_goods_price_need.setText("追加付款金额");
        } else {
            tv_buy_goods_price_need.setText("需退款金额");
        }
        LogUtils.e(TAG, "--------------" + priceDifference);
        // abs drops the sign, because the label above already says which direction the money goes.
        tv_oder_goods_num_need.setText("\u00A5" + CommonConstants.df.format(Math.abs(priceDifference.doubleValue())));
        // The payment-number row appears only when a transaction id exists.
        if (StringUtils.isEmptyAndNull(orderDetailEntity.getTransactionId())) {
            rlt_order_payment_num.setVisibility(View.GONE);
        } else {
            rlt_order_payment_num.setVisibility(View.VISIBLE);
        }
        // The difference row shows only when checkEdited is 0 and the state is not 2, and it is
        // also hidden in state 3 when the difference is zero. For example, state 4 with a
        // difference of 0 still shows ¥0.00.
        if (orderDetailEntity.checkEdited == 0 && orderDetailEntity.getState() != 2) {
            if (orderDetailEntity.getState() == 3 && priceDifference.compareTo(new BigDecimal(0)) == 0) {
                rlt_order_need_money.setVisibility(View.GONE);
            } else {
                rlt_order_need_money.setVisibility(View.VISIBLE);
            }
        } else {
            rlt_order_need_money.setVisibility(View.GONE);
        }
        //按钮显示状态
        switch (orderDetailEntity.getState()) {
            case 2://已付款
                tv_again_finish_evaluate.setVisibility(View.GONE);
                iv_order_yifukuan.setImageResource(R.mipmap.ic_order_yifukuan);
                tv_order_daizhifu.setText("买家已付款");
                tv_order_result.setText("发货时间以买卖双方约定时间为准");
                tv_again_finish_del.setVisibility(View.VISIBLE);
                rlt_order_ptyh1.setVisibility(View.GONE);
                tv_oder_goods_frist.setText("\u00A5" + CommonConstants.df.format(orderDetailEntity.getOrderPrice()));
                tv_order_goods_original_num_key.setText("实付款");
                tv_again_finish_del1.setVisibility(View.GONE);
                tv_order_wuliu2.setVisibility(View.GONE);
                break;
            // Logistics details appear only for category 0. The first trace's accept station is
            // shown as the current entry.
            case 3://已发货
                tv_again_finish_evaluate.setVisibility(View.GONE);
                iv_order_yifukuan.setImageResource(R.mipmap.ic_order_yifahuo);
                tv_order_daizhifu.setText("平台已发货");
                rlt_order_ptyh1.setVisibility(View.GONE);
                tv_order_result.setText("请核对好商品数量再收货");
                tv_again_finish_del1.setVisibility(View.VISIBLE);
                tv_oder_goods_frist.setText("\u00A5" + CommonConstants.df.format(orderDetailEntity.getOrderPrice()));
                tv_order_goods_original_num_key.setText("实付款");
                if (orderDetailEntity.getCategory() == 0) {
                    rtl_order_top.setVisibility(View.VISIBLE);
                    // Shows the logistics state text, or "暂无" (none) when there is no logistics
                    // object.
                    tv_buy_wuliu_stuat.setText(orderDetailEntity.logistics != null ? orderDetailEntity.logistics.getState() : "暂无");
                    if (orderDetailEntity.logistics != null) {
                        if (orderDetailEntity.logistics.getTraces() != null && orderDetailEntity.logistics.getTraces().size() > 0) {
                            tv_buy_userinfo1.setText(orderDetailEntity.logistics.getTraces().get(0).getAcceptStation());//物流信息详情
                        } else {
                            tv_buy_userinfo1.setText("暂无物流信息");
                        }
                    }
                }
                tv_order_wuliu2.setVisibility(View.VISIBLE);
                break;
            case 4://交易成功
                tv_again_finish_evaluate.setVisibility(View.VISIBLE);
                iv_order_yifukuan.setImageResource(R.mipmap.ic_order_success);
                tv_order_daizhifu.setText("交易成功");
                // The refund-returned wording appears only when the difference is positive,
                // meaning the order price exceeded checkPrice.
                if (priceDifference.compareTo(new BigDecimal(0)) > 0) {
                    tv_order_result.setText("退款金额已返还至账期额度,感谢您对示例商城的信任，期待您再次选择");
                } else {
                    tv_order_result.setText("感谢您对示例商城的信任，期待您再次选择");
                }
                tv_again_buy.setVisibility(View.VISIBLE);
                rlt_order_ptyh1.setVisibility(View.VISIBLE);
                tv_oder_goods_frist.setText("\u00A5" + CommonConstants.df.format(orderDetailEntity.getOrderPrice()));
                tv_order_goods_original_num_key.setText("实付款");
                // Orders with orderFrom 1 hide buy-again. The category-0 check at the end of
                // setData can hide it again.
                if (orderDetailEntity.orderFrom.intValue() == 1) {
                    tv_again_buy.setVisibility(View.GONE);
                } else {
                    tv_again_buy.setVisibility(View.VISIBLE);
                }
                tv_again_finish_del1.setVisibility(View.GONE);
                if (orderDetailEntity.getCategory() == 0) {
                    rtl_order_top.setVisibility(View.VISIBLE);
                    tv_buy_wuliu_stuat.setText(orderDetailEntity.logistics != null ? orderDetailEntity.logistics.getState() : "暂无");
                    if (orderDetailEntity.logistics != null) {
                        if (orderDetailEntity.logistics.getTraces() != null && orderDetailEntity.logistics.getTraces().size() > 0) {
                            tv_buy_userinfo1.setText(orderDetailEntity.logistics.getTraces().get(0).getAcceptStation());
                        } else {
                            tv_buy_userinfo1.setText("暂无物流信息");
                        }
                    } else {
                        // Unlike state 3, this case also shows a toast when the logistics object
                        // is missing.
                        showCenterToast("暂无物流信息");
                    }
                }
                tv_order_wuliu2.setVisibility(View.VISIBLE);
                break;
            // State 5 only hides the evaluate button. Every other view keeps its earlier value.
            case 5:
                tv_again_finish_evaluate.setVisibility(View.GONE);
                break;
        }
        // Falls back to "暂无备注" (no remark) when the remark is null or empty.
        tv_order_pay_dec.setText(StringUtils.isEmptyAndNull(orderDetailEntity.getRemark()) ? "暂无备注" : orderDetailEntity.getRemark());
        tv_good_shopname.setText(orderDetailEntity.getShopName());
        ImgUtils.setImageGilde(mContext, iv_shop_logo, orderDetailEntity.getShopLogo(), R.mipmap.ic_shop_logo);
        //收货人信息
        tv_order_username.setText(orderDetailEntity.getReceiveName());
        tv_order_usertel.setText(orderDetailEntity.getReceivePhone());
        // Joins the two address parts with no separator between them.
        tv_order_userinfo.setText(orderDetailEntity.getReceiveAdress() + orderDetailEntity.getAddress());
        // Keeps the tap list identical to the adapter's list, so a tapped position maps to the
        // same SKU.
        data = orderDetailEntity.getSkus();
        goodsAdapter.setCategory(orderDetailEntity.getCategory());
        goodsAdapter.setNewData(orderDetailEntity.getSkus());
        // Shows the original price when it is above zero, and otherwise the order price.
        if (orderDetailEntity.getOriginalOrderPrice().compareTo(new BigDecimal(0)) > 0) {
            tv_order_goods_money.setText("\u00A5" + CommonConstants.df.format(orderDetailEntity.getOriginalOrderPrice()));
        } else {
            tv_order_goods_money.setText("\u00A5" + CommonConstants.df.format(orderDetailEntity.getOrderPrice()));
        }
        // The delivery and discount amounts are appended as raw values, not through df, so their
        // format follows the values' own string form.
        tv_order_goods_kd_money.setText("\u00A5" + orderDetailEntity.getLogisticsPrice());
        tv_oder_goods_num.setText("\u00A5" + orderDetailEntity.getDiscountPrice());
        tv_buy_money.setStartText("\u00A5");
        tv_buy_money.setEndText("" + CommonConstants.df.format(orderDetailEntity.getPrice()));
        tv_order_num.setText(orderDetailEntity.getOrderFormid());
        tv_order_payment_num.setText(orderDetailEntity.getTransactionId());
        tv_order_time.setText(orderDetailEntity.getCreateTime());
        tv_order_pay_time.setText(orderDetailEntity.getPaymentTime());
        // When the payment mode is empty the method returns here. The strike-through original
        // price, the evaluate label and the category-0 buy-again hiding below are then skipped for
        // this load.
        if (StringUtils.isEmptyAndNull(orderDetailEntity.getPaymentMode()))
            return;
        // Modes "1" to "6" map to payment-type labels. Any other code leaves the previous text.
        switch (orderDetailEntity.getPaymentMode()) {
            case "1":
                tv_order_tpye.setText("微信支付");
                break;
            case "2":
                tv_order_tpye.setText("支付宝支付");
                break;
            case "3":
                tv_order_tpye.setText("对公打款");
                break;
            case "4":
                tv_order_tpye.setText("账期支付");
                break;
            case "5":
                tv_order_tpye.setText("面对面交易");
                break;
            case "6":
                tv_order_tpye.setText("工行支付");
                break;

        }
        // The struck-through original price appears only when that price is non-zero.
        if (orderDetailEntity.getOriginalOrderPrice().compareTo(new BigDecimal(0)) != 0) {
            tv_order_goods_original_num.setVisibility(View.VISIBLE);
        } else {
            tv_order_goods_original_num.setVisibility(View.GONE);
        }
        tv_order_goods_original_num.setText("\u00A5 " + CommonConstants.df.format(orderDetailEntity.getOriginalOrderPrice()));

        // setFlags replaces all paint flags with strike-through plus anti-aliasing.
        tv_order_goods_original_num.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_again_finish_evaluate.setText(orderDetailEntity.ifNotComment == 1 ? "去评价" : "已评价");
        // Category 0 hides buy-again and overrides the state-4 branch.
        if (orderDetailEntity.getCategory() == 0) {// 0特产，1工单
            tv_again_buy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, and the check keeps a second call from
        // failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The list being emptied is also the adapter's list.
        if (data != null && data.size() > 0) {
            data.clear();
            data = null;
        }
    }

    /**
     * Reuses order_getById, whose callbacks stop the refresh spinner.
     */
    @Override
    public void onRefresh() {
        //获取订单详情
        order_getById(orderId);
    }
}
