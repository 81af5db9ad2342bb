package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.wsl.biscuit.widget.container.BiscuitLinearLayout;
import com.wsl.biscuit.widget.tab.BiscuitTabView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.goods.CategoryEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.CentralKitchenEntity;
import com.dratetra.mall.blocktrade.mvp.model.mainhome.BannerEntity;
import com.dratetra.mall.blocktrade.mvp.model.market.MarketMessageEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.news.Messagescroll;
import com.dratetra.mall.blocktrade.mvp.model.record.TransactionDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopInfoEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.B2CServices;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MainFragmentService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.blocktrade.myutils.DepthPageTransformer;
import com.dratetra.mall.blocktrade.myutils.LocationManager;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.activity.home.AttractInvestmentEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.blocktrade.view.activity.home.industrychain.IndustryChainActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.LifeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.market.MarketHomeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.IntegratedPaymentActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.SmartHouseEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.transport.IntelligentTransportationActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.WalkActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.OpenShopSuccessActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.search.AreaSwitchActivity;
import com.dratetra.mall.blocktrade.view.activity.search.SearchActivity;
import com.dratetra.mall.blocktrade.view.activity.statistics.StatisticsActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ConfirmOrderActivity;
import com.dratetra.mall.blocktrade.view.adapter.CommentAdapter;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.market.NLDZFragment;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.constant.HttpConstants;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.utils.Utils;
import com.dratetra.mall.common.widgets.NotConflictViewPager;
import com.yhy.gvp.widget.GridViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.trojx.dancingnumber.DancingNumberView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own listener for the swipe-refresh gesture (onRefresh), for the market tab strip
 * (onTabChange) and, through the onClick it overrides from BaseFragment, for every shortcut view
 * registered in initListener.
 */
public class MainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BiscuitTabView.OnTabChangeListener {
    @ViewInject(value = R.id.banner_top)
    private Banner banner;
    @ViewInject(value = R.id.bit_b2b)
    private BiscuitTextView bit_b2b;
    @ViewInject(value = R.id.bit_b2c)
    private BiscuitTextView bit_b2c;
    /**
     * Last mini-program launch request, rebuilt each time a dialog from alertShowJump is
     * confirmed; showJumpWeiXinPay builds its own local request instead.
     */
    private WXLaunchMiniProgram.Req req;
    /**
     * Screen width in pixels, overwritten from the display metrics every time a totals card is
     * bound, and used only to compute that card's minimum width.
     */
    int width = 0;
    @ViewInject(value = R.id.vp_main)
    private NotConflictViewPager notConflictViewPager;
    @ViewInject(value = R.id.svscrollouter)
    private NestedScrollView svscrollouter;
    @ViewInject(value = R.id.rlt_foalt)
    private RelativeLayout rlt_foalt;
    @ViewInject(value = R.id.seekBar_main)
    private SeekBar seekBar;
    @ViewInject(value = R.id.tv_scan)
    private TextView tvScan;

    @ViewInject(value = R.id.fragment_main_aboutus)
    private LinearLayout fragment_main_aboutus;
    @ViewInject(value = R.id.banner_top_empty)
    private LinearLayout banner_top_empty;
    @ViewInject(value = R.id.rtl_refresh_maindata)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(value = R.id.indicator_main)
    private MagicIndicator indicator;
    @ViewInject(value = R.id.tv_source)
    private TextView tvSource;
    @ViewInject(value = R.id.tv_monitor)
    private TextView tvMonitor;
    @ViewInject(value = R.id.tv_chain)
    private TextView tvChain;
    @ViewInject(value = R.id.tv_main_collection)
    private TextView tvMainCollection;
    @ViewInject(value = R.id.tv_main_sale)
    private TextView tvMainSale;
    @ViewInject(value = R.id.tv_main_transport)
    private TextView tvMainSransport;
    @ViewInject(value = R.id.tv_main_storehome)
    private TextView tvMainStorehome;
    @ViewInject(value = R.id.tv_main_walk)
    private TextView tvMainWalk;
    @ViewInject(value = R.id.tv_main_banking)
    private TextView tvMainBanking;
    @ViewInject(value = R.id.tv_main_bidding)
    private TextView tvMainBidding;
    @ViewInject(value = R.id.tv_main_life)
    private TextView tvMainLife;
    @ViewInject(value = R.id.tv_main_shopping)
    private TextView tvMainShopping;
    @ViewInject(value = R.id.tv_main_school_supply)
    private LinearLayout tv_main_school_supply;
    @ViewInject(value = R.id.tv_main_jiaoyu)
    private TextView tv_main_jiaoyu;
    @ViewInject(value = R.id.tv_main_more)
    private TextView tvMainMore;
    @ViewInject(value = R.id.tv_main_home_search)
    private TextView search;

    @ViewInject(value = R.id.tv_main_wisdom_dog)
    private TextView tv_main_wisdom_dog;
    @ViewInject(value = R.id.tv_main_environmental_protection)
    private TextView tv_main_environmental_protection;
    @ViewInject(value = R.id.tv_main_insurance)
    private LinearLayout tv_main_insurance;
    @ViewInject(value = R.id.tv_main_property)
    private TextView tv_main_property;
    @ViewInject(value = R.id.tv_main_work_help)
    private TextView tv_main_work_help;

    @ViewInject(value = R.id.tv_look_market_quotations)
    private TextView tv_look_market_quotations;

    @ViewInject(value = R.id.tv_digital_rights)
    private TextView tv_digital_rights;

    @ViewInject(value = R.id.tv_select_city)
    private TextView tv_select_city;

    @ViewInject(value = R.id.tv_main_physical_examination)
    private LinearLayout tv_main_physical_examination;

    @ViewInject(value = R.id.lil_search)
    private LinearLayout lil_search;

    @ViewInject(value = R.id.rtl_integrated_payment)
    private RelativeLayout rtl_integrated_payment;
    @ViewInject(value = R.id.rlt_main_owner_decision)
    private RelativeLayout rlt_main_owner_decision;

    private DiamondFragment diamondFragment;
    /**
     * Adapter for the totals strip; logisticsAdapter replaces it with a new instance on each
     * successful totals answer.
     */
    private CommentAdapter<TransactionDataEntity> commentAdapter;
    /**
     * Timer holding the pending FloatTask; the scroll listener cancels the previous one before
     * scheduling a new one, and onDestroy cancels it so a pending show is dropped when the
     * fragment is destroyed.
     */
    private Timer timer;


    @ViewInject(value = R.id.lil_main_curry_coin)
    private LinearLayout lil_main_curry_coin;

    @ViewInject(value = R.id.lil_main_lottery)
    private LinearLayout lil_main_lottery;

    @ViewInject(value = R.id.lil_main_shop)
    private LinearLayout lil_main_shop;


    @ViewInject(value = R.id.lil_main_online_payment)
    private LinearLayout lil_main_online_payment;


    @ViewInject(value = R.id.lil_main_home_service)
    private LinearLayout lil_main_home_service;

    @ViewInject(value = R.id.rlt_main_repair_report)
    private RelativeLayout rlt_main_repair_report;


    /**
     * Market fragment currently visible in market_fragmentContainer; onTabChange hides it before
     * showing or adding the next one. It is null until the first tab change.
     */
    private Fragment activeFragment;

    //市场快捷切换分类按钮部分
    @ViewInject(value = R.id.market_tabView)
    private BiscuitTabView market_tabView;
    @ViewInject(value = R.id.market_fragmentContainer)
    private FrameLayout market_fragmentContainer;
    /**
     * Page titles returned by ZhspagerAdapter.getPageTitle, indexed by page position; with the two
     * pages built in initShow, positions 0 and 1 are the ones read.
     */
    private final String[] viewPagerTitles = {"校园教育", "农业养殖", "", "砂石矿产"};
    @ViewInject(value = R.id.grid_viewpager)
    private GridViewPager gridViewpager;

    @ViewInject(value = R.id.indicator_container)
    private MagicIndicator indicatorContainer;
    /**
     * Pages of the shortcut grid pager, filled with two DiamondFragment instances in initShow and
     * shared by ZhspagerAdapter and the dot navigator, which both take their count from it.
     */
    private ArrayList<Fragment> pagerList;

