/*
 * Shows the buyer's orders for order state "4" as a paged list that supports pull-to-refresh and
 * load-more, using the shared fields listDTOArrayList, loadMorePage and loadMoreCount. Every fetch
 * goes through order_getAll. Its callback either appends a page to the list or replaces the list,
 * then toggles between the list view and the empty view. EventBus messages, refresh, load-more,
 * loadData and onPause all reset or advance loadMorePage before calling it. Each row's buttons
 * open a confirm dialog that calls a cancel, delete or confirm-receipt request, and each of these
 * refetches the list on success.
 */
package com.dratetra.mall.blocktrade.view.fragment.order;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.order.OrderListEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.OrderService;
import com.dratetra.mall.blocktrade.mvp.request.OrderJumpRequest;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderLogisticsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.PostCommentsActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.adapter.OrderListAdapter;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.LazyLoadFragment;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.widgets.CustomLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * Implements OnRefreshListener so that the pull gesture on mRefresh calls onRefresh. The onClick
 * override below receives taps on the reload button in the empty state.
 */
public class OrderFinishFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The rtl_no_order and rtl_yes_order containers are always switched as a pair: one is VISIBLE
     * and the other GONE. This means each response shows either the empty state or the list.
     */
    @ViewInject(R.id.rtl_refresh_home)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.rtl_no_order)
    private RelativeLayout rtl_no_order;
    @ViewInject(R.id.rtl_yes_order)
    private RelativeLayout rtl_yes_order;
    @ViewInject(R.id.empty_reload_btn)
    private TextView empty_reload_btn;
    @ViewInject(R.id.rw_order)
    private RecyclerView recyclerView;
    /**
     * Built in initView over listDTOArrayList. The event, refresh and item-click handlers call
     * into it, so they depend on initView having run first.
     */
    private OrderAdapter orderAdapter;
    // 商品
    private List<OrderListEntity.ListDTO> listDTOArrayList = new ArrayList<>();
    private HomeDataEntity homeDataEntity;
    // 当前页码
    private int loadMorePage = 1;
    // 分页每页加载条数
    private int loadMoreCount = 10;
    // 订单状态
    private String state = "4";

    /**
     * 接收事件
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent info) {
        // Delivered on the main thread because of ThreadMode.MainThread, so the list and adapter
        // can be touched directly. Both handled messages clear the rows and reset to page 1. With
        // the list empty, order_getAll then takes its replace branch rather than appending.
        LogUtils.e(TAG, "=============" + info.getMessage());
        if ("REQUEST_ORDER_CODE_ACTIVITY".equals(info.getMessage())) {
            if (listDTOArrayList != null && listDTOArrayList.size() > 0) {
                listDTOArrayList.clear();
                orderAdapter.notifyDataSetChanged();
            }
            loadMorePage = 1;
            // Only this branch checks that a buyer id is set. The REQUEST_PAY_CODE_ACTIVITY branch
            // fetches with whatever buyerUserId holds.
            if (BaseApp.getInstance().buyerUserId > 0) {
                order_getAll(BaseApp.getInstance().buyerUserId);
            }
        } else if ("REQUEST_PAY_CODE_ACTIVITY".equals(info.getMessage())) {
            if (listDTOArrayList != null && listDTOArrayList.size() > 0) {
                listDTOArrayList.clear();
                orderAdapter.notifyDataSetChanged();
            }
            loadMorePage = 1;
            order_getAll(BaseApp.getInstance().buyerUserId);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView. The isRegistered check skips unregistering
        // when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // greenrobot EventBus throws if a subscriber registers twice, so the check keeps repeated
        // initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //rw_order
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts out holding the same list object as the field. order_getAll may later
        // assign a new list to the field and pass it through setNewData, which keeps the two
        // pointing at the same list.
        orderAdapter = new OrderAdapter(R.layout.item_order_list, listDTOArrayList);
        orderAdapter.setLoadMoreView(new CustomLoadMoreView());
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the field list. The size check stops a click on an empty
                // list from calling get.
                if (listDTOArrayList != null && listDTOArrayList.size() > 0)
                    IntentUtil.get().goActivity(mContext, OrderDetailsActivity.class, listDTOArrayList.get(position).getOrderId());
            }
        });
        // 加载更多
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs 800 ms after the adapter asks for more. The test uses the total rows held,
                // not the size of the last page. Example: with 7 rows, 7 < 10, so loading ends.
                // With 10 or 14 rows, the page number is incremented and the next page is
                // requested. An empty reply then ends loading in order_getAll.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listDTOArrayList.size() >= loadMoreCount) {
                            loadMorePage = loadMorePage + 1;
                            order_getAll(BaseApp.getInstance().buyerUserId);
                        } else {
                            orderAdapter.loadMoreEnd();
                        }
                    }
                }, 800);
            }
        }, recyclerView);
        recyclerView.setAdapter(orderAdapter);
        // canScrollVertically(-1) is true while the list is not at its top. Pull-to-refresh is
        // disabled then, so a downward swipe mid-list scrolls the list instead of triggering a
        // refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 未到顶部时禁用下拉刷新
                if (recyclerView.canScrollVertically(-1)) {
                    mRefresh.setEnabled(false);
                } else {
                    mRefresh.setEnabled(true);
                }
            }
        });
    }

    // 点击监听
    @Override
    protected void initListener() {
        super.initListener();
        // Taps on the reload button reach this fragment's onClick.
        mRefresh.setOnRefreshListener(this);
        empty_reload_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The reload button does not fetch here. It posts REQUEST_CODE_HOME_ACTIVITY, a message
        // that onMessageEventMainThread in this class does not handle.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.empty_reload_btn:
                EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The page resets at once. The rows are cleared only when the delayed runnable fires, just
        // before the refetch. The spinner is stopped in order_getAll's callbacks, not here.
        loadMorePage = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listDTOArrayList != null && listDTOArrayList.size() > 0) {
                    listDTOArrayList.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                order_getAll(BaseApp.getInstance().buyerUserId);
            }
        }, 800);
    }

    /**
     * 获取订单列表
     *
     * @param buyerUserId 用户id
     */
    private void order_getAll(int buyerUserId) {
        // Requests page loadMorePage with loadMoreCount rows, an empty string argument and the
        // fixed state. The response callback decides whether to append, replace or show the empty
        // view.
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).order_getAll(buyerUserId, loadMorePage, loadMoreCount, "", state), new RetrofitPresenter.IResponseListener<BaseResponse<OrderListEntity>>() {
            @Override
            public void onSuccess(BaseResponse<OrderListEntity> response) {
                // Both callbacks dismiss the progress dialog and stop the refresh spinner before
                // anything else, whatever the outcome.
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                if (response.getCode() == 200 && response.getData() != null) {
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        // More than 9 rows held means at least one full page is already present,
                        // so the new page is appended and load-more stays open. Example: 10 rows
                        // held, page 2 returns 4, giving 14 rows. From fewer than 10 rows
                        // (including 0 after a refresh), the field is replaced by the response
                        // list and load-more is ended.
                        if (listDTOArrayList != null && listDTOArrayList.size() > 9) {
                            orderAdapter.loadMoreComplete();
                            listDTOArrayList.addAll(response.getData().getList());
                        } else {
                            // From here on, the field is the response's own list object. Later
                            // clear and addAll calls act on it.
                            listDTOArrayList = response.getData().getList();
                            orderAdapter.loadMoreEnd();
                        }
                        // Hands the current field list to the adapter. This covers both the append
                        // and the replace branch.
                        orderAdapter.setNewData(listDTOArrayList);
                        rtl_no_order.setVisibility(View.GONE);
                        rtl_yes_order.setVisibility(View.VISIBLE);
                    } else {
                        if (listDTOArrayList != null && listDTOArrayList.size() > 0) {
                            orderAdapter.loadMoreEnd();
                            // Undoes the increment made by load-more, so the next attempt asks for
                            // the same page again. Example: 14 rows, page 3 requested and returned
                            // empty, so loadMorePage goes back to 2.
                            loadMorePage--;
                            rtl_no_order.setVisibility(View.GONE);
                            rtl_yes_order.setVisibility(View.VISIBLE);
                        } else {
                            // No rows held and none returned: the load-more footer is marked
                            // failed and the empty view is shown.
                            orderAdapter.loadMoreFail();
                            rtl_no_order.setVisibility(View.VISIBLE);
                            rtl_yes_order.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-200 code or null data is handled exactly like an empty page: rows
                    // already held stay visible; otherwise the empty view is shown.
                    if (listDTOArrayList != null && listDTOArrayList.size() > 0) {
                        orderAdapter.loadMoreEnd();
                        loadMorePage--;
                        rtl_no_order.setVisibility(View.GONE);
                        rtl_yes_order.setVisibility(View.VISIBLE);
                    } else {
                        orderAdapter.loadMoreFail();
                        rtl_no_order.setVisibility(View.VISIBLE);
                        rtl_yes_order.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                rtl_no_order.setVisibility(View.VISIBLE);
                rtl_yes_order.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order_all;
    }

    @Override
    protected void loadData() {
        // Initial load. It is skipped when buyerUserId is not positive.
        if (BaseApp.getInstance().buyerUserId > 0) {
            order_getAll(BaseApp.getInstance().buyerUserId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refetches on every pause while no rows are held, using the current loadMorePage, with no
        // buyer-id check.
        if (listDTOArrayList == null || listDTOArrayList.size() <= 0) {
            order_getAll(BaseApp.getInstance().buyerUserId);
        }
    }

    /**
     * 取消订单
     *
     * @param orderId 订单Id
     */
    private void putOrderCancel(int orderId) {
        // The body is the JSON object {"orderId": <id>}, built by Gson from a one-entry map and
        // sent as application/json.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Uses createLoginApi. Success needs code 200 and non-null data. In both outcomes the
        // server message is shown, and only success refetches the list with the current
        // loadMorePage.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(OrderService.class).putOrderCancel(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200 && response.getData() != null) {
                    alertShow(response.getMessage());
                    order_getAll(BaseApp.getInstance().buyerUserId);
                } else {
                    alertShow(response.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                ProgressDialogUtil.dismissProgressDialog();
                // A failure is only logged, and nothing is shown to the user.
                LogUtils.e(TAG, "=========" + message.toString());
            }
        });
    }

    /**
     * 取消订单 dialog提示
     */
    private void dialogOrderCancel(String msg, int orderId) {
        // Positive button calls putOrderCancel with the captured orderId. The negative button has
        // a null listener.
        myDialog.setGone().
                setTitle("提示").
                setMsg(msg).
                setNegativeButton("取消", null).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putOrderCancel(orderId);
                    }
                }).
                show();
    }

    /**
     * 删除订单（订单关闭）
     *
     * @param orderId 订单Id
     */
    private void delOrder(int orderId) {
        // Same request shape as putOrderCancel: a JSON {"orderId"} body sent through
        // createLoginApi. It refetches on success.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(OrderService.class).delOrder(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200 && response.getData() != null) {
                    alertShow(response.getMessage());
                    order_getAll(BaseApp.getInstance().buyerUserId);
                } else {
                    alertShow(response.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + message.toString());
            }
        });
    }

    /**
     * 删除（关闭）订单 dialog提示
     */
    private void dialogDelOrder(String msg, int orderId) {
        // Positive button calls delOrder with the captured orderId. Cancelling sends nothing.
        myDialog.setGone().
                setTitle("提示").
                setMsg(msg).
                setNegativeButton("取消", null).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delOrder(orderId);
                    }
                }).
                show();
    }

    /**
     * 再次购买（添加购物车）
     *
     * @param orderId 订单id
     */
    private void putCartBuyAgain(int orderId) {
        // Same JSON {"orderId"} body as the other order requests, but sent through createApi.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).putCartBuyAgain(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();

                // The toast text is the fixed prefix plus the server message in both outcomes.
                // Only success posts REQUEST_CART_ACTIVITY for subscribers elsewhere, and the
                // order list is not refetched.
                if (response.getCode() == 200 && response.getData() != null) {
                    showCenterToast("加入采购单" + response.getMessage());
                    EventBus.getDefault().post(new MessageEvent("REQUEST_CART_ACTIVITY"));
                } else {
                    showCenterToast("加入采购单" + response.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(message);
            }
        });
    }

    /**
     * Positive button calls putOrderConfirm with the captured orderId.
     */
    private void dialogOrderConfirm(String msg, int orderId) {
        myDialog.setGone().
                setTitle("提示").
                setMsg(msg).
                setNegativeButton("取消", null).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putOrderConfirm(orderId);
                    }
                }).
                show();
    }

    /**
     * 确认收货
     *
     * @param orderId 订单Id
     */
    private void putOrderConfirm(int orderId) {
        // JSON {"orderId"} body through createApi. Unlike cancel and delete, a failure here also
        // shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).putOrderConfirm(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200 && response.getData() != null) {
                    alertShow(response.getMessage());
                    order_getAll(BaseApp.getInstance().buyerUserId);
                } else {
                    alertShow(response.getMessage());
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
     * A non-static inner class, so its listeners can call the fragment's dialog and request
     * methods, getResources and getActivity.
     */
    class OrderAdapter extends BaseQuickAdapter<OrderListEntity.ListDTO, BaseViewHolder> {

        public OrderAdapter(int layoutResId, List<OrderListEntity.ListDTO> date) {
            super(layoutResId, date);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListEntity.ListDTO item) {
            // Binds one order row. The holders are recycled, so each visibility set below decides
            // what a reused row shows.
            helper.setText(R.id.tv_order_num, "订单编号：" + item.getOrderFormid())
                    .setText(R.id.tv_order_time, "下单时间：" + item.getCreateTime())
                    .setText(R.id.tv_shop_name, item.getShopName());
            //店铺logo
            ImageView iv_shop_logo = helper.getView(R.id.iv_shop_logo);
            ImgUtils.setImageGilde(mContext, iv_shop_logo, item.getShopLogo(), R.mipmap.ic_shop_logo);
            //店铺
            RelativeLayout rtl_to_shop = helper.getView(R.id.rtl_to_shop);
            // The shop link opens the shop only when orderFrom is not 1 and category is 1. In
            // every other case the tap does nothing.
            rtl_to_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.orderFrom != 1 && item.category == 1) {
                        IntentUtil.get().goActivity(mContext, ShopDetailActivity.class, item.getShopId());
                    }
                }
            });
            //订单状态（1：待付款 2：待发货 3：待收货 4：交易成功 5：交易取消）
            TextView tv_order_status = helper.getView(R.id.tv_order_status);
            RelativeLayout rtl_order_buttom = helper.getView(R.id.rtl_order_buttom);
            RelativeLayout rtl_order_buttom1 = helper.getView(R.id.rtl_order_buttom1);
            TextView tv_again_finish_buy = helper.getView(R.id.tv_again_finish_buy);
            TextView tv_again_finish_del = helper.getView(R.id.tv_again_finish_del);
            TextView tv_again_finish_delivery = helper.getView(R.id.tv_again_finish_delivery);
            TextView tv_again_finish_receiving = helper.getView(R.id.tv_again_finish_receiving);
            TextView tv_again_finish_evaluate = helper.getView(R.id.tv_again_finish_evaluate);
            TextView tv_order_wuliu = helper.getView(R.id.tv_order_wuliu);
            // Sets the status label, its colour and the button set for states 1 to 5. Any other
            // state leaves these views as a recycled holder had them. The category block further
            // down runs later and overrides several of these buttons.
            switch (item.getState()) {
                case 1:
                    tv_order_status.setText("待付款");
                    tv_order_status.setTextColor(getResources().getColor(R.color.tv_red_F77B0B));
                    rtl_order_buttom.setVisibility(View.GONE);
                    rtl_order_buttom1.setVisibility(View.GONE);
                    tv_again_finish_buy.setVisibility(View.GONE);
                    tv_again_finish_del.setVisibility(View.GONE);
                    tv_again_finish_delivery.setVisibility(View.VISIBLE);
                    tv_again_finish_receiving.setVisibility(View.GONE);
                    tv_again_finish_evaluate.setVisibility(View.GONE);
                    tv_order_wuliu.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_order_status.setText("待发货");
                    tv_order_status.setTextColor(getResources().getColor(R.color.tv_red_F77B0B));
                    rtl_order_buttom.setVisibility(View.GONE);
                    rtl_order_buttom1.setVisibility(View.GONE);
                    tv_again_finish_buy.setVisibility(View.GONE);
                    tv_again_finish_del.setVisibility(View.GONE);
                    tv_again_finish_delivery.setVisibility(View.VISIBLE);
                    tv_again_finish_evaluate.setVisibility(View.GONE);
                    tv_order_wuliu.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_order_status.setText("待收货");
                    tv_order_status.setTextColor(getResources().getColor(R.color.tv_red_F77B0B));
                    rtl_order_buttom.setVisibility(View.GONE);
                    rtl_order_buttom1.setVisibility(View.GONE);
                    tv_again_finish_buy.setVisibility(View.GONE);
                    tv_again_finish_del.setVisibility(View.GONE);
                    tv_again_finish_delivery.setVisibility(View.VISIBLE);
                    tv_again_finish_evaluate.setVisibility(View.GONE);
                    // The logistics button is updated only for category 0. When express equals
                    // "10" it is hidden. For other categories it keeps its previous visibility.
                    if (item.category == 0)//零售
                        tv_order_wuliu.setVisibility(item.getExpress().equals("10") ? View.GONE : View.VISIBLE);
                    break;
                case 4:
                    tv_order_status.setText("交易成功");
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_909399));
                    rtl_order_buttom.setVisibility(View.GONE);
                    rtl_order_buttom1.setVisibility(View.GONE);
                    tv_again_finish_buy.setVisibility(View.VISIBLE);
                    tv_again_finish_del.setVisibility(View.GONE);
                    tv_again_finish_delivery.setVisibility(View.GONE);
                    // Overrides the VISIBLE set a few lines up: buy-again is hidden when orderFrom
                    // is 1.
                    if (item.orderFrom == 1) {
                        tv_again_finish_buy.setVisibility(View.GONE);
                    } else {
                        tv_again_finish_buy.setVisibility(View.VISIBLE);
                    }
                    tv_again_finish_evaluate.setVisibility(View.VISIBLE);
                    if (item.category == 0)//零售
                        tv_order_wuliu.setVisibility(item.getExpress().equals("10") ? View.GONE : View.VISIBLE);
                    break;
                case 5:
                    tv_order_status.setText("交易取消");
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_909399));
                    rtl_order_buttom.setVisibility(View.GONE);
                    rtl_order_buttom1.setVisibility(View.GONE);
                    tv_again_finish_buy.setVisibility(View.GONE);
                    tv_again_finish_del.setVisibility(View.VISIBLE);
                    tv_again_finish_delivery.setVisibility(View.GONE);
                    tv_again_finish_evaluate.setVisibility(View.GONE);
                    tv_order_wuliu.setVisibility(View.GONE);
                    break;
            }
            // Covers every state in one place, including cases 2 and 3, which do not set this view
            // in the switch. Rows whose category is not 1 hide it again further down.
            tv_again_finish_receiving.setVisibility(item.getState() == 3 ? View.VISIBLE : View.GONE);//待收货可确认收货
            // The click repeats the express check. Orders whose express is "10" get a toast
            // instead of the logistics screen.
            tv_order_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.getExpress().equals("10"))
                        IntentUtil.get().goActivityObj(mContext, OrderLogisticsActivity.class, item.getOrderId());
                    else
                        showCenterToast("暂无物流信息");
                }
            });
            //取消订单
            tv_again_finish_delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogOrderCancel("是否确定取消该订单？", item.getOrderId());
                }
            });

            //删除订单
            tv_again_finish_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogDelOrder("是否确定删除该订单？", item.getOrderId());
                }
            });
            //确认收货
            tv_again_finish_receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogOrderConfirm("为了保证您的售后权益，请收到商品检查无误后再确认收货。", item.getOrderId());
                }
            });
            //再次购买
            tv_again_finish_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    putCartBuyAgain(item.getOrderId());
                }
            });
            BigDecimal totalNum = new BigDecimal(0);
            int allNum = 0;
            // Sums the quantity of each SKU for the item count. Example: SKUs of 2 and 3 units
            // give "共5件商品".
            for (OrderListEntity.ListDTO.SkusDTO skusDTO : item.getSkus()) {
                allNum += skusDTO.getNumber();
                BigDecimal number = new BigDecimal(skusDTO.getNumber());
                totalNum = totalNum.add(skusDTO.getPrice().multiply(number));
            }
            helper.setText(R.id.tv_num_money, "共" + allNum + "件商品");
            RelativeSizeTextView tv_money = helper.getView(R.id.tv_money);
            // Category 1 rows keep checkPrice formatted with CommonConstants.df. Every other row
            // has this overwritten below with getOrderPrice formatted with CommonConstants.DF.
            tv_money.setEndText("" + CommonConstants.df.format(item.checkPrice));
            tv_money.setStartText("￥");
            TextView tvPaymentMode = helper.getView(R.id.tv_order_type);
            // The order-type tag is shown only when paymentMode is 4.
            if (item.getPaymentMode() == 4) {
                tvPaymentMode.setVisibility(View.VISIBLE);
            } else
                tvPaymentMode.setVisibility(View.GONE);

            BiscuitTextView tvOrderFormType = helper.getView(R.id.tv_order_form_type);//订单类型
            // Runs after the state switch, so it has the last word on the buttons. Category 1
            // hides cancel and delete and shows buy-again in every state. All other categories
            // hide receipt, buy-again, delete and cancel. Example: a retail state-3 row ends up
            // with only evaluate and possibly logistics visible.
            if (item.category == 1) {//来源大宗
                tvOrderFormType.setText("大宗");
                tvOrderFormType.setBackgroundColor(Color.parseColor("#45FFAB00"));
                tvOrderFormType.setTextColor(Color.parseColor("#FFAB00"));
                tv_again_finish_delivery.setVisibility(View.GONE);//取消订单
                tv_again_finish_del.setVisibility(View.GONE);//删除订单
                tv_again_finish_buy.setVisibility(View.VISIBLE);//再次购买
            } else {
                if (item.dropShip == 1) {//云仓代发
                    tvOrderFormType.setText("云仓代发");
                    tvOrderFormType.setTextColor(Color.parseColor("#F77B0B"));
                    tvOrderFormType.setBackgroundColor(Color.parseColor("#10F77B0B"));
                } else {
                    tvOrderFormType.setText("零售");
                    tvOrderFormType.setTextColor(Color.parseColor("#1449CE"));
                    tvOrderFormType.setBackgroundColor(Color.parseColor("#451449CE"));
                }
                tv_again_finish_receiving.setVisibility(View.GONE);//确认收货
                tv_again_finish_buy.setVisibility(View.GONE);//再次购买
                tv_again_finish_del.setVisibility(View.GONE);//删除订单
                tv_again_finish_delivery.setVisibility(View.GONE);//取消订单
                //订单金额
                tv_money.setEndText("" + CommonConstants.DF.format(item.getOrderPrice()));
                tv_money.setStartText("￥");
            }
            // The label follows ifNotComment. The click opens PostCommentsActivity only when it
            // equals 1, passing the order id and SKUs in an OrderJumpRequest.
            tv_again_finish_evaluate.setText(item.getIfNotComment() == 1 ? "去评价" : "已评价");
            tv_again_finish_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getIfNotComment() == 1) {
                        OrderJumpRequest orderJumpRequest = new OrderJumpRequest(item.getOrderId(), item.getSkus());
                        IntentUtil.get().goActivity(getActivity(), PostCommentsActivity.class, orderJumpRequest);
                    }
                }
            });
            //商品列表
            RecyclerView rv_order_list = helper.getView(R.id.rv_order_list);
            // Each bind creates a new layout manager and a new nested adapter for this row's SKUs,
            // passing the row's adapter position and category.
            rv_order_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            OrderListAdapter orderListAdapter = new OrderListAdapter(R.layout.item_order_list2, item.getSkus(), helper.getAdapterPosition(), item.category);
            rv_order_list.setAdapter(orderListAdapter);
            // A tap on any SKU opens the same order-details screen as a tap on the whole row.
            orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IntentUtil.get().goActivity(mContext, OrderDetailsActivity.class, item.getOrderId());
                }
            });
        }


    }
}
