/*
 * Shows products in a two-column staggered grid, fetched page by page from
 * HomeService.getClaasifyProduct and filtered by a channel string. The channel is sent as the
 * first search argument, or as the second if it is longer than five characters. initView loads
 * page 1. The adapter's load-more callback asks for later pages after an 800 ms delay, while
 * loadMorePage, loadMoreCount and list are shared with the response handler, which appends pages
 * and toggles between the grid and the no-data view. The fragment also posts
 * "REQUEST_MAIN_SCROLL_END_FRAGMENT" on scrolls and clicks, and turns nested scrolling on or off
 * when Messagescroll events arrive.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataListEntity;
import com.dratetra.mall.blocktrade.mvp.model.news.Messagescroll;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.HomeService;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.SpacesItemDecoration;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.widgets.CustomLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品推荐fragment
 */
public class GoodsRecommendFragment extends BaseFragment{
    @ViewInject(R.id.recyclerView_goods_recom)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rtl_no_data)
    private RelativeLayout rtl_no_data;
    private RvAdapter homeDataAdapter;
    /**
     * Sent to the server as a search string. If it is longer than five characters it goes as the
     * second argument, otherwise as the first. getBundle replaces it when the fragment has
     * arguments.
     */
    private String channel = "0";
    /**
     * Page number for the next request, starting at 1. It is raised before each load-more request
     * and lowered again when that page comes back empty or fails, so a retry asks for the same
     * page.
     */
    private int loadMorePage = 1;
    /**
     * Page size sent with each request, and also the total count the list must reach before
     * load-more asks for another page.
     */
    private int loadMoreCount = 10;
    /**
     * Shared by the adapter and the response handler. onSuccess may replace it with the server's
     * list, and onDestroy sets it to null.
     */
    private List<HomeDataEntity> list = new ArrayList<>();

    public GoodsRecommendFragment(){

    }

    /**
     * The channel given here is used unless getBundle finds arguments, in which case the "channel"
     * argument overwrites it.
     */
    public GoodsRecommendFragment(String channel){
        LogUtils.e(TAG,"-----------channel----------" + channel);
        /** 重新搜索时候默认从第一页开始*/
        loadMorePage = 1;
        list.clear();
        this.channel = channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive Messagescroll events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(list != null ){
            list.clear();
            // With list null, a load-more task still pending from the 800 ms delay returns early
            // instead of touching the adapter.
            list = null;
        }
    }


    /**
     * The message "lock" stops the grid from taking part in nested scrolling, any other non-null
     * message turns it back on, and a null message changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Messagescroll event) {
        Log.d("kestrel", "onEventMainThread收到了消息：" + event.getMsg());
        if(event.getMsg() != null){
            if(event.getMsg().equals("lock")){
                recyclerView.setNestedScrollingEnabled(false);
            }else{
                recyclerView.setNestedScrollingEnabled(true);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        LogUtils.e("top>>>",""+recyclerView.getTop());
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        homeDataAdapter = new RvAdapter(R.layout.item_home_r3, list);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Adding the spacing only when no decoration exists keeps a repeated initView on the same
        // RecyclerView from stacking the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        homeDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the entity at the clicked adapter position to the details screen, then
                // posts the same scroll-end message used by the scroll listener and the shop
                // click.
                IntentUtil.get().goActivity(mContext,GoodsDetailsActivity.class,list.get(position));
                EventBus.getDefault().post(new MessageEvent("REQUEST_MAIN_SCROLL_END_FRAGMENT"));
                LogUtils.e(TAG,"点击条目: " + position + "----userName:------- " + list.get(position));
            }
        });

        homeDataAdapter.setLoadMoreView(new CustomLoadMoreView());
        homeDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(list == null)return;

                        // This compares the total loaded count, not the size of the last page. For
                        // example, after pages of 10 and 3 items the list holds 13, which is at
                        // least 10, so page 3 is requested. If page 3 is empty, onSuccess ends
                        // loading and moves the page back to 2.
                        if (list.size() >= loadMoreCount ) {

                            loadMorePage = loadMorePage+1;
                            // Same channel split as the first load, so later pages use the same
                            // search argument.
                            if(channel.length()>5){
                                getClaasifyProduct("",channel);
                            }else{
                                getClaasifyProduct(channel,"");
                            }
                        } else {
                            //数据全部加载完毕
                            homeDataAdapter.loadMoreEnd();
                        }
                    }
                }, 800);
            }
        }, recyclerView);
        recyclerView.setAdapter(homeDataAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG,"-----------SCROLL_STATE_IDLE----停止滚动--" + newState);
                // Idle means the fling or drag has finished, so the scroll-end message is posted
                // once the grid stops.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    EventBus.getDefault().post(new MessageEvent("REQUEST_MAIN_SCROLL_END_FRAGMENT"));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e(TAG,"-----------SCROLL_STATE_IDLE----滚动中--" + 0);
                Log.e(TAG,"-----------SCROLL_STATE_IDLE----滚动中-dx-" + dx);
                Log.e(TAG,"-----------SCROLL_STATE_IDLE----滚动中-dyyyy-" + dy);
                // Any vertical movement posts the message, so one fling posts it many times.
                if(Math.abs(dy) >0){
                    EventBus.getDefault().post(new MessageEvent("REQUEST_MAIN_SCROLL_END_FRAGMENT"));
                }

            }
        });


        /**搜索商品分类的商品数据*/
        loadMorePage = 1;
        // Starting from page 1 with an empty list makes onSuccess take the branch that fills the
        // list rather than appending to it.
        if(list!=null)list.clear();
        if(channel.length()>5){
            getClaasifyProduct("",channel);
        }else{
            getClaasifyProduct(channel,"");
        }
    }

    @Override
    protected void getBundle(Bundle bundle) {
        super.getBundle(bundle);
        // Without arguments the constructor's channel and current paging stay as they are.
        if(getArguments()!=null){
            loadMorePage = 1;
            if(list!=null && list.size()>0)list.clear();
            channel = getArguments().getString("channel");
            LogUtils.e(TAG,"-----------channel----------" + channel);
        }
    }

    /**
     * 获取首页分类搜索的数据
     */
    private void getClaasifyProduct(String key, String keys){
        LogUtils.e(TAG,"-----------key----------" + key, "-----------keys----------" + keys);
        // Sends the current page and page size along with the two search strings. The reply
        // arrives in onSuccess or onFail below.
        RetrofitPresenter.request(RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1,loadMorePage,loadMoreCount,2,key,keys)
                , new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        // The progress dialog is dismissed whatever the outcome, and again in
                        // onFail.
                        ProgressDialogUtil.dismissProgressDialog();
                        if(response.getCode() == 200 && response.getData() != null){
                            if(response.getData().getList()!=null && response.getData().getList().size()>0){

                                // A non-empty list means this is a later page, so its items are
                                // appended after the ones already shown.
                                if(list != null && list.size()>0){
                                    LogUtils.e(TAG,"-----------list != null && list.size() > 0----------" );
                                    homeDataAdapter.loadMoreComplete();
                                    list.addAll(response.getData().getList());
                                }else{
                                    LogUtils.e(TAG,"-----------list ====== null && list.size() < 0----------" );
                                    // On a first load the field is pointed at the server's list,
                                    // and later pages are appended to that same object.
                                    list = response.getData().getList();
                                    homeDataAdapter.loadMoreEnd();
                                }
                                homeDataAdapter.setNewData(list);
                                homeDataAdapter.loadMoreComplete();
                                recyclerView.setVisibility(View.VISIBLE);
                                rtl_no_data.setVisibility(View.GONE);
                            }else{
                                // An empty page after items already loaded means there is nothing
                                // more. The decrement undoes the increment made before the
                                // request.
                                if (list != null && list.size()>0){
                                    //数据全部加载完毕
                                    homeDataAdapter.loadMoreEnd();
                                    loadMorePage--;
                                    recyclerView.setVisibility(View.VISIBLE);
                                    rtl_no_data.setVisibility(View.GONE);
                                }else {
                                    homeDataAdapter.loadMoreFail();
                                    recyclerView.setVisibility(View.GONE);
                                    rtl_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // A code other than 200 or missing data keeps the items already shown,
                            // or shows the no-data layout if there are none.
                            if(list != null && list.size()>0){
                                homeDataAdapter.loadMoreEnd();
                                rtl_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else {
                                homeDataAdapter.loadMoreFail();
                                rtl_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFail(String e) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (list != null && list.size() > 0) {
                            // A later page failed: the loaded items stay, and the page number goes
                            // back so a retry asks for the same page.
                            homeDataAdapter.loadMoreFail();
                            loadMorePage--;
                        } else {
                            // The first page failed, so there is nothing to show but the no-data
                            // layout.
                            rtl_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        LogUtils.e(TAG, "=========" + e);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_goods_recommend;
    }




    /**
     * Binds each HomeDataEntity to item_home_r3: title, price, shop name, the shop-type label, the
     * image and the shop-entry click.
     */
    class RvAdapter extends BaseQuickAdapter<HomeDataEntity, BaseViewHolder> {

        public RvAdapter(int layoutResId, List<HomeDataEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataEntity item) {


            RelativeLayout rlGroup = helper.getView(R.id.rl_group);
            helper.setText(R.id.tv_item_home_title, item.getProductName());
            TextView tvHome = helper.getView(R.id.tv_item_home);
            // The tv_item_home label is visible only for shopType 1 and hidden for every other
            // value.
            if (item.getShopType() == 1) {
                tvHome.setVisibility(View.VISIBLE);
            } else {
                tvHome.setVisibility(View.GONE);
            }

            RelativeSizeTextView mItemHomeMoney = helper.getView(R.id.tv_item_home_money);
            mItemHomeMoney.setText("¥");
            // The price is formatted by CommonConstants.DF and shown as the end text after the "¥"
            // main text.
            mItemHomeMoney.setEndText("" + CommonConstants.DF.format(item.getPrice()));
            helper.setText(R.id.tv_item_home_money_num, " ");
            // Names longer than 8 characters are cut. For example, an 11-character name shows its
            // first 8 characters followed by "...".
            helper.setText(R.id.tv_home_shop, item.getShopName().length() > 8 ? item.getShopName().substring(0, 8) + "..." : item.getShopName());

            RelativeLayout rlshop = helper.getView(R.id.rtl_home_entershop);
            // The listener is set again on every bind, so a recycled row opens the shop of the
            // item it currently shows.
            rlshop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentUtil.get().goActivity(mContext, ShopDetailActivity.class, Integer.valueOf(item.getShopId()));

                    EventBus.getDefault().post(new MessageEvent("REQUEST_MAIN_SCROLL_END_FRAGMENT"));
                }
            });
            ImageView iv = helper.getView(R.id.iv_item_home);
            // R.mipmap.ic_home_item is passed as the placeholder image for this load.
            ImgUtils.setImageGildeNoCrop(mContext, iv, item.getImage(), R.mipmap.ic_home_item);
        }
    }



}
