/*
 * Shows one category's products in a two-column staggered grid. Pages are loaded from the B2C
 * service into the list that backs RvAdapter. initView resets paging and fetches page 1. The
 * load-more callback fetches the next page only when the last page came back full. Each response
 * appends rows, or it ends or fails load-more and steps the page number back. A Messagescroll
 * event turns nested scrolling off for "lock" and on for any other message. Tapping a product
 * opens B2CEntryActivity with its shop, product and SKU ids as strings.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataListEntity;
import com.dratetra.mall.blocktrade.mvp.model.news.Messagescroll;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.B2CServices;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.SpacesItemDecoration;
import com.dratetra.mall.common.constant.HttpConstants;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品推荐fragment（B2C 分类）：分页显示一个分类的商品，点击打开 B2C 商城商品页
 */
public class GoodsRecommendB2CFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView_goods_recom)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rtl_no_data)
    private RelativeLayout rtl_no_data;
    private RvAdapter homeDataAdapter;
    // 分类 id（参数 "categoryId"）
    private String categoryId = "";
    // 页码从 1 开始
    private int loadMorePage = 1;
    /**
     * Page size. Together with loadMorePage, it decides whether another page can exist.
     */
    private int loadMoreCount = 10;
    /**
     * Backing rows for RvAdapter, appended to page by page. Item clicks index into this list by
     * position.
     */
    private List<HomeDataEntity> list = new ArrayList<>();

    public GoodsRecommendB2CFragment() {
    }

    /**
     * Stores the id in the arguments bundle that initData reads, so the id survives when the
     * fragment is recreated through the no-argument constructor.
     */
    public GoodsRecommendB2CFragment(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole lifetime, so events can arrive before the
        // view is set up; the handler therefore checks recyclerView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Messagescroll event) {
        // 外层滚动未到底时锁住列表的嵌套滚动
        if (event.getMsg() != null && recyclerView != null) {
            // Only the exact text "lock" disables nested scrolling; any other non-null message
            // enables it.
            recyclerView.setNestedScrollingEnabled(!event.getMsg().equals("lock"));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to an empty id when the key is absent.
            categoryId = getArguments().getString("categoryId", "");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        homeDataAdapter = new RvAdapter(R.layout.item_home_r3, list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Skips adding the spacing again when the view is rebuilt with the decoration still
        // attached, which would otherwise double the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(16));
        }
        homeDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes list, the same list the adapter was built with and is refreshed
            // from.
            HomeDataEntity item = list.get(position);
            Intent intent = new Intent(mContext, B2CEntryActivity.class);
            intent.putExtra("shopId", String.valueOf(item.getShopId()));
            intent.putExtra("productId", String.valueOf(item.getProductId()));
            intent.putExtra("skuId", String.valueOf(item.getSkuId()));
            startActivity(intent);
        });
        homeDataAdapter.setOnLoadMoreListener(() -> {
            // 已加载满一页才请求下一页
            if (list.size() >= loadMorePage * loadMoreCount) {
                // A next page is requested only when every page so far came back full. With a page
                // size of 10, 10 rows after page 1 meet 1 * 10 and load page 2, while 7 rows do
                // not and end loading.
                loadMorePage++;
                getClaasifyProduct();
            } else {
                homeDataAdapter.loadMoreEnd();
            }
        }, recyclerView);
        recyclerView.setAdapter(homeDataAdapter);

        // Starts over at page 1 with an empty list, so a rebuilt view does not append to old rows.
        loadMorePage = 1;
        list.clear();
        getClaasifyProduct();
    }

    /**
     * 获取 B2C 分类的商品数据
     */
    private void getClaasifyProduct() {
        // The request uses the current loadMorePage and loadMoreCount; the other literal arguments
        // are sent unchanged for every page.
        RetrofitPresenter.request(RetrofitPresenter.createCommonApi(B2CServices.class, HttpConstants.getB2CDomain())
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, "")
                , new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        // A code other than 200, or a missing body, counts as an empty page.
                        List<HomeDataEntity> page = response.getCode() == 200 && response.getData() != null
                                ? response.getData().getList() : null;
                        if (page != null && page.size() > 0) {
                            list.addAll(page);
                            homeDataAdapter.setNewData(list);
                            homeDataAdapter.loadMoreComplete();
                        } else {
                            // Undoes the increment made by the load-more callback, so the page
                            // that returned nothing is the one requested again. The page number
                            // never drops below 1.
                            if (loadMorePage > 1) loadMorePage--;
                            homeDataAdapter.loadMoreEnd();
                        }
                        // Shows the grid when any rows exist and the no-data layout otherwise,
                        // including after an empty first page.
                        showList(list.size() > 0);
                    }

                    @Override
                    public void onFail(String e) {
                        LogUtils.e(TAG, "=========" + e);
                        // Failure rolls the page back in the same way, so a retry from
                        // loadMoreFail asks for the same page.
                        if (loadMorePage > 1) loadMorePage--;
                        homeDataAdapter.loadMoreFail();
                        showList(list.size() > 0);
                    }
                });
    }

    /**
     * The grid and the no-data layout are never visible at the same time.
     */
    private void showList(boolean hasData) {
        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        rtl_no_data.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_goods_recommend;
    }

    class RvAdapter extends BaseQuickAdapter<HomeDataEntity, BaseViewHolder> {

        public RvAdapter(int layoutResId, List<HomeDataEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataEntity item) {
            helper.setText(R.id.tv_item_home_title, item.getProductName());
            TextView tvHome = helper.getView(R.id.tv_item_home);
            // The extra label is shown only for shop type 1.
            tvHome.setVisibility(item.getShopType() == 1 ? View.VISIBLE : View.GONE);
            RelativeSizeTextView mItemHomeMoney = helper.getView(R.id.tv_item_home_money);
            mItemHomeMoney.setText("¥");
            // The currency sign and the amount are set separately on RelativeSizeTextView, with
            // the amount formatted by CommonConstants.DF.
            mItemHomeMoney.setEndText("" + CommonConstants.DF.format(item.getPrice()));
            helper.setText(R.id.tv_item_home_money_num, " ");
            // Shop names longer than 8 characters are cut to the first 8 plus "...", so a
            // 10-character name shows 8 characters and the dots.
            helper.setText(R.id.tv_home_shop, item.getShopName().length() > 8 ? item.getShopName().substring(0, 8) + "..." : item.getShopName());
            ImageView iv = helper.getView(R.id.iv_item_home);
            // Loads the image without cropping, showing ic_home_item as the placeholder.
            ImgUtils.setImageGildeNoCrop(mContext, iv, item.getImage(), R.mipmap.ic_home_item);
        }
    }
}
