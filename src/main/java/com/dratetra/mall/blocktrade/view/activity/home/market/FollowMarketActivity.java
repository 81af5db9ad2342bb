/*
 * Shows the user's followed market products as a paged, sortable list that starts again from page
 * 1 on resume, on pull-to-refresh, on a sort change and after an unfollow. Each of those paths
 * clears `list`, sets loadMorePage to 1 and calls initgetData. After an 800 ms delay, initgetData
 * posts the page, page size, user id and the two sort flags as JSON, then merges the returned
 * records into `list`. Load more asks for the next page only when at least one page's worth of
 * rows is held. Both exits, the back icon and the back key, post a REQUEST_MARKET_ACTIVITY
 * MessageEvent on the EventBus.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.market.MyFollowEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MarketPriceService;
import com.dratetra.mall.blocktrade.view.myview.BlueSortBar;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.Utils;
import com.dratetra.mall.common.widgets.CustomLoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

public class FollowMarketActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.swp_refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.recyclerView_my_follow)
    private RecyclerView recyclerView;  //关注的菜单
    @ViewInject(R.id.blueSortBarmarket)
    private BlueSortBar sortBar;  //升序,降序

    /**
     * Adapter bound to `list`; because onSuccess may swap the list reference, it is re-bound with
     * setNewData after every non-empty response.
     */
    private RvAdapter homeDataAdapter;
    /**
     * One-based page number sent as "page". It is raised before a load-more request and lowered
     * again when a later page comes back empty or fails.
     */
    private int loadMorePage = 1;
    /**
     * Page size sent as "pageSize", and also the row count needed before load more will ask for
     * another page.
     */
    private int loadMoreCount = 15;
    /**
     * Rows on screen. The row click handler, the reload paths and the response merge all use this
     * list, so clearing it also empties the adapter until data returns.
     */
    List<MyFollowEntity.RecordsDao> list = new ArrayList<>();

    /**
     * Sort flags sent with each request: 0 means no sort on that column, 2 is set for "DESC" and 1
     * for any other sort string; a sortable tab sets one flag and zeroes the other.
     */
    int priceSort = 0;
    int rangeSort = 0;

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的关注",
                R.mipmap.ic_back, R.mipmap.ic_add_follow, this);
        Utils.setStatusTextColor(true, this);
        initSortBar();
        homeDataAdapter = new RvAdapter(R.layout.item_follow_market, list);
        // A staggered grid with a span count of 1 lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        homeDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Position i indexes `list` directly, which holds because the adapter was last
                // given this same list through setNewData.
                IntentUtil.get().goActivity(FollowMarketActivity.this, ProductInfoActivity.class, list.get(i));
                LogUtils.e(TAG, "点击条目: " + i + "----userName:------- " + list.get(i));
            }
        });
        homeDataAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Each load-more callback waits 800 ms, and initgetData adds its own 800 ms, before the
        // request goes out.
        homeDataAdapter.setOnLoadMoreListener(() -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with a page size of 15: a first page of 15 rows moves to page 2, while a
                // first page of 12 rows shows the end footer without a request.
                if (list.size() >= loadMoreCount) {
                    loadMorePage++;
                    initgetData();
                } else {
                    homeDataAdapter.loadMoreEnd();
                }
            }
        }, 800), recyclerView);
        recyclerView.setAdapter(homeDataAdapter);
    }

    private void initSortBar() {
        ArrayList<BlueSortBar.Option> options = new ArrayList<>();
        options.add(new BlueSortBar.Option("名称", "", false, false));
        options.add(new BlueSortBar.Option("最新价", "", true, true));
        options.add(new BlueSortBar.Option("涨跌幅", "", true, true));
        options.add(new BlueSortBar.Option("关注状态", "", false, false));
        sortBar.setSortOptions(options);
        sortBar.check(0);
        sortBar.setOnTabChangeListener(new BlueSortBar.onTabChangeListener() {
            @Override
            public void onTabChange(int tabPosition, String sort) {
                // Positions 1 and 2 set the flags; positions 0 and 3 fall through with the
                // previous flags, yet still trigger a reload below.
                switch (tabPosition) {
                    case 1:
                        if (sort.equals("DESC")) {
                            priceSort = 2;
                            rangeSort = 0;
                        } else {
                            priceSort = 1;
                            rangeSort = 0;
                        }
                        break;
                    case 2:
                        if (sort.equals("DESC")) {
                            priceSort = 0;
                            rangeSort = 2;
                        } else {
                            priceSort = 0;
                            rangeSort = 1;
                        }
                        break;
                }
                // Clearing and restarting at page 1 makes the new order apply from the first row,
                // instead of appending differently sorted pages.
                if (list != null) {
                    list.clear();
                    homeDataAdapter.notifyDataSetChanged();
                }
                loadMorePage = 1;
                initgetData();
                LogUtils.e(TAG, "------index-----" + tabPosition);
                LogUtils.e(TAG, "------sortType-----" + sort);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on the first display and again on each return from ProductInfoActivity or
        // AddFollowActivity, so the list is always reloaded from page 1 on return.
        super.onResume();
        if (list != null) {
            list.clear();
            homeDataAdapter.notifyDataSetChanged();
        }
        loadMorePage = 1;
        initgetData();
    }

    /**
     * Reads loadMorePage and the sort flags when the delayed runnable runs, not when it is called,
     * so changes made within the 800 ms window are included.
     */
    private void initgetData() {
        ProgressDialogUtil.showProgressDialog(this, "数据加载中..");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("page", loadMorePage);
                objectMap.put("pageSize", loadMoreCount);
                objectMap.put("userId", BaseApp.getInstance().userId);
                objectMap.put("priceSort", priceSort);
                objectMap.put("rangeSort", rangeSort);
                // Produces a JSON object with the keys page, pageSize, userId, priceSort and
                // rangeSort, for example page 1, pageSize 15, priceSort 2, rangeSort 0.
                String json = new Gson().toJson(objectMap); // 通过map把对象类型转换为Json类型
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                RetrofitPresenter.request(RetrofitPresenter.testApi(MarketPriceService.class).market_myFollow(body), new RetrofitPresenter.IResponseListener<BaseResponse<MyFollowEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyFollowEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        refresh.setRefreshing(false);
                        // Only code 200 with non-null data counts as success; any other response
                        // falls to the last branch, which leaves loadMorePage unchanged.
                        if (response.getCode() == 200 && response.getData() != null) { //1.请求成功
                            if (response.getData().getRecords().size() > 0) { //2.数据不为空
                                // A later page is appended to the rows held; page 1 becomes the
                                // whole list, even when an overlapping reload filled it first.
                                if (loadMorePage > 1 && list != null && list.size() > 0) { //3.仍有数据
                                    LogUtils.e(TAG, "-----------list != null && list.size() > 0----------");
                                    homeDataAdapter.loadMoreComplete();  //3.首页数据加载完成显示样式
                                    list.addAll(response.getData().getRecords());
                                } else {  //否则本地没有数据
                                    LogUtils.e(TAG, "-----------list ====== null && list.size() < 0----------");
                                    list = response.getData().getRecords();
                                    homeDataAdapter.loadMoreEnd();
                                }
                                // Needed because the page 1 branch replaces the `list` reference,
                                // which the adapter would otherwise not see.
                                homeDataAdapter.setNewData(list);
                                homeDataAdapter.loadMoreComplete();


                            } else { //4.请求数据为空显示加载到底条目样式
                                // An empty later page means the end was reached, so the page
                                // number steps back to the last page that had rows; an empty first
                                // page shows the failure footer.
                                if (list != null && list.size() > 0) {
                                    homeDataAdapter.loadMoreEnd();
                                    loadMorePage--;
                                } else {
                                    homeDataAdapter.loadMoreFail();
                                }
                            }

                        } else {  // 3. 请求接口失败显示加加载失败条目
                            // With rows already shown, a server-side error shows the end footer
                            // rather than the failure footer, and the page number is not stepped
                            // back here.
                            if (list != null && list.size() > 0) {
                                homeDataAdapter.loadMoreEnd();
                            } else {
                                homeDataAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        refresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG, "=========" + message);
                        // A failed later page steps the page back, so a tap on the failure footer
                        // asks for the same page again.
                        if (loadMorePage > 1) {
                            loadMorePage--;
                        }
                        homeDataAdapter.loadMoreFail();
                    }
                });
            }
        }, 800);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pull-to-refresh is routed to onRefresh, which this class implements.
        refresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The 800 ms delay here plus the one in initgetData puts the request about 1.6 s after the
        // pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    list.clear();
                    homeDataAdapter.notifyDataSetChanged();
                }
                loadMorePage = 1;
                initgetData();
            }
        }, 800);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left: // 返回
                // The same event is posted from onBackPressed, so both ways of leaving announce
                // the exit before the screen finishes.
                EventBus.getDefault().post(new MessageEvent("REQUEST_MARKET_ACTIVITY"));
                finish();
                break;
            case R.id.iv_right: // 添加关注
                IntentUtil.get().goActivityObj(this, AddFollowActivity.class, "");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new MessageEvent("REQUEST_MARKET_ACTIVITY"));
        super.onBackPressed();
    }

    /**
     * Binds one followed-product record into item_follow_market: name, unit in parentheses, price,
     * change and a trend icon, plus an unfollow control.
     */
    class RvAdapter extends BaseQuickAdapter<MyFollowEntity.RecordsDao, BaseViewHolder> {
        public RvAdapter(int layoutResId, List<MyFollowEntity.RecordsDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyFollowEntity.RecordsDao item) {
            LinearLayout my_follow_btn = helper.getView(R.id.my_follow_btn);
            TextView my_follow_price = helper.getView(R.id.my_follow_price);
            // Price and change text use the base class's mTfDinMedium typeface.
            my_follow_price.setTypeface(mTfDinMedium);
            my_follow_price.setText(item.getPriceShow());
            TextView my_follow_rangeShow = helper.getView(R.id.my_follow_rangeShow);
            my_follow_rangeShow.setTypeface(mTfDinMedium);
            helper.setText(R.id.my_follow_product_name, item.getProductName());
            helper.setText(R.id.my_follow_rangeShow, item.getRangeShow());
            helper.setText(R.id.my_follow_product_unit, "(" + item.getUnit() + ")");

            ImageView my_follow_status = helper.getView(R.id.my_follow_status);
            TextView my_follow_concerned = helper.getView(R.id.my_follow_concerned);

            // Status -1 gives a green change with a down icon, 1 gives red with an up icon, and 0
            // shows "---" with the icon made INVISIBLE so its space is kept. Any other value
            // leaves the color and icon state the recycled view already had.
            switch (item.getStatus()) {
                case -1:
                    my_follow_rangeShow.setTextColor(getResources().getColor(R.color.green));
                    my_follow_rangeShow.setText(item.getRangeShow());
                    my_follow_status.setVisibility(View.VISIBLE);
                    my_follow_status.setBackground(getResources().getDrawable(R.mipmap.tv_down));
                    break;
                case 0:
                    my_follow_rangeShow.setTextColor(getResources().getColor(R.color.tv_gray_303133));
                    my_follow_rangeShow.setText("---");
                    my_follow_status.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    my_follow_rangeShow.setTextColor(getResources().getColor(R.color.tv_red_FF4747));
                    my_follow_rangeShow.setText(item.getRangeShow());
                    my_follow_status.setVisibility(View.VISIBLE);
                    my_follow_status.setBackground(getResources().getDrawable(R.mipmap.tv_up));
                    break;
            }


            // Asks for confirmation in the shared myDialog; after a confirm and an 800 ms delay,
            // it sends classifyId, productName and userId of this row's record to the unfollow
            // service.
            my_follow_concerned.setOnClickListener(v -> {
                myDialog.setGone().setTitle("提示").setMsg("确认要取消关注吗？").setNegativeButton("取消",null).setPositiveButton("确定", 0xFF1449CE, v1 -> {
                    ProgressDialogUtil.showProgressDialog(FollowMarketActivity.this, "取消中...");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> objectMap = new HashMap<>();
                            objectMap.put("classifyId", item.getClassifyId());
                            objectMap.put("productName", item.getProductName());
                            objectMap.put("userId", BaseApp.getInstance().userId);
                            String json = new Gson().toJson(objectMap); // 通过map把对象类型转换为Json类型
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                            RetrofitPresenter.request(RetrofitPresenter.testApi(MarketPriceService.class).market_unFollow(body), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                                @Override
                                public void onSuccess(BaseResponse<Object> response) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                    // Only a 200 code with the success flag reloads from page 1;
                                    // the server message is shown as a toast either way.
                                    if (response.getCode() == 200 && response.getSuccess()) {
                                        if (list != null) {
                                            list.clear();
                                            homeDataAdapter.notifyDataSetChanged();
                                        }
                                        loadMorePage = 1;
                                        initgetData();
                                    }
                                    showCenterToast(response.getMsg());
                                }

                                @Override
                                public void onFail(String message) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                    showCenterToast(message);
                                }
                            });
                        }
                    }, 800);
                }).show();
            });

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow_market;
    }
}
