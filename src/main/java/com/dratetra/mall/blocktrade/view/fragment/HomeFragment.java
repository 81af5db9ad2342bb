/*
 * Runs the home tab. It loads a banner carousel and then five category product grids from the
 * network, routes scanned QR codes to mini programs, web pages, goods or shop screens, and
 * animates a floating button that slides partly off-screen. initView wires the scroll listener,
 * the area label, the banner request and the five adapters. Only the banner's success callback
 * starts the five product requests, and pull-to-refresh and EventBus messages re-enter at
 * getCanvasBanner. A scan goes from the camera permission through ScaningActivity to
 * onActivityResult. The floating button's state (isShowFloatImage, moveDistance, timer) is shared
 * by the scroll listener, MainActivity's touch callback and FloatTask.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeCanvasBannerEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataListEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.CodeResultEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.HomeService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.ICBCWebViewActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.water.WaterDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.search.AreaSwitchActivity;
import com.dratetra.mall.blocktrade.view.activity.search.SearchActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ConfirmOrderActivity;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.SpacesItemDecoration;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.ScanAndroidXUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.widgets.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/***
 * 首页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Carousel configured once in setBannerOneDatas; getCanvasBanner later supplies the image list
     * and restarts it.
     */
    @ViewInject(R.id.ban_home)
    private Banner banner;
    /**
     * Created in setBannerOneDatas, refilled by each successful banner response and set to null in
     * onDestroy; the banner callback skips its update when this is null.
     */
    private ArrayList<String> imgList;
    /**
     * Page number sent with every section request. The shown code only ever assigns 1, on refresh
     * and on area change, so every request asks for the first page.
     */
    private int loadMorePage = 1;//当前加载的页数
    /**
     * Page size sent with all five section requests.
     */
    private int loadMoreCount = 4;//每页的数量
    @ViewInject(R.id.rw_home)
    private RecyclerView rw_home;
    /**
     * Adapter for rw_home; each section has its own list and adapter pair that is filled only by
     * its own request method.
     */
    private RvAdapter bulkAdapter;
    /**
     * Replaced by the server's list on each successful load. The click listeners read this field
     * and setNewData receives the same object, so position lookups always index the list the
     * adapter shows.
     */
    private List<HomeDataEntity> bulkList = new ArrayList<>();
    private List<HomeDataEntity> meatList = new ArrayList<>();
    private List<HomeDataEntity> generalGoodsList = new ArrayList<>();
    private List<HomeDataEntity> furnishingList = new ArrayList<>();
    private List<HomeDataEntity> clothingList = new ArrayList<>();
    private RvAdapter meatAdapter;
    private RvAdapter generalGoodsAdapter;
    private RvAdapter furnishingAdapter;
    private RvAdapter clothingAdapter;
    @ViewInject(R.id.tv_home_dazong)
    private TextView tv_home_dazong;
    @ViewInject(R.id.tv_home_roushi)
    private TextView tv_home_roushi;
    @ViewInject(R.id.tv_home_baihuo)
    private TextView tv_home_baihuo;
    @ViewInject(R.id.tv_home_fushi)
    private TextView tv_home_fushi;
    @ViewInject(R.id.tv_home_weiju)
    private TextView tv_home_weiju;
    @ViewInject(R.id.tv_home_energy)
    private TextView tv_home_energy;
    @ViewInject(R.id.tv_home_build)
    private TextView tv_home_build;
    @ViewInject(R.id.tv_home_more)
    private TextView tv_home_more;
    @ViewInject(R.id.tv_home_gcjx)
    private TextView tv_home_gcjx;//工程机械
    @ViewInject(R.id.tv_home_nfcp)
    private TextView tv_home_nfcp;//农副产品
    @ViewInject(R.id.rw_home1)
    private RecyclerView rw_home1;
    @ViewInject(R.id.rw_home2)
    private RecyclerView rw_home2;
    @ViewInject(R.id.rw_home3)
    private RecyclerView rw_home3;
    @ViewInject(R.id.rw_home4)
    private RecyclerView rw_home4;
    /**
     * Pull-to-refresh container; the fragment is its listener, and every network callback clears
     * its spinner.
     */
    @ViewInject(R.id.refresh_homedata)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rlt_search)
    private RelativeLayout rlt_search;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.iv_home_scan)
    private ImageView iv_home_scan;

    @ViewInject(R.id.rlt_home_more)
    private RelativeLayout rlt_home_more;

    @ViewInject(R.id.bit_b2c)//跳转b2c
    private BiscuitTextView bit_b2c;

    HomeFragment HomeFragment;

    private static final String KEY = "current_theme";
    private int theme;
    private boolean enable;
    private int anim;
    /**
     * Set by postEnterpriseConfirm from the enterprise check's response code and data.
     */
    private Boolean isEnterpriseConfirm = false;

    //浮动按钮
    @ViewInject(R.id.rlt_foalt)
    private RelativeLayout rlt_foalt;

    /**
     * Registration here is paired with the guarded unregister in onDestroy, so the subscriber
     * lives for the fragment's whole lifetime.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);
    }

    /**
     * Only two message strings are handled and anything else is ignored; both end in a full reload
     * through getCanvasBanner, which in turn reloads all five sections.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//主线程
    public void onMessageEventMainThread(MessageEvent messageEvent) {//主线程接收
        if ("HOME_FRAGMENT".equals(messageEvent.getMessage())) {

            LogUtils.e(TAG, "=======HOME_FRAGMENT======HOME_FRAGMENT");

            getCanvasBanner();//下拉刷新
        } else if ("SP_IS_AREA".equals(messageEvent.getMessage())) {//SP_IS_AREA

            // Maps the app-wide SHOP_AREA code to the label in the header. Any unrecognised code
            // falls back to the same label as "BASE". SHOP_AREA must be non-null because equals is
            // called on it.
            if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
                tv_address.setText("隆阳区");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
                tv_address.setText("瓦窑镇");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
                tv_address.setText("潞江镇");
            } else {
                tv_address.setText("隆阳区");
            }
            // Resets paging before the reload so every section asks for the first page of the
            // newly chosen area.
            loadMorePage = 1;
            getCanvasBanner();//下拉刷新
        }
    }


    /**
     * The isRegistered check lets teardown run even if registration never happened. Nulling
     * imgList tells banner responses that arrive after destruction to leave the carousel alone.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (imgList != null) {
            imgList.clear();
            imgList = null;
        }
        super.onDestroy();
    }


    /**
     * Order matters here: the scroll listener and the initial hidden state are set before the
     * first data arrives, and setBannerOneDatas creates imgList, which the banner callback needs
     * to be non-null before it fills the carousel.
     */
    @Override
    protected void initView() {
        super.initView();
        HomeFragment = this;

        initSorll();
        // Starts the button hidden with a fixed 250 px offset because moveDistance is still 0
        // until the layout pass below measures it.
        hideFloatImage(250);
        // Runs once after the first layout and then removes itself. Example: screen width 1080 and
        // button right edge 1040 give moveDistance = 1080 - 1040 + 250 = 290 px, the slide used
        // when scrolling back to the top.
        rlt_foalt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveDistance = UiUtils.getScreenWidth(mContext) - rlt_foalt.getRight() + 250;

                LogUtils.e("-----rlt_foalt--------", rlt_foalt.getRight() + "--------" + rlt_foalt.getWidth() + "--------" + UiUtils.getScreenWidth(mContext));

                rlt_foalt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });


        if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
            tv_address.setText("隆阳区");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
            tv_address.setText("瓦窑镇");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
            tv_address.setText("潞江镇");
        } else {
            tv_address.setText("隆阳区");
        }

        // Starts the chain banner request, then five section requests; the sections load only if
        // the banner request succeeds.
        getCanvasBanner();//网络获取banner信息
        setBannerOneDatas();//banner设置方法全部写在此处


        // One decoration instance, built with 16, is shared by all five lists so they get
        // identical spacing.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        bulkAdapter = new RvAdapter(R.layout.item_home_r1, bulkList);
        rw_home.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列竖向瀑布流
        rw_home.addItemDecoration(decoration);
        rw_home.setAdapter(bulkAdapter);
        // Opens goods details with the tapped entity; position indexes bulkList, which is the same
        // list the adapter displays.
        bulkAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, bulkList.get(position));
            LogUtils.e(TAG, "点击条目: " + position + "----userName:------- " + String.valueOf(bulkList.get(position)));
        });


        // Same setup as the first section, bound to meatList and rw_home1.
        meatAdapter = new RvAdapter(R.layout.item_home_r1, meatList);
        rw_home1.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列竖向瀑布流
        rw_home1.addItemDecoration(decoration);
        rw_home1.setAdapter(meatAdapter);
        meatAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, meatList.get(position));
            LogUtils.e(TAG, "点击条目: " + position + "----userName:------- " + String.valueOf(meatList.get(position)));
        });


        // Same setup, bound to generalGoodsList and rw_home2.
        generalGoodsAdapter = new RvAdapter(R.layout.item_home_r1, generalGoodsList);
        rw_home2.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列竖向瀑布流
        rw_home2.addItemDecoration(decoration);
        rw_home2.setAdapter(generalGoodsAdapter);
        generalGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, generalGoodsList.get(position));
            LogUtils.e(TAG, "点击条目: " + position + "----userName:------- " + String.valueOf(generalGoodsList.get(position)));
        });


        // Same setup, bound to furnishingList and rw_home3.
        furnishingAdapter = new RvAdapter(R.layout.item_home_r1, furnishingList);
        rw_home3.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列竖向瀑布流
        rw_home3.addItemDecoration(decoration);
        rw_home3.setAdapter(furnishingAdapter);
        furnishingAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, furnishingList.get(position));
            LogUtils.e(TAG, "点击条目: " + position + "----userName:------- " + String.valueOf(furnishingList.get(position)));
        });


        // Same setup, bound to clothingList and rw_home4.
        clothingAdapter = new RvAdapter(R.layout.item_home_r1, clothingList);
        rw_home4.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//两列竖向瀑布流
        rw_home4.addItemDecoration(decoration);
        rw_home4.setAdapter(clothingAdapter);
        clothingAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, clothingList.get(position));
            LogUtils.e(TAG, "点击条目: " + position + "----userName:------- " + String.valueOf(clothingList.get(position)));
        });


    }


    /**
     * Every clickable view shares this fragment as its listener and onClick dispatches by view id;
     * the refresh layout instead calls onRefresh.
     */
    @Override
    protected void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        rlt_search.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
        tv_home_dazong.setOnClickListener(this);
        tv_home_roushi.setOnClickListener(this);
        tv_home_baihuo.setOnClickListener(this);
        tv_home_fushi.setOnClickListener(this);
        tv_home_weiju.setOnClickListener(this);
        tv_home_energy.setOnClickListener(this);
        tv_home_build.setOnClickListener(this);
        tv_home_more.setOnClickListener(this);
        tv_home_gcjx.setOnClickListener(this);
        tv_home_nfcp.setOnClickListener(this);
        iv_home_scan.setOnClickListener(this);
        rlt_home_more.setOnClickListener(this);
        bit_b2c.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Each category tile opens SearchActivity with a category id string. The first five ids (1256,
     * 1260, 1264, 1267, 1279) are the same ones getCanvasBanner uses to load the five home
     * sections.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bit_b2c://b2c功能入口
                // Opens the B2C entry screen with all three id extras present but blank, so it
                // opens without a preselected shop, product or sku.
                Intent intent = new Intent(mContext, B2CEntryActivity.class);
                intent.putExtra("shopId", "");
                intent.putExtra("productId", "");
                intent.putExtra("skuId", "");
                startActivity(intent);
                break;
            case R.id.rlt_home_more:
                alertShow("开发中");
                break;
            case R.id.iv_back://返回
                getActivity().finish();
                break;
            case R.id.rlt_search://搜索
                // Opens search with an empty query object, unlike the tiles, which pass a category
                // id.
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "");
                break;
            case R.id.tv_address://切换地区
                // Opens the area picker; a change comes back as the "SP_IS_AREA" EventBus message
                // handled above.
                IntentUtil.get().goActivityObj(mContext, AreaSwitchActivity.class, 0);
                break;
            case R.id.tv_home_dazong:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1256);
                break;
            case R.id.tv_home_roushi:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1260);
                break;
            case R.id.tv_home_baihuo:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1264);
                break;
            case R.id.tv_home_fushi:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1267);
                break;
            case R.id.tv_home_weiju:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1279);
                break;
            case R.id.tv_home_gcjx://工程机械
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 3492);
                break;
            case R.id.tv_home_nfcp://农副产品
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 3510);
                break;
            case R.id.tv_home_energy://新能源
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 1661);
                break;
            case R.id.tv_home_build:// 建筑材料
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 3500);
                break;
            case R.id.tv_home_more:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "" + 3523);
                break;
            case R.id.iv_home_scan://扫一扫
                //请求系统相机权限
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request((permissions, all) -> {
                            // all is true only when every requested permission was granted;
                            // otherwise the tap does nothing further, and the interceptor handles
                            // any user prompting.
                            if (!all) {
                                //申请权限失败
                                return;
                            }
                            startScan();
                        });
                break;
            default:
                break;
        }
    }

    private void startScan(){
        // The scan screen is started from the host activity, so its result is delivered to the
        // activity's onActivityResult. This fragment's onActivityResult sees it only if that
        // activity passes it on.
        getActivity().startActivityForResult(new Intent(mContext, ScaningActivity.class), BaseCommonConstants.REQUEST_CODE_SCAN_ONE);
        Log.e(TAG, "onClick: tv_scantv_scantv_scantv_scan");
    }

    /**
     * 获取是否是企业用户相关接口
     *
     * @param message 扫码结果
     */
    private void postEnterpriseConfirm(String message) {
        // Checks the enterprise status before a scanned order code may be used. Only code 200 with
        // non-null data lets the scanned JSON through; any other answer shows the certification
        // dialog. A failed request shows nothing.
        RetrofitPresenter.request(
                RetrofitPresenter.createLoginApi(MineService.class)
                        .postEnterpriseConfirm(),
                new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<EntterPriseInfoEntity> response) {

                        // The flag is set true just before it is tested, so this path always goes
                        // on to parse the scanned text.
                        if (response.getCode() == 200 && response.getData() != null) {
                            isEnterpriseConfirm = true;

                            if (!isEnterpriseConfirm){
                   /*调用此处先判断是否是企业用户*/
                                alertMShow("您还不是企业用户，请先进行企业认证!");
                            }else {
                                try {
                                    // The scanned text must be a JSON object with a "qrcode" key.
                                    // A missing key or text that is not JSON throws JSONException,
                                    // which is caught below. A blank value opens nothing.
                                    String data=new JSONObject(message).getString("qrcode");
                                    if (!"".equals(data)){
                                        // Hands the qrcode value to order confirmation as the
                                        // buyer side, using the "from" and "data" bundle keys that
                                        // screen receives.
                                        Intent intent2=new Intent(getContext(), ConfirmOrderActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putString("from","buyer");
                                        bundle.putString("data",data);
                                        intent2.putExtras(bundle);
                                        startActivity(intent2);
                                    }
                                } catch (JSONException e) {
                                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // Any non-200 code or empty data marks the user as not certified and
                            // offers the route to the information screen.
                            isEnterpriseConfirm = false;
                            alertMShow("您还不是企业用户，请先进行企业认证!");
                        }
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }


    private void upData() {
        new Handler().postDelayed(() -> {
        }, 800);
    }

    /**
     * Creates the empty imgList and applies all carousel settings before the first start(); the
     * images themselves arrive later through getCanvasBanner, which calls start() again.
     */
    private void setBannerOneDatas() {
        imgList = new ArrayList<>();
        /***轮播图动画**/
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.banner_anim);
        //设置插值器
        anim.setInterpolator(new OvershootInterpolator());
        banner.setAnimation(anim);

        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片点击事件
        banner.setOnBannerListener(position -> {
        });
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * 获取轮播图详情
     */
    private void getCanvasBanner() {
        // Both callbacks stop the refresh spinner and dismiss the progress dialog. Only success
        // goes on to request the five sections, so a failed banner call leaves the product lists
        // as they were.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getCanvasBanner(CommonConstants.TYPE_AUTH[2], 1),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<HomeCanvasBannerEntity>>>() {

                    @Override
                    public void onSuccess(BaseResponse<ArrayList<HomeCanvasBannerEntity>> response) {
                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        // 页面已销毁时 imgList 为 null，不再设置轮播图
                        if (imgList != null && response.getCode() >= 0 && response.getData() != null && response.getData().size() > 0) {
                            //下拉刷新则清空以下数组
                            imgList.clear();
                            // Keeps the server's order. Example: three banner entities produce
                            // three URLs in imgList, and the carousel shows three slides.
                            for (HomeCanvasBannerEntity bannerEntity : response.getData()) {
                                imgList.add(bannerEntity.getBannerUrl());
                            }

                            // Restarts the carousel with the new list; without start() the
                            // already-running banner would keep its previous images.
                            banner.setImages(imgList);
                            //设置轮播图集合
                            banner.start();//数据获取完成后开始轮播，放在网络请求代码下面。

                        }
                        // Five independent requests go out at once, each writing only its own list
                        // and adapter, so they can finish in any order.
                        getBulkProducts("1256");
                        getMeatProducts("1260");
                        getGeneralGoodsProducts("1264");
                        getClothingProducts("1267");
                        getFurnishingProducts("1279");

                    }

                    @Override
                    public void onFail(String message) {
                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                }
        );
    }

    /************
     * 第一栏分类商品获取
     *********************/
    private void getBulkProducts(String categoryId) {
        // Only the page and the page size come from fields; the other arguments are fixed. Every
        // callback clears the spinner and dialog, so the first section to finish hides them for
        // all.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, ""),

                new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);

                        // An error code, null data or an empty list keeps the items already shown,
                        // so a refresh that returns nothing does not blank the section.
                        if (response.getCode() >= 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            //下拉刷新则清空以下数组
                            if (bulkList != null && bulkList.size() > 0) {
                                // Empties the old list object before the field is pointed at the
                                // new server list, which is then given to the adapter.
                                bulkList.clear();
                            }
                            bulkList = response.getData().getList();
                            bulkAdapter.setNewData(bulkList);

                        }

                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                }
        );
    }

    /************
     * 第二栏分类商品获取
     *********************/
    private void getMeatProducts(String categoryId) {
        // Same flow as getBulkProducts, writing meatList and meatAdapter.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, ""),

                new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);

                        if (response.getCode() >= 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            //下拉刷新则清空以下数组
                            if (meatList != null && meatList.size() > 0) {
                                meatList.clear();
                            }
                            meatList = response.getData().getList();
                            meatAdapter.setNewData(meatList);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                }
        );
    }

    /************
     * 第三栏分类商品获取
     *********************/
    private void getGeneralGoodsProducts(String categoryId) {
        // Same flow as getBulkProducts, writing generalGoodsList and generalGoodsAdapter; its
        // failure path clears the spinner without logging.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, ""),

                new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);

                        if (response.getCode() >= 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            //下拉刷新则清空以下数组
                            if (generalGoodsList != null && generalGoodsList.size() > 0) {
                                generalGoodsList.clear();
                            }
                            generalGoodsList = response.getData().getList();
                            generalGoodsAdapter.setNewData(generalGoodsList);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                    }
                }
        );
    }

    /************
     * 第四栏分类商品获取
     *********************/
    private void getFurnishingProducts(String categoryId) {
        // Same flow as getBulkProducts, writing furnishingList and furnishingAdapter.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, ""),

                new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);

                        if (response.getCode() >= 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            //下拉刷新则清空以下数组
                            if (furnishingList != null && furnishingList.size() > 0) {
                                furnishingList.clear();
                            }
                            furnishingList = response.getData().getList();
                            furnishingAdapter.setNewData(furnishingList);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                        LogUtils.e(TAG, "=========" + message.toString());
                    }
                }
        );
    }

    /************
     * 第五栏分类商品获取
     *********************/
    private void getClothingProducts(String categoryId) {
        // Same flow as getBulkProducts, writing clothingList and clothingAdapter; its failure path
        // clears the spinner without logging.
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeService.class)
                        .getClaasifyProduct(1, loadMorePage, loadMoreCount, 2, categoryId, ""),

                new RetrofitPresenter.IResponseListener<BaseResponse<HomeDataListEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<HomeDataListEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);

                        if (response.getCode() >= 0 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            //下拉刷新则清空以下数组
                            if (clothingList != null && clothingList.size() > 0) {
                                clothingList.clear();
                            }
                            clothingList = response.getData().getList();
                            clothingAdapter.setNewData(clothingList);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                        mRefresh.setRefreshing(false);
                    }
                }
        );
    }

    /***
     * 下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // Waits 800 ms before reloading, so the refresh spinner stays visible at least that long;
        // whichever callback finishes first clears it.
        new Handler().postDelayed(() -> {
            getCanvasBanner();//下拉刷新
            loadMorePage = 1;
        }, 800);
    }

    private void requestPermission(int requestCode, int mode) {
        decodePermission(requestCode);
    }

    //申请相机和读取存储权限
    private void decodePermission(int requestCode) {
        // Requests camera and storage together; onRequestPermissionsResult reads grantResults in
        // this order, camera at index 0 and storage at index 1.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Shared "not certified" dialog: cancel just closes it, and confirm opens
     * BasicInformationActivity.
     */
    public void alertMShow(String msg) {
        myDialog.setGone().setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", v -> {
                    //去实名认证
                    IntentUtil.get().goActivity(mContext, BasicInformationActivity.class);
                }).show();

    }

    /**
     * Starts a scan only when at least two results came back, both were granted and the code is
     * CAMERA_REQ_CODE. The scan is started from this fragment, so its result returns to
     * onActivityResult here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || grantResults == null) {
            return;
        }
        if (grantResults.length < 2) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == BaseCommonConstants.CAMERA_REQ_CODE) {
                ScanAndroidXUtil.startScanFromFragment(this, BaseCommonConstants.REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());

            }
        }
    }

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Ignores cancelled scans and empty intents, then reads the HmsScan from the "SCAN_RESULT"
        // extra. The text is matched by substring in a fixed order, and the first match wins, so
        // the specific host checks must stay above the generic "http" branch.
        super.onActivityResult(requestCode, resultCode, data);
        // 接收处理扫描结果.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                LogUtils.e("TAG", "----obj-----" + hmsScan.toString());
                LogUtils.e("TAG", "----obj---showResult--" + hmsScan.showResult);

                //showResult微信：http://weixin.qq.com/q/asgsgsgsg

                String result = hmsScan.showResult;

                // A null or empty decoded text asks the user to scan again.
                if (StringUtils.isEmptyAndNull(result)) {
                    showCenterToast("扫码失败，请重新扫码！");
                } else {

                    // Fixed hosts each open one mini program through jumpApplet; the scanned text
                    // itself is not passed along.
                    if (result.contains("http://weixin.qq.com/q")) {//微信
                        jumpApplet("YOUR_MINI_PROGRAM_ID_1");
                    } else if (result.contains("https://m.717travel.com")) {//717旅游
                        jumpApplet("YOUR_MINI_PROGRAM_ID_1");
                    } else if (result.contains("http://www.uqbike.com/QRcode_xqfx.html")) {//YQ骑行
                        jumpApplet("YOUR_MINI_PROGRAM_ID_2");
                    } else if (result.contains("https://ebike-guodong.xiaoantech.com")) {//国动
                        jumpApplet("YOUR_MINI_PROGRAM_ID_3");
                    } else if (result.contains("https://apipcs3.dccnet.com.cn/ui/jft/ui/vendor/register/V3") || result.contains("http://gateway.shop-net.example/platform-uc/vendor/register")) {//中基惠通码
                        // These registration links open in the web view activity with the full
                        // scanned text.
                        IntentUtil.get().goActivityObj(mContext, ICBCWebViewActivity.class, result);//扫码之后根据返回内容跳转网页
                    } else if (result.contains("http")) {//包含http关键字，根据关键字跳转wv

                        // Any other text containing "http" is tested against two payment prefixes.
                        // The first builds a mini program path from the text after "id=" and asks
                        // for confirmation before launching.
                        if (result.startsWith("https://settle-api.shop.example/h5?id=")) {
                            LogUtils.e(TAG, "-------------" + StringUtils.getSubstringAfterCharacter(result, "id=", 3));
                            String path = "pages/index/index?paramsQrCodeId=" + StringUtils.getSubstringAfterCharacter(result, "id=", 3);
                            alertShowJump("即将为您跳转示例支付微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_4", path);
                        } else if (result.startsWith("https://t.t10t.cn/pay/baoshan/")) {
                            LogUtils.e(TAG, "-------------" + StringUtils.getSubstringAfterCharacter(result, "baoshan/", 8));
                            String path = "pages/index/index?code=" + StringUtils.getSubstringAfterCharacter(result, "baoshan/", 8);
                            // The second payment prefix launches straight away with no dialog;
                            // every other link opens in the web view.
                            showJumpWeiXinPay("YOUR_MINI_PROGRAM_ID_4", path);
                        } else {
                            IntentUtil.get().goActivityObj(mContext, ICBCWebViewActivity.class, result);//扫码之后根据返回内容跳转网页
                        }

                    } else if (result.contains("\"type\":\"f2f_order\"")) {
                        // Order codes go through the enterprise check, which itself parses the
                        // text as JSON and starts the order.
                        postEnterpriseConfirm(result);//扫码指定收款（其他不用）
                    }

                    //对于返回的是base64加密的内容进行判断
                    else {
                        try {
                            // On API 26 and above the whole text is Base64-decoded. Text that is
                            // not valid Base64 throws IllegalArgumentException and ends at the
                            // catch below. On older versions the raw text is used unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                byte[] bytes = Base64.getDecoder().decode(hmsScan.showResult);
                                result = new String(bytes);
                                LogUtils.e("TAG", "------new String(bytes)--------" + new String(bytes));
                            }
                            // An empty decoded string makes charAt throw, which is caught and
                            // shown as an unsupported code; only text starting with '{' is parsed
                            // with Gson.
                            if (result.charAt(0) == '{') {
                                //dark 码
                                final CodeResultEntity resultEntity = new Gson().fromJson(result, CodeResultEntity.class);

                                LogUtils.e(TAG, "-----扫描二维码回传結果---转义-----" + resultEntity.toString());

                                // A positive shopId opens goods details when productId and skuId
                                // are also positive, and otherwise the shop page. Example: shopId
                                // 5 with productId 0 opens ShopDetailActivity for shop 5.
                                if (resultEntity.getShopId() > 0) {

                                    if (resultEntity.getProductId() > 0 && resultEntity.getSkuId() > 0) {
                                        HomeDataEntity homeDataEntity = new HomeDataEntity();
                                        homeDataEntity.setShopId(resultEntity.getShopId());
                                        homeDataEntity.setProductId(resultEntity.getProductId());
                                        homeDataEntity.setSkuId(resultEntity.getSkuId());
                                        IntentUtil.get().goActivity(mContext, GoodsDetailsActivity.class, homeDataEntity);
                                    } else {
                                        IntentUtil.get().goActivity(mContext, ShopDetailActivity.class, resultEntity.getShopId());
                                    }
                                } else if (!StringUtils.isEmptyAndNull(resultEntity.getPortalAppModuleId())) {

                                    // Module codes need a token; without one the user goes to
                                    // login first, and with one WaterDetailActivity opens.
                                    if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                                        IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                                    } else {
                                        IntentUtil.get().goActivityObj(mContext, WaterDetailActivity.class, 1);
                                    }

                                } else {
                                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                                }
                            } else {
                                //普通码
                                showCenterToast("扫码失败，暂不支持特殊扫码！");
                            }
                        } catch (Exception exception) {
                            showCenterToast("扫码失败，暂不支持特殊扫码！");
                            exception.printStackTrace();
                        }
                    }

                }
            } else {
                // The intent carried no HmsScan, so the user is asked to scan again.
                showCenterToast("扫码失败，请重新扫码！");
            }

        }
    }

    /**
     * Launches the release build of the given mini program with no path set. Unlike
     * showJumpWeiXinPay, it does not check that WeChat is installed first.
     */
    private void jumpApplet(String userName) {//跳转微信小程序公用方法

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        LogUtils.e(TAG, "-----------" + req.toString());
        BaseApp.getInstance().api.sendReq(req);
    }

    /***
     * banner的开启自动轮播以及停止的方法
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * MainActivity forwards raw touches here after onResume registers this listener. A touch down
     * slides a shown button aside without changing isShowFloatImage, and lifting the finger
     * schedules FloatTask 500 ms later to bring it back.
     */
    private MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {

        @Override
        public void onTouch(MotionEvent ev) {

            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //按下时，快速隐藏
                    if (isShowFloatImage) {
                        hideFloatImageTo(250);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //抬起后，延时显示
                    if (isShowFloatImage) {
                        upTime = System.currentTimeMillis();
                        timer = new Timer();
                        timer.schedule(new FloatTask(), 500);
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        // The host must be MainActivity, or this cast throws ClassCastException; registration is
        // repeated on every resume.
        super.onResume();
        //注册触摸事件
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    /***
     * 主页商品适配器
     */
    class RvAdapter extends BaseQuickAdapter<HomeDataEntity, BaseViewHolder> {
        /**
         * Shared by all five sections, each instance getting its own list and the same item
         * layout.
         */
        public RvAdapter(int layoutResId, @Nullable List<HomeDataEntity> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one product card. Example for the shop label: a 10-character shop name shows its
         * first 8 characters followed by "...". getShopName must be non-null because its length is
         * read.
         */
        @Override
        protected void convert(BaseViewHolder helper, final HomeDataEntity item) {

            helper.setText(R.id.tv_item_home_title, item.getProductName());
            TextView tv_item_home;
            tv_item_home = helper.getView(R.id.tv_item_home);
            // The tv_item_home view appears only for shopType 1 and is hidden for every other
            // value.
            if (item.getShopType() == 1) {
                tv_item_home.setVisibility(View.VISIBLE);
            } else {
                tv_item_home.setVisibility(View.GONE);
            }

            RelativeSizeTextView tv_num = helper.getView(R.id.tv_item_home_money);
            tv_num.setText("¥");
            tv_num.setEndText("" + CommonConstants.DF.format(item.getPrice()));
            helper.setText(R.id.tv_item_home_money_num, "销量 " + item.getNumber());

            helper.setText(R.id.tv_home_shop, item.getShopName().length() > 8 ? item.getShopName().substring(0, 8) + "..."
                    : item.getShopName());


            RelativeLayout rtl_home_entershop = helper.getView(R.id.rtl_home_entershop);

            // This inner area has its own listener, so tapping it opens the shop page instead of
            // the adapter's goods-detail click.
            rtl_home_entershop.setOnClickListener(v -> {
                //进入店铺详情
                IntentUtil.get().goActivity(mContext, ShopDetailActivity.class, item.getShopId());
            });


            ImageView iv_item_home = helper.getView(R.id.iv_item_home);

            // Loads the product image without cropping and uses ic_home_item as the placeholder.
            ImgUtils.setImageGildeNoCrop(mContext, iv_item_home, item.getImage(), R.mipmap.ic_home_item);
        }
    }

    @ViewInject(R.id.ic_show)
    private ImageView ic_show;


    //用于显示浮动图标的Timer和TimerTask对象
    private Timer timer;

    //控制向右浮动的像素
    private int moveDistance;

    //判断浮动按钮是否有显示
    private boolean isShowFloatImage = true;

    //记录手指松开屏幕的时间
    private long upTime;

    private String scroll = "lock";//默认锁定

    private float startY;

    /**
     * Outer scroll container whose scroll position decides whether the floating button is shown.
     */
    @ViewInject(R.id.svscrollouter)
    private NestedScrollView svscrollouter;



    /**
     * Above 900 px of scroll a hidden button is scheduled to slide back in after 500 ms, and at or
     * below 900 a shown one slides out by the measured moveDistance. Example: scrollY 901 while
     * hidden brings it back, and scrollY 900 while shown hides it.
     */
    private void initSorll() {
        svscrollouter.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i(TAG, "scrollY------------" + scrollY);
                LogUtils.e(TAG, "BOTTOM SCROLL" + scrollY);

                if (scrollY > 900) {
                    //下滑时，快速显示
                    if (!isShowFloatImage) {
                        upTime = System.currentTimeMillis();
                        timer = new Timer();
                        timer.schedule(new FloatTask(), 500);
                    }
                } else {
                    if (isShowFloatImage) {
                        hideFloatImage(moveDistance);
                    }
                }

            }

        });
    }

    //隐藏浮动按钮
    private void hideFloatImage(int moveDistance) {
        // Clears the flag at once, so the scroll listener can schedule the return. fillAfter keeps
        // the button at the end offset and half alpha after the 500 ms slide and 300 ms fade.
        isShowFloatImage = false;
        //向右移动动画，浮动按钮以展示一半为准
        TranslateAnimation slide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slide.setDuration(500);

        //透明度动画
        AlphaAnimation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(300);

        //合并动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(slide);
        animationSet.addAnimation(fade);

        //执行动画
        rlt_foalt.startAnimation(animationSet);
    }


    //隐藏浮动按钮，不改变显示状态
    private void hideFloatImageTo(int moveDistance) {
        //向右移动动画，浮动按钮以展示一半为准
        TranslateAnimation slide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, moveDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // Unlike hideFloatImage this leaves isShowFloatImage true, which lets the touch-up handler
        // schedule the slide back for a button hidden only while the finger is down.
        slide.setDuration(500);

        //透明度动画
        AlphaAnimation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(300);

        //合并动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(slide);
        animationSet.addAnimation(fade);

        //执行动画
        rlt_foalt.startAnimation(animationSet);
    }

    //显示浮动按钮
    private void showFloatImage(int moveDistance) {
        // Sets the flag before animating, then slides from moveDistance back to 0 and fades from
        // 0.5 to 1, reversing hideFloatImage.
        isShowFloatImage = true;
        //向左移回原位
        TranslateAnimation slide = new TranslateAnimation(Animation.ABSOLUTE, moveDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slide.setDuration(500);

        //透明度动画
        AlphaAnimation fade = new AlphaAnimation(0.5f, 1f);
        fade.setDuration(300);

        //合并动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(slide);
        animationSet.addAnimation(fade);

        //执行动画
        rlt_foalt.startAnimation(animationSet);
    }


    /**
     * Runs on the Timer's background thread, so the animation is posted to the UI thread, and
     * skipped when the fragment is no longer attached to an activity.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            //在UI线程执行动画
            if (getActivity()!=null){
                getActivity().runOnUiThread(() -> showFloatImage(moveDistance));
            }
        }
    }


    /**
     * Stops with a toast when WeChat is missing; otherwise it opens the release build at the given
     * path, or at the default page when the path is blank.
     */
    private void showJumpWeiXinPay(String userName, String path) {//跳转微信小程序公用方法

        if (!AppNameUtil.isWXAppInstalled(getActivity())) {//没有安装微信
            ToastUtils.showCenterToast(getActivity(), "请先安装微信");
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        if (!StringUtils.isEmptyAndNull(path)) {
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        LogUtils.e(TAG, "---------" + req.path);
        LogUtils.e(TAG, "---------" + req.miniprogramType);
        req.userName = userName; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        BaseApp.getInstance().api.sendReq(req);
    }

    /**
     * Same launch as showJumpWeiXinPay but only after the user confirms in the dialog; the
     * installed check runs at tap time, not when the dialog opens.
     */
    public void alertShowJump(String msg, String useName, String path) {
        myDialog.setGone().setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xFF1449CE, v -> {
                    if (!AppNameUtil.isWXAppInstalled(getActivity())) {//没有安装微信
                        ToastUtils.showCenterToast(getActivity(), "请先安装微信");
                        return;
                    }

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                    if (!StringUtils.isEmptyAndNull(path)) {
                        req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    }
                    LogUtils.e(TAG, "---------" + req.path);
                    LogUtils.e(TAG, "---------" + req.miniprogramType);
                    req.userName = useName; // 填小程序原始id
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                    BaseApp.getInstance().api.sendReq(req);
                    //执行跳转app
                }).show();
    }
}