    @ViewInject(value = R.id.recyclerView_transaction)
    private RecyclerView recyclerView_transaction;

    /**
     * Market fragments in tab order; onTabChange uses the tab index to pick from this list and
     * from marketPagerTitles, so the order here, the titles and the tabs added in onViewCreated
     * must stay aligned.
     */
    private final ArrayList<Fragment> MarketpagerList = new ArrayList<>();
    /**
     * Fragment tags for the market tabs, one per index; onTabChange looks a tab's fragment up by
     * this tag, so two equal titles would make two tabs resolve to the same fragment.
     */
    private final String[] marketPagerTitles = {"生鲜集市", "矿产资源", "建材物资", "禽畜交易", "农粮大宗", "智慧工地", "专业市场", "对外贸易"};

    //直谈项目数据 info
    boolean danceOne = true;
    private String[] key = {"万元", "个", "万元", "万元", "万元", "万元"};
    private final String[] value = {"交易总额\n" + "GMV",
            "交易订单\n" + "PO",
            "日均交易\n" + "DT",
            "一卡通消费\n" + "OCC",
            "大宗集采\n" + "BBV",
            "矿产资源\n" + "MR",
            "农粮大宗\n" + "BGO",
            "校园商圈\n" + "IVBC",
            "物业交易\n" + "VTJ",
            "生命纪念\n" + "LTC"
    };
    private final String[] unit = {"万元", "个", "万元", "万元", "万元", "万元"};
    /**
     * Tab titles for certified enterprise users, read by initViewVp in the same order as
     * categoryIds; the list is fixed-size, so it is assigned to newTabLists rather than appended
     * to.
     */
    private final List<String> mDataList = Arrays.asList("校园商圈","农粮大宗","禽畜交易","矿产资源","建材物资","智慧工地","专业市场","对外贸易");
    /**
     * Subtitles under each tab title, shown only for certified users; getTitleView reads it by tab
     * index, which in that case runs over the eight entries of mDataList.
     */
    private final List<String> mDataListTilte = Arrays.asList("安全特供","优品源价","全程溯源","优质丰富","一站齐购","厂家比价","精准对接","海量需求");
    /**
     * Receives touch events passed on by HomeActivity once onResume registers it. On a press it
     * saves the view-relative coordinates in lastTouchX and lastTouchY; the screen size and
     * indicator position it reads are only logged. A press whose y exceeds 800 pixels reloads the
     * trade totals, but danceOne limits this to one reload until onResume or onRefresh sets the
     * flag again.
     */
    private final HomeActivity.MyTouchListener myTouchListener = new HomeActivity.MyTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    float downRawY = event.getRawY();
                    long downTime = System.currentTimeMillis();
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    Log.e("lastTouchX", "-手指按下-XXX--->" + lastTouchX);
                    Log.e("lastTouchY", "-手指按下-YYY--->" + lastTouchY);
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    int screenWidth = point.x;
                    int screenHeight = point.y;
                    Rect screenRect = new Rect(0, 0, screenWidth, screenHeight);
                    int indicatorTop = indicator.getTop();
                    LogUtils.e("top<<", indicator.getTop() + "-----rlt_foalt----screenHeight----" + screenHeight);
                    LogUtils.e("top<<", indicator.getTop() + "-----rlt_foalt----ev.getRawY()----" + event.getRawY());
                    // 按下位置靠下时加载一次交易数据
                    if (lastTouchY > 800 && danceOne) {
                        // Example: a first press at y = 950 sends getTransactionData and clears
                        // danceOne; a second press at y = 950 sends nothing, and a press at y =
                        // 600 never triggers a reload.
                        getTransactionData();
                        danceOne = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float upX = event.getX();
                    float upY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float moveX = event.getX() - lastTouchX;
                    float moveY = event.getY() - lastTouchY;
                    break;
                }
                default:
                    break;
            }
        }
    };
    private int anim;
    boolean enable;
    private MainFragment fragment;
    /**
     * 企业认证通过
     */
    private Boolean isEnterpriseConfirm = false;

    /**
     * Reordered totals bound to the strip; getTransactionData replaces the whole list on each
     * successful answer before logisticsAdapter hands it to a new adapter.
     */
    private List<TransactionDataEntity> list;

    /**
     * Holds "lock" or "unlock"; the scroll listener sets it on every scroll event and posts it in
     * a Messagescroll so subscribers can follow whether the outer view is at its bottom.
     */
    String scroll = "lock";

    /**
     * Index of the banner page last reported by onPageSelected; the banner tap and the
     * banner_top_empty tap act only while it is 0.
     */
    private int bannerIndex = 0;

    // 上一次触摸事件的横向位置，竖向位置。
    private float lastTouchX;
    /**
     * Set on each press by myTouchListener; lastTouchY is the value compared against 800 px to
     * trigger the totals reload.
     */
    private float lastTouchY;

    private Myadapter tabMyadapter;
    /**
     * Pages of the category pager, rebuilt by initViewVp; Myadapter reads it for both page count
     * and pages, so it must hold one page per entry of newTabLists.
     */
    private List<Fragment> mFragmentList;
    /**
     * Category tab titles. For certified users initViewVp points it at mDataList itself; otherwise
     * it stays the fresh ArrayList created there and receives one server category name per page.
     */
    private List<String> newTabLists;
    /**
     * Server categories stored by getClassify before it calls initViewVp; the non-certified branch
     * of initViewVp builds its titles and pages from this list.
     */
    private ArrayList<CategoryEntity> categoryEntities;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // 注册框架内部的消息总线，方便用于内部订阅外部
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        // postEnterpriseConfirm runs first and, with no token, calls freshData straight away; its
        // requests answer through callbacks, and getBanner's callback leaves the banner unchanged
        // while imgList, created by setBanner below, is null.
        super.initView();
        //先进行企业信息的加载，予以区分首页显示的内容
        postEnterpriseConfirm("");
        onViewCreated();
        setBanner();
        initShow();
        fragment = this;
        // Maps the stored area code to the label in the city selector; any code other than the two
        // town codes gets the same label as BASE. onMessageEventMainThread repeats this mapping
        // for SP_IS_AREA, so both copies must change together.
        if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
            tv_select_city.setText("隆阳区");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
            tv_select_city.setText("瓦窑镇");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
            tv_select_city.setText("潞江镇");
        } else {
            tv_select_city.setText("隆阳区");
        }

        // Turns the whole window grey while the current epoch second is below a fixed cutoff, or
        // when BaseApp's isGray flag is 1: a saturation-0 ColorMatrix on a Paint, set as the decor
        // view's hardware layer paint, removes all color from everything drawn in the window. The
        // REQUEST_HOME_DARK_Fragment event applies the same filter.
        if (System.currentTimeMillis() / 1000 < 1670428800L || BaseApp.getInstance().isGray == 1) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        // Starts with the floating B2B/B2C panel hidden, its buttons disabled and isShowFloatImage
        // false, so the panel appears only after the outer view scrolls past 4300 px and FloatTask
        // runs.
        hideFloatImage();

        // One-shot layout listener that logs the panel's right edge and width against the screen
        // width; it removes itself on its first call because global layout callbacks fire on every
        // layout pass.
        rlt_foalt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("---rlt_foalt-----", rlt_foalt.getRight() + "--------" + rlt_foalt.getWidth() + "--------" + UiUtils.getScreenWidth(mContext));
                //用remove的方法，要不然会一直回调这个onGlobalLayout()
                rlt_foalt.getViewTreeObserver().removeOnGlobalLayoutListener(this);


            }
        });
    }

    /**
     * Chooses how the category pager is built and reloads the other sections. With a token and a
     * certified enterprise the eight fixed tabs are built at once; otherwise getClassify fetches
     * server categories and builds the tabs when they arrive. Totals and banner are requested in
     * both cases. It is called by every outcome of postEnterpriseConfirm and by the SP_IS_AREA
     * event.
     */
    private void freshData() {
        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && isEnterpriseConfirm) {
            initViewVp();
            LogUtils.e("-----freshData--------","登录企业认证");
        } else {
            getClassify();
            LogUtils.e("------freshData-------","未登录 || 普通");
        }

        getTransactionData();
        getBanner();
    }

    /**
     * Banner image paths; created by setBanner, refilled by getBanner and set to null by
     * onDestroy, which is also the signal for getBanner to drop late answers. Banner taps check
     * its size.
     */
    private ArrayList<String> imgList;

    /**
     * Fetches banner entries and shows their images. Unlike the other requests here, any code of 0
     * or more counts as success. An empty or null data list leaves the current images in place,
     * and both success and failure clear the refresh spinner.
     */
    private void getBanner() {
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(MainFragmentService.class).getSecondHouseList(), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<BannerEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<BannerEntity>> response) {
                mRefresh.setRefreshing(false);
                if (response.getCode() >= 0) {
                    if (response.getData() != null) {
                        // imgList is refilled in place: setBanner creates it and onDestroy sets it
                        // to null, so an answer that arrives after onDestroy is dropped.
                        if (response.getData().size() > 0 && imgList != null) {
                            Gson gson = new Gson();
                            Log.e(TAG, "======getSecondHouseList===" + GsonUtils.formatJson(gson.toJson(response.getData())));
                            imgList.clear();

                            for (BannerEntity bannerEntity : response.getData()) {
                                imgList.add(bannerEntity.getImage());
                            }

                            // update swaps in the image list and start restarts the carousel with
                            // it; the same list object is passed each time, refilled in place.
                            banner.update(imgList);
                            banner.start();
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                mRefresh.setRefreshing(false);
                LogUtils.e(TAG, "=========" + message);
            }
        });
    }

    /**
     * Timer task that shows the floating panel. Timer tasks run on the timer's own thread and
     * views may be changed only on the main thread, so the work is posted through runOnUiThread.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            //线程中刷新UI操作
            getActivity().runOnUiThread(() -> {
                showFloatImage();
            });
        }
    }

    /**
     * Configures the top banner: creates imgList, sets an entry animation with overshoot, the
     * Glide loader, the zoom-out page transformer, a 3000 ms autoplay delay and the listeners that
     * track the current page and handle taps. Images arrive later through getBanner.
     */
    private void setBanner() {
        imgList = new ArrayList<>();
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.banner_anim);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        banner.setAnimation(scaleAnimation);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(position -> {
            Log.e(TAG, "====setBannersetBanner==position===" + position);

            LogUtils.e(TAG, "====setBannersetBanner==position===" + position);
            // Taps act only on page 0 and only when more than one image is loaded: with three
            // images and page 0 showing, a tap opens the mini-program dialog; with one image, or
            // on page 1, nothing happens.
            if (bannerIndex == 0) {
                if (imgList.size() > 1) {
                    alertShowJump("即将为您跳转微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_1", "pages/webview_active");
                }
            }

        });
        banner.setBannerAnimation(Transformer.ZoomOut);
        banner.setIndicatorGravity(5);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                bannerIndex = index;
                Log.e(TAG, "====setOnPageChangeListener=position===" + index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.isAutoPlay(true); //自动轮播
        banner.setDelayTime(3000); //图片轮播时间
    }

    /**
     * Loads each banner entry, the image string stored by getBanner, with Glide into the page's
     * ImageView, center-cropped to fill it; the class is static because it needs no fragment
     * state.
     */
    private static class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(path).into(imageView);
        }
    }


    /**
     * Builds the market section: eight fragments and eight tabs in the same order, so tab index i
     * maps to MarketpagerList entry i and tag marketPagerTitles[i]. The first three pages are
     * MarketLayoutFragment with classifyId 1 to 3; the other five are separate NLDZFragment
     * instances. It runs once from initView; a second call would append eight more fragments and
     * tabs.
     */
    private void onViewCreated() {


        MarketpagerList.add(marketLayoutFragment(1));
        MarketpagerList.add(marketLayoutFragment(2));
        MarketpagerList.add(marketLayoutFragment(3));

        MarketpagerList.add(new NLDZFragment());
        MarketpagerList.add(new NLDZFragment());
        MarketpagerList.add(new NLDZFragment());
        MarketpagerList.add(new NLDZFragment());
        MarketpagerList.add(new NLDZFragment());

        market_tabView.addTab(new BiscuitTabView.Tab("生鲜集市", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("矿产资源", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("建材物资", 0, 0, 0, 0));

        market_tabView.addTab(new BiscuitTabView.Tab("禽畜交易", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("农粮大宗", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("智慧工地", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("专业市场", 0, 0, 0, 0));
        market_tabView.addTab(new BiscuitTabView.Tab("对外贸易", 0, 0, 0, 0));

        // The listener is attached before build(), so it is in place whenever the tab view first
        // reports a selection.
        market_tabView.addOnTabChangeListener(this);
        market_tabView.build();
    }

    // 市场行情分类页：1 生鲜集市，2 矿产资源，3 建材物资
    private static Fragment marketLayoutFragment(int classifyId) {
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classifyId);
        Fragment fragment = new MarketLayoutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTabChange(BiscuitTabView.TabItemLayout oldLayout, BiscuitTabView.TabItemLayout newLayout, BiscuitTabView.Tab tab, int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment mPendingFragment = fragmentManager.findFragmentByTag(marketPagerTitles[index]);
        if (mPendingFragment == null) {
            mPendingFragment = MarketpagerList.get(index);
            if (activeFragment == null) {
                fragmentTransaction.add(R.id.market_fragmentContainer, mPendingFragment, marketPagerTitles[index]);
            } else {
                fragmentTransaction.hide(activeFragment).add(R.id.market_fragmentContainer, mPendingFragment, marketPagerTitles[index]);
            }
        } else {
            if (activeFragment != null) {
                fragmentTransaction.hide(activeFragment).show(mPendingFragment);
            }
        }
        activeFragment = mPendingFragment;
        // activeFragment is updated before the commit so the next change hides the right fragment;
        // each switch becomes its own back-stack entry of the child fragment manager.
        fragmentTransaction.addToBackStack(null).commit();
    }



    /**
     * Loads the trade totals and reorders them for the two-row strip. Only code 200 with data is
     * used; the answer must hold at least 16 entries, since indices up to 15 are read, and entries
     * beyond the sixteenth are ignored.
     */
    private void getTransactionData() {
        RetrofitPresenter.request(RetrofitPresenter.createRecordAPi(MainFragmentService.class).getTotalAmounts(), new RetrofitPresenter.IResponseListener<BaseResponse<List<TransactionDataEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TransactionDataEntity>> response) {
                // Progress dialog and refresh spinner are cleared before the code is checked, so
                // they clear on any answer delivered to onSuccess, including ones whose code is
                // not 200.
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                if (response.getCode() == 200) {
                    if (response.getData() != null) {

                        List<TransactionDataEntity> transactionDatas = response.getData();
                        // Output slot i takes input 0, 4, 1, 5, 2, 6, 3, 7, then 8, 12, 9, 13, 10,
                        // 14, 11, 15: each group of eight interleaves its first four with its last
                        // four. If the two-row grid places consecutive items in alternate rows,
                        // inputs 0–3 and 8–11 land in one row and 4–7 and 12–15 in the other.
                        list = new ArrayList<>();
                        list.add(0, transactionDatas.get(0));
                        list.add(1, transactionDatas.get(4));
                        list.add(2, transactionDatas.get(1));
                        list.add(3, transactionDatas.get(5));
                        list.add(4, transactionDatas.get(2));
                        list.add(5, transactionDatas.get(6));
                        list.add(6, transactionDatas.get(3));
                        list.add(7, transactionDatas.get(7));
                        list.add(8, transactionDatas.get(8));
                        list.add(9, transactionDatas.get(12));
                        list.add(10, transactionDatas.get(9));
                        list.add(11, transactionDatas.get(13));
                        list.add(12, transactionDatas.get(10));
                        list.add(13, transactionDatas.get(14));
                        list.add(14, transactionDatas.get(11));
                        list.add(15, transactionDatas.get(15));

                        logisticsAdapter();

                    }
                }
            }

            @Override
            public void onFail(String message) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        danceOne = true;
        ((HomeActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        int location[] = new int[2];
        indicator.getLocationOnScreen(location);
        LogUtils.e("y>>", location[1] + "");
    }


    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);
        tvScan.setOnClickListener(this);
        tvSource.setOnClickListener(this);
        tvMonitor.setOnClickListener(this);
        tvChain.setOnClickListener(this);
        tvMainCollection.setOnClickListener(this);
        tvMainSale.setOnClickListener(this);
        tvMainSransport.setOnClickListener(this);
        tvMainStorehome.setOnClickListener(this);
        tvMainWalk.setOnClickListener(this);
        tvMainBanking.setOnClickListener(this);
        tvMainBidding.setOnClickListener(this);
        tvMainLife.setOnClickListener(this);
        tvMainShopping.setOnClickListener(this);
        tvMainMore.setOnClickListener(this);
        search.setOnClickListener(this);
        tvChain.setOnClickListener(this);
        tv_select_city.setOnClickListener(this);
        tv_look_market_quotations.setOnClickListener(this);
        tv_main_school_supply.setOnClickListener(this);

        tv_main_insurance.setOnClickListener(this);
        fragment_main_aboutus.setOnClickListener(this);
        tv_main_physical_examination.setOnClickListener(this);
        banner_top_empty.setOnClickListener(this);
        tv_digital_rights.setOnClickListener(this);
        lil_search.setOnClickListener(this);
        rtl_integrated_payment.setOnClickListener(this);

        lil_main_curry_coin.setOnClickListener(this);
        lil_main_lottery.setOnClickListener(this);
        lil_main_shop.setOnClickListener(this);
        lil_main_online_payment.setOnClickListener(this);
        lil_main_home_service.setOnClickListener(this);
        rlt_main_repair_report.setOnClickListener(this);
        rlt_main_owner_decision.setOnClickListener(this);

        bit_b2b.setOnClickListener(this);
        bit_b2c.setOnClickListener(this);

        tv_main_wisdom_dog.setOnClickListener(this);
        tv_main_environmental_protection.setOnClickListener(this);
        tv_main_property.setOnClickListener(this);
        tv_main_work_help.setOnClickListener(this);
        tv_main_jiaoyu.setOnClickListener(this);

    }

    /**
     * Builds the shortcut grid: two DiamondFragment pages created with ids "0" and "1", shown in a
     * pager with a depth transformer, plus a row of dot images bound to it. Selecting the second
     * page grows the pager from 230 dp to 300 dp, and selecting the first shrinks it back.
     */
    private void initShow() {


        pagerList = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            pagerList.add(DiamondFragment.newInstance(String.valueOf(i)));
        }

        ZhspagerAdapter adapter = new ZhspagerAdapter(getChildFragmentManager());
        gridViewpager.setAdapter(adapter);
        gridViewpager.setPageTransformer(true, new DepthPageTransformer());


        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pagerList == null ? 0 : pagerList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());

                View customLayout = View.inflate(getActivity(), R.layout.item_indicator_container, null);
                ImageView iv_image = customLayout.findViewById(R.id.iv_image);
                iv_image.setImageResource(R.drawable.point_unfocused);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        iv_image.setVisibility(View.VISIBLE);
                        // At density 3, 230 dp is 690 px and 300 dp is 900 px: choosing page 1
                        // sets the params to 900 px and starts an animator that rewrites the
                        // height from 690 to 900 px frame by frame, ending at the same value; page
                        // 0 gets the reverse, 900 to 690 px.
                        if (index == 1) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridViewpager.getLayoutParams();
                            layoutParams.height = UiUtils.dip2px(context, 300);
                            changeViewHeightAnimatorStart(gridViewpager, UiUtils.dip2px(context, 230), UiUtils.dip2px(context, 300));
                            gridViewpager.setLayoutParams(layoutParams);
                            iv_image.setImageResource(R.drawable.point_focused);
                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridViewpager.getLayoutParams();
                            layoutParams.height = UiUtils.dip2px(context, 230);
                            changeViewHeightAnimatorStart(gridViewpager, UiUtils.dip2px(context, 300), UiUtils.dip2px(context, 230));
                            gridViewpager.setLayoutParams(layoutParams);
                            iv_image.setImageResource(R.drawable.point_unfocused);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // The dot of a page that loses selection is hidden altogether, and
                        // onSelected makes the chosen page's dot visible again.
                        iv_image.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No line indicator is drawn; the dot images inside the title views mark the
                // current page.
                return null;
            }
        });
        indicatorContainer.setNavigator(commonNavigator);
        // Binding makes page scrolls and selections of the grid pager drive the title views'
        // onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(indicatorContainer, gridViewpager);
    }

    /**
     * Serves the grid pages from pagerList; as a FragmentPagerAdapter it keeps created fragments
     * in the child manager instead of destroying them when they leave the screen. Titles come from
     * viewPagerTitles by position.
     */
    class ZhspagerAdapter extends FragmentPagerAdapter {

        public ZhspagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return pagerList.get(position);
        }

        @Override
        public int getCount() {
            return pagerList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return viewPagerTitles[position];
        }


    }

    /**
     * 改变视图View高度的动画效果
     *
     * @param view   改变的View视图
     * @param fromHeight 动画开始的高度，单位：像素
     * @param toHeight   动画结束的高度，单位：像素
     */
    public static void changeViewHeightAnimatorStart(final View view, int fromHeight, int toHeight) {
        if (view == null || fromHeight < 0 || toHeight < 0) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        valueAnimator.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_main_home_search:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "");
                break;
            case R.id.tv_scan:
                // Needs camera and all-files storage access; startScan runs only when every
                // requested permission is granted, and a partial grant ends without any message.
                XXPermissions.with(this)
                        // 申请摄像头
                        .permission(Permission.CAMERA)
                        // 申请文件读写权限
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        // 设置权限请求拦截器
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (!allGranted) {
                                    return;
                                }
                                startScan();
                            }
                        });

                break;


            case R.id.tv_digital_rights:
                // Same flow as lil_main_curry_coin: both location permissions, then a location
                // lookup whose result opens WebloadActivity.
                requestLocationPermission();
                break;
            case R.id.tv_source:
                // Requires both a user id and a token; serOrderId in the shared BaseApp is reset
                // to 0 before the payment screen opens.
                if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().userId) && !StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    BaseApp.getInstance().serOrderId = 0;
                    IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 1);
                } else {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                break;
            case R.id.tv_monitor:
                if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().userId) && !StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivity(mContext, StatisticsActivity.class);
                } else {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                break;
            case R.id.tv_chain://产业链
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                } else {
                    IntentUtil.get().goActivity(mContext, IndustryChainActivity.class);
                }
                break;
            case R.id.banner_top_empty:

                // Same rule as the banner's own tap listener: acts only on page 0 with more than
                // one image loaded. The scroll listener hides this view while the outer view is at
                // its bottom.
                if (bannerIndex == 0) {
                    if (imgList.size() > 1) {
                        alertShowJump("即将为您跳转端阳花街微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_2", "");
                    }
                }

                break;

            case R.id.fragment_main_aboutus:
                alertShowJump("即将为您跳转多经商业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_1", "/packageC/mobile-vendor/pages/index/index");
                break;

            case R.id.tv_look_market_quotations:
                IntentUtil.get().goActivity(mContext, MarketHomeActivity.class);

                break;
            case R.id.tv_main_collection:
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 1);
                break;
            case R.id.tv_main_sale:

                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 2);

                break;
            // Logged-in users are asked for camera, storage and both location permissions
            // together; only when all are granted does getLocationTransportation look up the
            // position and open the transport screen.
            case R.id.tv_main_transport://智慧物流
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {

                    XXPermissions.with(this)
                            // 申请摄像头
                            .permission(Permission.CAMERA)
                            // 申请文件读写权限
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)

                            // 申请位置权限
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            // 设置权限请求拦截器
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (!allGranted) {
                                        return;
                                    }
                                    getLocationTransportation();
                                }
                            });
                }
                break;
            case R.id.tv_main_storehome:

                // Logged-in users need both location permissions before SmartHouseEntryActivity
                // opens; unlike the transport case, no location lookup happens here.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {

                    XXPermissions.with(this)
                            // 申请位置权限
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            // 设置权限请求拦截器
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (!allGranted) {
                                        return;
                                    }
                                    IntentUtil.get().goActivity(mContext, SmartHouseEntryActivity.class);
                                }
                            });
                }
                break;
            case R.id.tv_main_walk:
                IntentUtil.get().goActivity(mContext, WalkActivity.class);
                break;
            case R.id.tv_main_banking:
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 711);
                break;
            case R.id.tv_main_bidding:// 竞价大厅
                alertShowJump("即将为您跳转商圈微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_1", "packageG/platform-coupon-offline/pages/index/index");
                break;
            case R.id.tv_main_life:
                IntentUtil.get().goActivity(mContext, LifeActivity.class);
                break;
            case R.id.tv_main_shopping:
                IntentUtil.get().goActivity(mContext, MainActivity.class);
                break;
            case R.id.tv_main_more:
                IntentUtil.get().goActivityObj(mContext, AppCenterActivity.class, "more");
                break;
            case R.id.tv_select_city:
                IntentUtil.get().goActivityObj(mContext, AreaSwitchActivity.class, 0);
                break;

            case R.id.tv_main_school_supply:
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 110);


                break;

            case R.id.tv_main_insurance:
                alertShowJump("即将为您跳数字乡镇微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_3", "");
                break;

            case R.id.tv_main_physical_examination:
                IntentUtil.get().goActivity(mContext, AttractInvestmentEntryActivity.class);
                break;


            case R.id.lil_search:
                IntentUtil.get().goActivityObj(mContext, SearchActivity.class, "");

                break;

            case R.id.rtl_integrated_payment:
                // Same gate and reset as tv_source: both user id and token are required, and
                // serOrderId is set to 0 before IntegratedPaymentActivity opens with 1.
                if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().userId) && !StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    BaseApp.getInstance().serOrderId = 0;
                    IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 1);
                } else {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                }
                break;


            case R.id.lil_main_curry_coin:

                requestLocationPermission();
                break;
            case R.id.lil_main_lottery:

                alertShowJump("即将为您跳转示例悦付微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_4", "pages/raffle/index");
                break;

            case R.id.lil_main_shop:
                // Opens the B2C entry screen with empty shop, product and sku extras, the same
                // launch as the bit_b2c button below.
                Intent intentB2C = new Intent(mContext, B2CEntryActivity.class);
                intentB2C.putExtra("shopId", "");
                intentB2C.putExtra("productId", "");
                intentB2C.putExtra("skuId", "");
                startActivity(intentB2C);
                break;
            case R.id.lil_main_online_payment:
                // Property-service pages carry the token and user id as query parameters in the
                // mini-program path, so a missing token sends the user to login first;
                // alertShowJump logs such paths without their query part.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_5", "/page_subject/payOnLine/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }

                break;
            case R.id.lil_main_home_service:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_5", "/pages/housekeepService/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }
                break;

            case R.id.rlt_main_repair_report:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_5", "/page_subject/reportRepair/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }
                break;

            case R.id.rlt_main_owner_decision:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_5", "/page_subject/decision/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }
                break;

            case R.id.bit_b2b:
                IntentUtil.get().goActivity(mContext, MainActivity.class);
                break;
            case R.id.bit_b2c:
                Intent intent = new Intent(mContext, B2CEntryActivity.class);
                intent.putExtra("shopId", "");
                intent.putExtra("productId", "");
                intent.putExtra("skuId", "");
                startActivity(intent);
                break;

            case R.id.tv_main_wisdom_dog:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧养犬微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_1", "packageF/dog-service/pages/index/index");
                }
                break;

            case R.id.tv_main_property:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_5", "pages/index/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }
                break;

            case R.id.tv_main_jiaoyu:
                IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 15100);
                break;

            case R.id.tv_main_environmental_protection:
                alertShowJump("即将为您跳转再生资源微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_6", "");
                break;

            case R.id.tv_main_work_help:
                alertShowJump("即将为您跳转就业帮微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_7", "");
                break;
        }

    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            danceOne = true;
            postEnterpriseConfirm("");
            EventBus.getDefault().post(new MarketMessageEntity(true));
        }, 800);
    }

    /**
     * Asks the server for the shop of the current buyer, sending buyerUserId as an int in the
     * request body, and routes by the answer code; a failed request shows its message in a toast.
     */
    private void apostMgrEnterpriseGetShopInfo() {

        LogUtils.e(TAG, "------buyerUserId--------" + BaseApp.getInstance().buyerUserId);
        RequestBody body = RequestBodyBuilder.getBuilder()
                .add("buyerUserId", BaseApp.getInstance().buyerUserId.intValue())
                .build();
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).apostMgrEnterpriseGetShopInfo(body), new RetrofitPresenter.IResponseListener<BaseResponse<ShopInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ShopInfoEntity> response) {
                // 200 opens OpenShopSuccessActivity and 40011 opens NewOpenShopActivity. 40017 and
                // 40015 show a dialog leading to certification. Any other code toasts the server
                // message.
                if (response.getCode() == 200) {
                    IntentUtil.get().goActivity(mContext, OpenShopSuccessActivity.class);
                } else if (response.getCode() == 40011) {
                    IntentUtil.get().goActivityObj(mContext, NewOpenShopActivity.class, 0);
                } else if (response.getCode() == 40017) {
                    alertMShow("您还不是企业用户，请先进行企业认证!");
                } else if (response.getCode() == 40015) {
                    alertMShow("企业认证失败，请先进行企业认证!");
                } else {
                    showCenterToast(response.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                showCenterToast(message);
                LogUtils.e(TAG, "=========" + message);
            }
        });
    }

    /**
     * Confirming always opens BasicInformationActivity; cancel only closes the dialog.
     */
    public void alertMShow(String message) {
        myDialog.setGone().setTitle("提示").setMsg(message).setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.get().goActivity(mContext, BasicInformationActivity.class);
            }
        }).show();
    }


    /**
     * 开始扫描
     */
    private void startScan() {
        // Started through the activity, so the result goes to the activity's onActivityResult with
        // REQUEST_CODE_SCAN_ONE, not to this fragment.
        getActivity().startActivityForResult(new Intent(mContext, ScaningActivity.class), BaseCommonConstants.REQUEST_CODE_SCAN_ONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when at least two results come back, the first two are both granted, and the
        // request code is CAMERA_REQ_CODE. The scanner is then started from the activity with REQUEST_CODE_SCAN_ONE.
        if (permissions == null || grantResults == null || grantResults.length < 2) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == BaseCommonConstants.CAMERA_REQ_CODE) {
                getActivity().startActivityForResult(new Intent(mContext, ScaningActivity.class), BaseCommonConstants.REQUEST_CODE_SCAN_ONE);
            }
        }
    }


    /**
     * Shows the reordered totals in a horizontal staggered grid with two rows, each card animating
     * its number, and links the SeekBar to the grid's horizontal scroll as a position bar. Each
     * call creates a new adapter over the current list.
     */
    private void logisticsAdapter() {

        recyclerView_transaction.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

        commentAdapter = new CommentAdapter<TransactionDataEntity>(R.layout.item_main_transction_data, list) {
            @Override
            public void setViewData(BaseViewHolder holder, final TransactionDataEntity entity, int position) {
                BiscuitLinearLayout ll_card_btn = holder.getView(R.id.ll_card_btn);
                DancingNumberView bg_main_total_value = holder.getView(R.id.bg_main_total_value);
                TextView bg_main_total_unit = holder.getView(R.id.bg_main_total_unit);
                TextView bg_main_total_title = holder.getView(R.id.bg_main_total_title);
                TextView bg_main_total_acronym = holder.getView(R.id.bg_main_total_acronym);


                DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
                width = metric.widthPixels;  // 屏幕宽度（像素）
                //增加自适应宽度布局
                ll_card_btn.setMinimumWidth((width - UiUtils.dip2px(mContext, 32)) / 4);

                bg_main_total_value.setText(entity.getValue());
                bg_main_total_value.setTypeface(mTfDinMedium);
                bg_main_total_title.setText(entity.getTitle());
                bg_main_total_acronym.setText(entity.getAcronym());
                bg_main_total_unit.setText(entity.getUnit());
                //设置动态数字的格式
                if (position == 0 || position == 2 || position == 4 || position == 5) {
                    bg_main_total_value.setFormat("%.0f");
                } else {
                    bg_main_total_value.setFormat("%.2f");
                }

                if (bg_main_total_value.getText().toString() != null) {
                    // Each bind replays a 500 ms counting animation toward the bound value.
                    bg_main_total_value.setDuration(500);
                    bg_main_total_value.dance();
                }
            }

            @Override
            public void setEvent(BaseViewHolder holder, TransactionDataEntity entity, int position) {
                holder.getView(R.id.ll_card_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };

        recyclerView_transaction.setAdapter(commentAdapter);


        // Zero padding and thumb offset let the thumb travel across the full bar width, so
        // progress maps straight onto the bar.
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setThumbOffset(0);

        recyclerView_transaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int widthPixels = recyclerView_transaction.computeHorizontalScrollExtent(); // 可见区域宽度
                int computeHorizontalScrollRange = recyclerView_transaction.computeHorizontalScrollRange();// 总长度
                int computeHorizontalScrollOffset = recyclerView_transaction.computeHorizontalScrollOffset();// 当前滚动位置


                LogUtils.i("dx------", computeHorizontalScrollRange + "****" + widthPixels + "****" + computeHorizontalScrollOffset);

                GradientDrawable thumbDrawable = (GradientDrawable) seekBar.getThumb();

                // Maximum is the scrollable distance and progress the current offset. Example: a
                // range of 3000 px and a visible extent of 1000 px give a maximum of 2000; at
                // offset 500 the thumb sits a quarter of the way along. A callback with dx 0 puts
                // the thumb back at the start.
                seekBar.setMax(computeHorizontalScrollRange - widthPixels);
                if (dx == 0) {
                    seekBar.setProgress(0);
                } else if (dx > 0) {
                    LogUtils.i("dx------", "右滑");
                    seekBar.setProgress(computeHorizontalScrollOffset);
                } else if (dx < 0) {
                    LogUtils.i("dx------", "左滑");

                    seekBar.setProgress(computeHorizontalScrollOffset);
                }
            }
        });

    }

    /**
     * Asks the server for the user's enterprise record and always continues with freshData: code
     * 200 with data sets isEnterpriseConfirm, while another code, empty data or failure clears it.
     * With no token the request is skipped and freshData runs with the flag as it was; freshData
     * also checks the token, so such users get the server category tabs. The str argument may
     * carry JSON whose qrcode opens an order as buyer; every caller in this class passes an empty
     * string.
     */
    private void postEnterpriseConfirm(String str) {
        Log.e(TAG, "OkHttp: -----postEnterpriseConfirm---");
        Log.e(TAG, "OkHttp: -----postEnterpriseConfirm--1111-" + StringUtils.isEmptyAndNull(BaseApp.getInstance().Token));
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            freshData();
            return;
        }
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).postEnterpriseConfirm(), new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<EntterPriseInfoEntity> response) {
                Gson gson = new Gson();
                Log.e(TAG, "OkHttp: -----postEnterpriseConfirm---" + GsonUtils.formatJson(gson.toJson(response)));
                if (response.getCode() == 200) {
                    if (response.getData() != null) {

                        isEnterpriseConfirm = true;
                        freshData();

                        if (!isEnterpriseConfirm) {
                            alertMShow("您还不是企业用户，请先进行企业认证!");
                            return;
                        }

                        if (!StringUtils.isEmptyAndNull(str)) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // getString throws JSONException when the qrcode key is absent,
                                // caught below; an empty qrcode opens nothing.
                                String qrcode = jsonObject.getString("qrcode"); // 获取二维码内容

                                if (!"".equals(qrcode)) {
                                    Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "buyer");
                                    bundle.putString("data", qrcode);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        isEnterpriseConfirm = false;
                        freshData();
                    }
                } else {
                    isEnterpriseConfirm = false;
                    freshData();
                }
            }

            @Override
            public void onFail(String message) {
                isEnterpriseConfirm = false;
                freshData();
            }
        });

    }

    //初始化商品分类标签页
    private void initViewVp() {

        // Builds the category section: sizes its pager to the screen once the indicator is laid
        // out, attaches the scroll listener that drives the floating panel and the lock/unlock
        // events, and fills titles and pages either from the fixed certified list or from
        // categoryEntities. Each call creates a new adapter and navigator; the login and scan
        // events detach the old ones before the rebuild.
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        int w_screen = metric.widthPixels;  // 屏幕宽度（像素）
        int h_screen = metric.heightPixels;  // 屏幕高度（像素）
        int height = UiUtils.getNavigationHeight(mContext);
        int statusBarHeight = UiUtils.getStatusBarHeight(mContext);

        Log.i(TAG, height + "");

        // Runs after the indicator has a measured height, since getHeight returns 0 before layout;
        // the listener then removes itself so the height is set once.
        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    //获得指示器的高度
                    int indicatorHeight = indicator.getHeight();
                    // The category ViewPager is sized to fill the screen below the indicator:
                    // screen height minus indicator height minus a fixed 170dp, plus
                    // statusBarHeight. At 2340 px screen height, a 120 px indicator, density 3
                    // (170dp = 510 px) and 90 px for that bar, this gives 2340 − 120 − 510 + 90 =
                    // 1800 px.
                    int relative_height = UiUtils.dip2px(mContext, 170);
                    //参考高度h_screen，动态调整ViewPager的高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) notConflictViewPager.getLayoutParams();
                    layoutParams.height = (h_screen - indicatorHeight - relative_height +
                            statusBarHeight);

                    // When Utils.isMIUI() is true the status bar height is subtracted instead of
                    // added: the same example gives 2340 − 120 − 510 − 90 = 1620 px.
                    if (Utils.isMIUI()) {
                        layoutParams.height = (h_screen - indicatorHeight - relative_height -
                                statusBarHeight);
                    }
                    notConflictViewPager.setLayoutParams(layoutParams);

                    //删除该监听，因为该监听会被重复调用。
                    indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reacts to vertical scroll of the outer view in two independent ways: past 4300 px it
        // schedules the floating panel to show 500 ms later, and below that it hides a shown
        // panel; it also reports whether the view has reached its bottom as "unlock" or "lock".
        svscrollouter.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            Log.e(TAG, "onScrollChange: " + scrollX + "-scrollY--" + scrollY + "----" + oldScrollX + "--oldScrollY-" + oldScrollY + "-----isShowFloatImage----" + isShowFloatImage);
            if (scrollY == recyclerView_transaction.getTop()) {
                LogUtils.i("TAG>>", "onScrollChange: " + "------top-------");
            }

            if (scrollY == 0) {
                LogUtils.i(TAG, "TOP SCROLL");
            }

            // Example: scrolling to 4350 with the panel hidden schedules FloatTask, replacing any
            // pending one; scrolling back to 4000 while the panel is shown calls hideFloatImage.
            if (scrollY > 4300) {

                if (!isShowFloatImage) {
                    long l = System.currentTimeMillis();
                    // One pending show at a time: a newer scroll event replaces the earlier timer.
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    timer.schedule(new FloatTask(), 500);
                }


            } else {
                if (isShowFloatImage) {
                    hideFloatImage();
                }

            }

            boolean mCanScrollDown = v.canScrollVertically(1);
            boolean mCanScrollUp = v.canScrollVertically(-1);
            int scrollH = UiUtils.dip2px(mContext, 124);

            // Bottom test with 1 dp of slack: with a 6000 px content child, a 2000 px view and
            // density 3, the limit is 6000 − 2000 − 3 = 3997, so scrollY 3998 counts as bottom. A
            // Messagescroll is posted on every scroll event, not just when the state flips.
            if (scrollY > svscrollouter.getChildAt(0).getMeasuredHeight() - svscrollouter.getMeasuredHeight() - UiUtils.dip2px(mContext, 1)) {
                LogUtils.i(TAG, "BOTTOM SCROLL");
                scroll = "unlock";
                LogUtils.i(TAG, scroll);

                banner_top_empty.setVisibility(View.GONE);

                EventBus.getDefault().post(new Messagescroll(scroll));
            } else {
                LogUtils.i(TAG, "NO BOTTOM SCROLL");

                scroll = "lock";
                LogUtils.i(TAG, scroll);

                banner_top_empty.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new Messagescroll(scroll));

            }
        });


        mFragmentList = new ArrayList<>();
        newTabLists = new ArrayList<>();
        // Category id strings for the eight fixed tabs, read by index alongside mDataList; the
        // first entry joins two ids in one string, and each string is handed unchanged to a
        // GoodsRecommendFragment.
        String[] categoryIds = {"1279,1617", "1333", "1294", "1661", "0", "0", "0", "0"};
        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && isEnterpriseConfirm) {
            newTabLists = mDataList;
            mFragmentList.clear();
            for (int i = 0; i < 8; i++) {
                String id = categoryIds[i];
                mFragmentList.add(new GoodsRecommendFragment(id));
            }
        } else {
            mFragmentList.clear();
            // Reached only from getClassify's success path, because freshData calls initViewVp
            // directly only under the same token and certification test checked above; getClassify
            // stores categoryEntities first, so the list is set here.
            for (CategoryEntity category : categoryEntities) {

                newTabLists.add(category.getCategoryName());
                mFragmentList.add(new GoodsRecommendB2CFragment(category.getId()));
            }
        }
        LogUtils.e(TAG, "======categoryEntities====newTabLists===" + newTabLists.toString());
        LogUtils.e(TAG, "======categoryEntities=======" + mFragmentList.toString());


        // A new adapter is created on each build and set on the pager, replacing any earlier one.
        tabMyadapter = new Myadapter(getChildFragmentManager());
        notConflictViewPager.setAdapter(tabMyadapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode off lets each title keep its own width and the title row scroll, instead of
        // dividing the indicator's width equally among the tabs.
        commonNavigator.setAdjustMode(false);
        commonNavigator.notifyDataSetChanged();
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            long currentTime = 0;

            @Override
            public int getCount() {
                // 标签数和标题与页面一致：企业用户为 mDataList，其余为服务器的分类名
                return newTabLists == null ? 0 : newTabLists.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(mContext);
                commonPagerTitleView.setContentView(R.layout.item_indicator_title_main);
                TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_indicator_title);
                BiscuitLinearLayout tv_indicator_bg = commonPagerTitleView.findViewById(R.id.tv_indicator_bg);
                TextView tvTitle2 = commonPagerTitleView.findViewById(R.id.tv_indicator_title2);
                View right_line = commonPagerTitleView.findViewById(R.id.right_line);
                tvTitle.setText(newTabLists.get(index));
                // The divider after the last title is made INVISIBLE, which keeps its space in the
                // layout.
                if (newTabLists.size() - 1 == index) {
                    right_line.setVisibility(View.INVISIBLE);
                }


                // Subtitles appear only for certified users, whose tabs come from mDataList, so
                // index stays within the eight subtitles.
                if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && isEnterpriseConfirm) {
                    tvTitle2.setVisibility(View.VISIBLE);
                    tvTitle2.setText(mDataListTilte.get(index));
                } else {
                    tvTitle2.setVisibility(View.GONE);
                }

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {

                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                        //粗体
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle.setTextColor(getResources().getColor(R.color.tv_gray_303133));
                        tvTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvTitle2.setTextColor(getResources().getColor(R.color.color_1449CE));

                        // Selected tab: bold 15 sp dark title, accent subtitle, and the background
                        // panel behind the title shown only for certified users. On deselection
                        // the panel becomes INVISIBLE for them, keeping its space so the tab does
                        // not change size, and GONE for everyone else.
                        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && isEnterpriseConfirm) {
                            tv_indicator_bg.setVisibility(View.VISIBLE);
                        } else {
                            tv_indicator_bg.setVisibility(View.GONE);
                        }
                    }

                    @Override

                    public void onDeselected(int index, int totalCount) {
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                        //粗体
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvTitle.setTextColor(getResources().getColor(R.color.tv_gray_606266));
                        tvTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvTitle2.setTextColor(getResources().getColor(R.color.black20));
                        tv_indicator_bg.setBackgroundColor(getResources().getColor(R.color.white));
                        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && isEnterpriseConfirm) {
                            tv_indicator_bg.setVisibility(View.INVISIBLE);
                        } else {
                            tv_indicator_bg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // Tapping a title switches the pager to that page and records the tap time in
                // currentTime.
                commonPagerTitleView.setOnClickListener(v -> {

                    notConflictViewPager.setCurrentItem(index);
                    if (notConflictViewPager.getCurrentItem() == index) {
                        if (System.currentTimeMillis() - currentTime < 300) {
                            currentTime = 0;
                        }
                    }
                    currentTime = System.currentTimeMillis();
                });


                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A wrap-content line indicator is returned but painted transparent, so no
                // underline is visible; the selection shows through title styling and the
                // background panel.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.transparent));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, notConflictViewPager);
        notConflictViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

        });


        // Every rebuild starts on the first tab.
        notConflictViewPager.setCurrentItem(0);
    }

    /**
     * Serves the category pages from mFragmentList; as a state adapter it may destroy off-screen
     * page fragments and keep only their saved state. Its count equals the number of titles in
     * both branches of initViewVp.
     */
    class Myadapter extends FragmentStatePagerAdapter {


        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


    }

    /**
     * Shows a confirmation dialog and, on confirm, launches the release build of the mini program
     * named by wetchID, at path when path is non-empty or at its default page otherwise. The
     * WeChat install check raises a toast, both before the dialog and on confirm, and the dialog
     * and the request go ahead in either case. The request is kept in req and sent through the
     * app-wide api object in BaseApp.
     */
    public void alertShowJump(String msg, String wetchID, String path) {

        if (!AppNameUtil.isWXAppInstalled(getActivity())) {
            ToastUtils.showCenterToast(getActivity(), "请先安装微信");
        }


        myDialog.setGone().setTitle("提示").setMsg(msg).setNegativeButton("取消", null).setPositiveButtonBg("确定", 0xFF1449CE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppNameUtil.isWXAppInstalled(getActivity())) {
                    ToastUtils.showCenterToast(getActivity(), "请先安装微信");
                }
                req = new WXLaunchMiniProgram.Req();
                if (!StringUtils.isEmptyAndNull(path)) {
                    req.path = path;
                }
                // 路径中可能带有 token，只记录不含参数的部分
                String logPath = req.path == null ? null : req.path.split("\\?")[0];
                LogUtils.e(TAG, "---------" + logPath);
                LogUtils.e(TAG, "---------" + req.miniprogramType);
                req.userName = wetchID; //小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                BaseApp.getInstance().api.sendReq(req);
            }
        }).show();
    }

    /**
     * Looks up an account; when the outer code is 200 and the inner code is "0" it offers the mini
     * program with the returned jsonData as path. An inner code other than "0" shows the inner
     * message, and any other outer answer shows the outer message.
     */
    private void getAccountInfo(String account) {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getAccountInfo(account), new RetrofitPresenter.IResponseListener<BaseResponse<CentralKitchenEntity>>() {
            @Override
            public void onSuccess(BaseResponse<CentralKitchenEntity> response) {
                ProgressDialogUtil.dismissProgressDialog();

                if (response.getCode() == 200 && response.getData() != null) {
                    if (response.getData().getCode().equals("0")) {
                        alertShowJump("即将为您跳转示例央厨配送微信小程序，同意请点击“确定”。", "YOUR_MINI_PROGRAM_ID_8", response.getData().getJsonData());
                    } else {
                        showCenterToast(response.getData().getMsg());
                    }
                } else {
                    showCenterToast(response.getMsg());
                }

            }

            @Override
            public void onFail(String message) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(message);
            }
        });
    }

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

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        if (imgList != null) {
            imgList.clear();
            imgList = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {

        LogUtils.e(TAG, "======MainThread=======" + event.getMessage());
        if ("REQUEST_HOME_DARK_Fragment".equals(event.getMessage())) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else if ("SP_IS_AREA".equals(event.getMessage())) {
            if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
                tv_select_city.setText("隆阳区");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
                tv_select_city.setText("瓦窑镇");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
                tv_select_city.setText("潞江镇");
            } else {
                tv_select_city.setText("隆阳区");
            }
            freshData();
        } else if ("REQUEST_LOGIN_SUC_ACTIVITY".equals(event.getMessage())) {//登录返回
            // Detaching first leaves no stale titles or pages bound while the new enterprise
            // answer is pending.
            indicator.setNavigator(null);
            notConflictViewPager.setAdapter(null);
            postEnterpriseConfirm("");
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {//扫码
            indicator.setNavigator(null);
            notConflictViewPager.setAdapter(null);
            postEnterpriseConfirm("");
        } else if ("REQUEST_MAIN_SCROLL_END_FRAGMENT".equals(event.getMessage())) {
            if (isShowFloatImage) {
                showFloatImage();
            }
        } else if ("REQUEST_MAIN_SCROLL_END_FRAGMENT".equals(event.getMessage())) {
            if (isShowFloatImage) {
                hideFloatImageTo();
            }
        }
    }


    /**
     * Starts a location lookup; each reported location is stored as longitude and latitude in
     * BaseApp and then opens WebloadActivity with 1200.
     */
    private void getLocation() {
        LogUtils.e(TAG, "latitude-------");
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 未授权时不做拦截，继续定位
        }
        LocationManager locationManager = new LocationManager(getActivity());
        locationManager.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {
                BaseApp.getInstance().longitude = location.getLongitude();
                BaseApp.getInstance().latitude = location.getLatitude();
                LogUtils.e(TAG, "latitude-------" + BaseApp.getInstance().latitude);
                LogUtils.e(TAG, "longitude-------" + BaseApp.getInstance().longitude);
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 1200);
            }
        });
        locationManager.startLocation();
    }

    /**
     * Same lookup as getLocation, but each reported location opens
     * IntelligentTransportationActivity after updating BaseApp's coordinates.
     */
    private void getLocationTransportation() {
        LogUtils.e(TAG, "latitude-------");
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 未授权时不做拦截，继续定位
        }
        LocationManager locationManager = new LocationManager(getActivity());
        locationManager.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {
                BaseApp.getInstance().longitude = location.getLongitude();
                BaseApp.getInstance().latitude = location.getLatitude();
                LogUtils.e(TAG, "latitude-------" + BaseApp.getInstance().latitude);
                LogUtils.e(TAG, "longitude-------" + BaseApp.getInstance().longitude);
                IntentUtil.get().goActivity(mContext, IntelligentTransportationActivity.class);
            }
        });
        locationManager.startLocation();
    }


    /**
     * Asks for fine and coarse location through XXPermissions with the shared interceptor;
     * getLocation runs only when both are granted.
     */
    private void requestLocationPermission() {

        XXPermissions.with(this)

                // 申请位置权限
                .permission(Permission.ACCESS_FINE_LOCATION)

                // 申请位置权限
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request((permissions, allGranted) -> {
                    if (!allGranted) {
                        return;
                    }

                    getLocation();
                });
    }


    /**
     * Fetches goods categories from the B2C domain for users without enterprise certification; a
     * 200 answer with data is stored in categoryEntities before initViewVp builds the tabs from
     * it, and any other answer shows its message. The progress dialog and the refresh spinner are
     * cleared before the isAdded check.
     */
    private void getClassify() {
        RetrofitPresenter.request(RetrofitPresenter.createCommonApi(B2CServices.class, HttpConstants.getB2CDomain()).getClassify(), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<CategoryEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<CategoryEntity>> response) {
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                // An answer that arrives after the fragment left its activity builds no tabs and
                // shows no toast.
                if (!isAdded()) return;
                if (response.getCode() == 200 && response.getData() != null) {
                    categoryEntities = response.getData();
                    initViewVp();
                } else {
                    showCenterToast(response.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                if (isAdded()) showCenterToast(message);
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * True while the floating panel is meant to be on screen; initView sets it false through
     * hideFloatImage and showFloatImage sets it true. The scroll listener reads it to stop
     * scheduling shows once the panel is shown and to hide the panel only when it is marked shown.
     */
    private boolean isShowFloatImage = true;

    /**
     * Hides the floating panel: marks it hidden, disables the panel and both buttons and makes
     * them unclickable, then plays a 300 ms slide of 250 px to the right together with a 500 ms
     * fade to half opacity and sets the panel GONE.
     */
    private void hideFloatImage() {

        isShowFloatImage = false;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 250, 0, 0);//向右移出屏幕
        translateAnimation.setDuration(300);
        bit_b2b.setClickable(false);
        bit_b2c.setClickable(false);

        rlt_foalt.setEnabled(false);
        bit_b2b.setEnabled(false);
        bit_b2c.setEnabled(false);

        rlt_foalt.setClickable(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(500);


        AnimationSet alphaAnimationSet = new AnimationSet(true);
        alphaAnimationSet.setFillAfter(true); // true表示执行完动画后保留执行后的状态
        alphaAnimationSet.addAnimation(translateAnimation);
        alphaAnimationSet.addAnimation(alphaAnimation);

        rlt_foalt.startAnimation(alphaAnimationSet);
        rlt_foalt.setVisibility(View.GONE);

    }

    /**
     * Same hide as hideFloatImage with a 500 ms slide, but isShowFloatImage is left unchanged.
     */
    private void hideFloatImageTo() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 250, 0, 0);//向右移出屏幕
        translateAnimation.setDuration(500);

        bit_b2b.setClickable(false);
        bit_b2c.setClickable(false);

        rlt_foalt.setEnabled(false);
        bit_b2b.setEnabled(false);
        bit_b2c.setEnabled(false);

        rlt_foalt.setClickable(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(500);

        AnimationSet alphaAnimationSet = new AnimationSet(true);
        alphaAnimationSet.setFillAfter(true); // true表示执行完动画后保留执行后的状态
        alphaAnimationSet.addAnimation(translateAnimation);
        alphaAnimationSet.addAnimation(alphaAnimation);

        rlt_foalt.startAnimation(alphaAnimationSet);

        rlt_foalt.setVisibility(View.GONE);

    }

    /**
     * Shows the floating panel: marks it shown, re-enables the panel and both buttons, makes it
     * VISIBLE and slides it in from 250 px to the right while fading from half to full opacity
     * over 300 ms; fillAfter holds it at the final position.
     */
    private void showFloatImage() {

        isShowFloatImage = true;

        TranslateAnimation translateAnimation = new TranslateAnimation(250, 0, 0, 0);//从右侧移入屏幕
        translateAnimation.setDuration(300);

        bit_b2b.setClickable(true);
        bit_b2c.setClickable(true);

        bit_b2b.setEnabled(true);
        bit_b2c.setEnabled(true);

        rlt_foalt.setEnabled(true);

        rlt_foalt.setClickable(true);
        rlt_foalt.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(300);

        AnimationSet alphaAnimationSet = new AnimationSet(true);
        alphaAnimationSet.setFillAfter(true); // true表示执行完动画后保留执行后的状态
        alphaAnimationSet.addAnimation(translateAnimation);
        alphaAnimationSet.addAnimation(alphaAnimation);

        rlt_foalt.startAnimation(alphaAnimationSet);


    }


    /**
     * Launches a mini program at once, with the same request fields as the confirm action of
     * alertShowJump but with no dialog or install check; the request is local and is not kept in
     * req.
     */
    private void showJumpWeiXinPay(String wetchID, String path) {

        WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
        if (!StringUtils.isEmptyAndNull(path)) {
            req2.path = path;
        }

        LogUtils.e("TAG", "---------" + req2.path);
        LogUtils.e("TAG", "---------" + req2.miniprogramType);
        req2.userName = wetchID; //小程序原始id
        req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        BaseApp.getInstance().api.sendReq(req2);

    }
}
