/*
 * Lists the user's point records page by page in two tabs, sending recordType 1 or 2 with each
 * request, and supports pull-to-refresh and load-more. Every load goes through getRecord. It posts
 * the phone number, recordType, loadMorePage and a page size of 10, and its callbacks then replace
 * or append to contentList and set the adapter's load-more and empty-view state. Tab clicks and
 * refresh reset loadMorePage to 1 and clear contentList before fetching, while load-more raises
 * the page only when at least 10 records are held. All these paths share recordType, loadMorePage
 * and contentList, and a callback may step the page back.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.mine.Content;
import com.dratetra.mall.blocktrade.mvp.model.mine.RecordEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.SpacesItemDecoration;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.Utils;
import com.dratetra.mall.common.widgets.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

public class PointsDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener  {

    @ViewInject(R.id.refresh_integral)
    private SwipeRefreshLayout mRefresh;
    /**
     * Built in initView over contentList. onSuccess hands it the current list through setNewData,
     * which matters because onSuccess can replace the contentList reference.
     */
    private RvAdapter adapter;
    @ViewInject(R.id.rtl_no_data)
    private RelativeLayout rtl_no_data;
    @ViewInject(R.id.rv_list_integral)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    /**
     * 1-based page number sent as pageNum. Load-more adds one, tab switches and refresh set it
     * back to 1, and an empty or failed later page takes one away.
     */
    private int loadMorePage = 1;
    /**
     * Backs the adapter and serves as the held-record count that the paging checks read. onSuccess
     * may swap it for the list from the response, so it is not always the same object.
     */
    private List<Content> contentList = new ArrayList<>();
    @ViewInject(R.id.rlt_tab_shouru)
    private RelativeLayout rlt_tab_shouru;
    @ViewInject(R.id.rlt_tab_zhichu)
    private RelativeLayout rlt_tab_zhichu;
    @ViewInject(R.id.iv_shouru)
    private ImageView iv_shouru;
    @ViewInject(R.id.iv_indicator_shouru)
    private View iv_indicator_shouru;
    @ViewInject(R.id.iv_zhichu)
    private ImageView iv_zhichu;
    @ViewInject(R.id.iv_indicator_zhichu)
    private View iv_indicator_zhichu;
    @ViewInject(R.id.tv_shouru)
    private TextView tv_shouru;
    @ViewInject(R.id.tv_zhichu)
    private TextView tv_zhichu;
    /**
     * 1 while the first tab is selected and 2 for the second, sent unchanged as recordType. It
     * starts at 1 to match the first load in initView.
     */
    private int recordType = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("咖币明细", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true,this);
        // The total is read from BaseApp once, here; nothing in this screen updates it after later
        // loads.
        tv_integral.setText(BaseApp.getInstance().TotalPoint.toString());
        SpacesItemDecoration decoration = new SpacesItemDecoration(0);
        adapter = new RvAdapter(R.layout.item_integral_list, contentList);
        // One span in a vertical staggered grid gives a single-column list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        recyclerView.addItemDecoration(decoration);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (contentList!=null&&contentList.size()>0){

                }
            }
        });
        // Runs after an 800 ms delay. Ten held records mean at least one full page of pageSize 10
        // arrived, so the next page is requested; with fewer, the list is treated as complete.
        // Example: page 1 returns 7 records, so load-more calls loadMoreEnd and sends nothing.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentList!=null&& contentList.size()>=10){
                            loadMorePage++;
                            getRecord();
                        }else{
                            adapter.loadMoreEnd();
                        }

                    }
                }, 800);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh is turned off at the bottom and on again at the top. The top check runs
        // second, so a list too short to scroll either way leaves refresh enabled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否到（底部或顶部）
                if (!recyclerView.canScrollVertically(1)) {
                    mRefresh.setEnabled(false);
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    mRefresh.setEnabled(true);
                }

            }
        });
        // First load: page 1 of recordType 1, matching the first tab's initial state.
        getRecord();
    }

    @Override
    protected void initListener() {
        super.initListener();
        rlt_tab_shouru.setOnClickListener(this);
        rlt_tab_zhichu.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lil_left :
                finish();
                break;
            case R.id.iv_left :
                finish();
                break;
            case R.id.rlt_tab_shouru:
                iv_shouru.setImageResource(R.mipmap.ic_shouru_prass);
                tv_shouru.setTextColor(getResources().getColor(R.color.color_FF8E27));
                iv_indicator_shouru.setBackgroundColor(getResources().getColor(R.color.color_FF8E27));

                iv_zhichu.setImageResource(R.mipmap.ic_zhichu);
                tv_zhichu.setTextColor(getResources().getColor(R.color.tv_gray_606266));
                iv_indicator_zhichu.setBackgroundColor(getResources().getColor(R.color.white));
                // Type, page and list are reset together so the fetch below starts a fresh list
                // for the new tab. With contentList empty, onSuccess replaces the list instead of
                // appending to it.
                recordType = 1;
                loadMorePage = 1;

                if (contentList!=null&&contentList.size()>=0){
                    contentList.clear();
                    adapter.setNewData(contentList);
                    adapter.notifyDataSetChanged();
                }
                getRecord();
                LogUtils.e(TAG, "shouru: " );
                break;
            case R.id.rlt_tab_zhichu:
                iv_shouru.setImageResource(R.mipmap.ic_shouru);
                tv_shouru.setTextColor(getResources().getColor(R.color.tv_gray_606266));
                iv_indicator_shouru.setBackgroundColor(getResources().getColor(R.color.white));

                iv_zhichu.setImageResource(R.mipmap.ic_prass_zhichu);
                tv_zhichu.setTextColor(getResources().getColor(R.color.color_FF8E27));
                iv_indicator_zhichu.setBackgroundColor(getResources().getColor(R.color.color_FF8E27));
                LogUtils.e(TAG, "zhichu: " );

                // Same reset as the first tab, here for recordType 2.
                recordType = 2;
                loadMorePage = 1;
                if (contentList!=null&&contentList.size()>=0){
                    contentList.clear();
                    adapter.setNewData(contentList);
                    adapter.notifyDataSetChanged();
                }
                getRecord();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After 800 ms the current tab is reloaded from page 1. recordType is kept, so refresh
        // stays on the selected tab.
        new Handler().postDelayed(() -> {
            loadMorePage = 1;
            if (contentList!=null&&contentList.size()>=0){
                contentList.clear();
                adapter.setNewData(contentList);
                adapter.notifyDataSetChanged();
            }

            getRecord();
        }, 800);
    }

    /**
     * Binds each Content to item_integral_list: body as the title, createTime on the second line,
     * and a signed point amount.
     */
    class RvAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {

        public RvAdapter(int layoutResId, List<Content> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, Content item) {
            helper.setText(R.id.tv_integral_title, item.getBody());
            helper.setText(R.id.tv_integral_content, item.getCreateTime());

            RelativeLayout relativeLayout = helper.getView(R.id.rlt_integral);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            TextView textView =  helper.getView(R.id.tv_integral);
            ImageView ivIntegral =  helper.getView(R.id.iv_integral);
            // Type 1 is shown as a gain, with a '+' sign and the income icon; any other type is
            // shown as a loss, with a '-' sign and the expense icon. Example: type 2 with point 30
            // shows -30.
            if (item.getType()==1){
                textView.setText("+"+item.getPoint());
                ImgUtils.setImageGildeNoCrop(mContext,ivIntegral,"",R.mipmap.ic_list_shouru);
            }else {
                textView.setText("-"+item.getPoint());
                ImgUtils.setImageGildeNoCrop(mContext,ivIntegral,"",R.mipmap.ic_list_zhichu);
            }
        }
    }

    /**
     * 获取咖币明细
     */
    private void getRecord() {
        // pageSize 10 is the same number that the load-more listener and onSuccess compare against
        // to tell a later page from the first.
        RequestBody body = RequestBodyBuilder.getBuilder()
                .add("mobile", BaseApp.getInstance().userPhone)
                .add("recordType", recordType)
                .add("pageNum", loadMorePage)
                .add("pageSize", 10) //每一页显示的记录条数为10
                .build();
        Log.e(TAG,"---recordType-----" + recordType);
        Log.e(TAG,"---loadMorePage-----" + loadMorePage);
        RetrofitPresenter.request(RetrofitPresenter.createPayCenterAPi(MineService.class).getRecord(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<RecordEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RecordEntity> result) {
                        //关闭动画
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                        Log.e(TAG, "---getRecord-----" + GsonUtils.formatJson(new Gson().toJson(result.toString())));
                        // A positive code with data counts as success; anything else is handled
                        // like an empty page further down.
                        if (result.getCode() > 0 && result.getData() != null) {
                            result.getData().getContent();
                            if (result.getData().getContent().size() > 0) {
                                // With 10 or more records already held this is a later page, so it
                                // is appended; otherwise the response list becomes contentList.
                                // Trace: the list is empty and page 1 brings 10, so the list is
                                // replaced. Load-more then asks for page 2, which brings 4 and is
                                // appended, giving 14. Page 3 then comes back empty and takes the
                                // branch below.
                                if (contentList!=null&& contentList.size()>=10){
                                    adapter.loadMoreComplete();
                                    contentList.addAll(result.getData().getContent());
                                }else {
                                    // contentList now refers to the response's list; setNewData
                                    // below passes it to the adapter.
                                    contentList = result.getData().getContent();
                                    adapter.loadMoreEnd();
                                }
                                adapter.setNewData(contentList);
                                adapter.loadMoreComplete();
                                rtl_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                // Records are already shown, so load-more is stopped and the page
                                // increment is undone. loadMorePage again names the last page that
                                // had data, going from 3 back to 2 in the trace above.
                                if (contentList!=null&& contentList.size()>0){
                                    adapter.loadMoreEnd();
                                    loadMorePage = loadMorePage - 1;
                                    rtl_no_data.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }else {
                                    adapter.loadMoreFail();
                                    rtl_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Same handling as an empty page: existing records are kept and the
                            // page steps back, or the no-data view is shown.
                            if (contentList!=null&& contentList.size()>0){
                                adapter.loadMoreEnd();
                                loadMorePage = loadMorePage - 1;
                                rtl_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else {
                                adapter.loadMoreFail();
                                rtl_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // Stops the refresh spinner whether the failed request came from a
                        // refresh, a tab switch or load-more.
                        mRefresh.setRefreshing(false);
                        // A failed later page steps back like an empty one, so the retry asks for it again.
                        if (contentList != null && contentList.size() > 0) loadMorePage = loadMorePage - 1;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_points_details;
    }

}
