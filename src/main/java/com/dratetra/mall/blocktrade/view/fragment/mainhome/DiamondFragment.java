/*
 * Builds a home screen of service tiles, and routes each tile click to one of several outcomes:
 * opening an in-app screen, sending a logged-out user to the login screen, requesting runtime
 * permissions, calling a backend check, or showing a confirm dialog that launches a WeChat mini
 * program. newInstance stores a state string in the arguments. initData reads that state and fills
 * typeDatas with either the first 10 or all 15 title and icon pairs. initView then uses the same
 * state to hide or show the second bottom row, so it depends on initData having set state first.
 * Login status is read from the token on the shared BaseApp instance, and location results are
 * written back there.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.login.CentralKitchenEntity;
import com.dratetra.mall.blocktrade.mvp.model.user.SearchUserEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.myutils.LocationManager;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.blocktrade.view.activity.home.finance.InsuranceServiceActivity;
import com.dratetra.mall.blocktrade.view.activity.home.industrychain.IndustryChainActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.LifeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.IntegratedPaymentActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.RainPollutionActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.SmartHouseEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.transport.IntelligentTransportationActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.WalkActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.adapter.CommentAdapter;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Description:首页
 */
public class DiamondFragment extends BaseFragment {
    /**
     * Bound to the layout by xUtils view injection; it is null until injection has run, so every
     * listener setup in initListener depends on it having happened.
     */
    @ViewInject(R.id.tv_main_collection)
    private TextView tvMainCollection;
    @ViewInject(R.id.tv_main_sale)
    private TextView tvMainSale;
    @ViewInject(R.id.tv_main_transport)
    private TextView tvMainSransport;
    @ViewInject(R.id.tv_main_storehome)
    private TextView tvMainStorehome;
    @ViewInject(R.id.tv_main_walk)
    private TextView tvMainWalk;
    @ViewInject(R.id.tv_main_banking)
    private TextView tvMainBanking;
    @ViewInject(R.id.tv_main_bidding)
    private TextView tvMainBidding;
    @ViewInject(R.id.tv_main_life)
    private TextView tvMainLife;
    @ViewInject(R.id.tv_main_shopping)
    private TextView tvMainShopping;
    @ViewInject(R.id.lil_bottom)
    private LinearLayout lil_bottom;
    /**
     * Second bottom row, hidden when state is "0" and shown for any other value.
     */
    @ViewInject(R.id.lil_bottom2)
    private LinearLayout lil_bottom2;

    //金融
    @ViewInject(R.id.tv_finance_credit)
    private TextView tv_finance_credit;

    //农畜
    @ViewInject(R.id.tv_main_lyproject)
    private TextView tv_main_lyproject;

    //智慧雨污
    @ViewInject(R.id.tv_main_rain_pollution)
    private TextView tv_main_rain_pollution;

    //智慧物业
    @ViewInject(R.id.tv_main_property)
    private TextView tv_main_property;

    //环保资源
    @ViewInject(R.id.tv_main_environmental_protection)
    private TextView tv_main_environmental_protection;

    //供应链
    @ViewInject(R.id.tv_chain)
    private TextView tv_chain;

    //智慧养犬
    @ViewInject(R.id.tv_main_wisdom_dog)
    private TextView tv_main_wisdom_dog;

    //供应链 中央厨房
    @ViewInject(R.id.tv_centarl_kitchen)
    private TextView tv_centarl_kitchen;

    //农服
    @ViewInject(R.id.tv_main_agricultural_clothing)
    private TextView tv_main_agricultural_clothing;

    //就业帮
    @ViewInject(R.id.tv_main_work_help)
    private TextView tv_main_work_help;

    //送学宝
    @ViewInject(R.id.tv_main_sending_earning)
    private TextView tv_main_sending_earning;

    //i展会
    @ViewInject(R.id.tv_main_digital_exhibition)
    private TextView tv_main_digital_exhibition;

    //新时代养殖
    @ViewInject(R.id.tv_main_newera_aquaculture)
    private TextView tv_main_newera_aquaculture;

    //智慧教育
    @ViewInject(R.id.tv_main_smart_education)
    private TextView tv_main_smart_education;

    // 适配器
    private CommentAdapter<SearchUserEntity> commentAdapter;
    /**
     * Rebuilt on every confirm in alertShowJump, so it only ever holds the most recent launch
     * request.
     */
    private WXLaunchMiniProgram.Req req;

    /**
     * Read from the "state" argument in initData. The value "0" selects the short tile list and
     * hides lil_bottom2; any other value, null included, takes the full branch because
     * "0".equals(null) is false.
     */
    private String state = "";

    /**
     * Fifteen icon ids, all the same image, index-aligned with marketPagerTitles. Both arrays must
     * hold at least as many entries as initData reads (15 in the full branch), or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int workImg[] = {
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,

            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,

            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,
            R.mipmap.ic_main_collection,};

    /**
     * Filled by appending in initData and never cleared in this class, so each call to initData
     * adds entries again.
     */
    private List<SearchUserEntity> typeDatas = new ArrayList<SearchUserEntity>();

    /**
     * Fifteen titles: the first eight are distinct and the next seven repeat the first seven in
     * order.
     */
    private String[] marketPagerTitles = new String[]{
            "生鲜",
            "矿产",
            "建材",
            "禽畜",
            "大宗",
            "工地",
            "市场",
            "贸易",
            "生鲜",
            "矿产",
            "建材",
            "禽畜",
            "大宗",
            "工地",
            "市场"};

    /**
     * Puts state into the argument Bundle rather than a field, so Android restores it when the
     * fragment is recreated and initData can read it back.
     */
    public static DiamondFragment newInstance(String state) {
        DiamondFragment f = new DiamondFragment();
        Bundle b = new Bundle();
        b.putString("state", state);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_diamond_mainhome;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fragment must be created through newInstance, because getArguments() returns null
        // otherwise and this call throws.
        state = getArguments().getString("state");
        int itemCount;
        // Example: state "0" gives itemCount 10, taking indices 0 to 9, so the list ends with the
        // second "矿产". Any other state takes all 15 titles.
        if ("0".equals(state)) {
            itemCount = 10;
            for (int i = 0; i < itemCount; i++) {
                // Each entry pairs a title with the icon at the same index; the third argument is
                // always an empty string here.
                typeDatas.add(new SearchUserEntity(marketPagerTitles[i], workImg[i], ""));
            }
        } else {
            itemCount = marketPagerTitles.length;
            for (int i = 0; i < itemCount; i++) {
                typeDatas.add(new SearchUserEntity(marketPagerTitles[i], workImg[i], ""));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses the state set in initData; if initView ran first, state would still be "" and the
        // row would be shown.
        if ("0".equals(state)) {
            lil_bottom2.setVisibility(View.GONE);
        } else {
            lil_bottom2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only delegates to the superclass; there is no extra handling on show or hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The fragment itself is the listener, so onClick handles every tile. A new tile needs
        // both a registration here and a case in the switch, or taps on it do nothing.
        tvMainCollection.setOnClickListener(this);
        tvMainSale.setOnClickListener(this);
        tvMainSransport.setOnClickListener(this);
        tvMainStorehome.setOnClickListener(this);
        tvMainWalk.setOnClickListener(this);
        tvMainBanking.setOnClickListener(this);
        tvMainBidding.setOnClickListener(this);
        tvMainLife.setOnClickListener(this);
        tvMainShopping.setOnClickListener(this);
        tv_finance_credit.setOnClickListener(this);
        tv_centarl_kitchen.setOnClickListener(this);
        tv_main_lyproject.setOnClickListener(this);
        tv_main_rain_pollution.setOnClickListener(this);
        tv_main_property.setOnClickListener(this);
        tv_main_environmental_protection.setOnClickListener(this);
        tv_chain.setOnClickListener(this);
        tv_main_wisdom_dog.setOnClickListener(this);
        tv_main_agricultural_clothing.setOnClickListener(this);
        tv_main_work_help.setOnClickListener(this);
        tv_main_sending_earning.setOnClickListener(this);
        tv_main_digital_exhibition.setOnClickListener(this);
        tv_main_newera_aquaculture.setOnClickListener(this);
        tv_main_smart_education.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Entries that check the token send a logged-out user to LoginOtherActivity instead of
        // their target. Entries without that check open directly.
        switch (v.getId()) {
            case R.id.tv_main_collection:
                // The integer extra is passed through to WebloadActivity unchanged; the tiles in
                // this class pass 1, 2, 711 and 8.
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 1);
                break;
            case R.id.tv_main_sale:
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 2);
                break;
            case R.id.tv_main_shopping:
                //商城
                IntentUtil.get().goActivity(mContext, MainActivity.class);
                break;
            case R.id.tv_main_transport:
                //出行
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    // All four permissions must be granted. onGranted with all == false returns
                    // early, so a partial grant starts no location request. Only a full grant
                    // calls getLocation, which opens the transport screen once a location arrives.
                    XXPermissions.with(this)
                            .permission(Permission.CAMERA)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        return;
                                    }
                                    getLocation();
                                }
                            });
                }
                break;
            case R.id.tv_main_storehome:
                //智慧门店
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    // Only the two location permissions are requested here. The store screen opens
                    // only when both are granted.
                    XXPermissions.with(this)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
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
                //金融
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 711);
                break;
            case R.id.tv_main_bidding:
                // Opens the confirm dialog with no token check, unlike the login-guarded tiles.
                alertShowJump("即将为您跳转商圈微信小程序，同意请点击“确定”。", "YOUR_PLATFORM_MINIPROGRAM_ID", "packageG/platform-coupon-offline/pages/index/index");
                break;
            case R.id.tv_main_life:
                //生活
                IntentUtil.get().goActivity(mContext, LifeActivity.class);
                break;
            case R.id.tv_finance_credit:
                //金融-金融服务
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(mContext, InsuranceServiceActivity.class);
                }
                break;
            case R.id.tv_main_lyproject:
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 8);
                break;
            case R.id.tv_main_rain_pollution:
                //智慧雨污
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    // The progress dialog is shown first, and the permission check runs 800 ms
                    // later on this thread's Handler. Both callbacks of user_HucUserEntCheck
                    // dismiss the dialog, so it never stays open.
                    ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
                    new Handler().postDelayed(() -> user_HucUserEntCheck(), 800);
                }
                break;
            // The mini program path carries the token and userId as a query string. alertShowJump
            // cuts the query off before logging, so these values do not reach the log.
            case R.id.tv_main_property:
                //智慧物业
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    // 发起跳转
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "YOUR_PROPERTY_MINIPROGRAM_ID", "pages/index/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);

                }
                break;
            case R.id.tv_main_environmental_protection:
                //环保资源
                alertShowJump("即将为您跳转再生资源微信小程序，同意请点击“确定”。", "YOUR_RECYCLE_MINIPROGRAM_ID", "");
                break;
            // A logged-out user is sent to the login screen with 0 as the extra, whereas the other
            // guarded tiles pass 1.
            case R.id.tv_chain:
                // 供应链
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                } else {
                    IntentUtil.get().goActivity(mContext, IndustryChainActivity.class);
                }
                break;
            case R.id.tv_main_wisdom_dog:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    //智慧养犬
                    alertShowJump("即将为您跳转智慧养犬微信小程序，同意请点击“确定”。", "YOUR_PLATFORM_MINIPROGRAM_ID", "packageF/dog-service/pages/index/index");
                }
                break;
            case R.id.tv_centarl_kitchen:
                // 供应链 中央厨房调接口 跳小程序
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    //登录
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                } else {
                    // Here the progress dialog appears only after the 800 ms delay, together with
                    // the request. getAccountInfo dismisses it on both success and failure.
                    new Handler().postDelayed(() -> {
                        ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
                        getAccountInfo(BaseApp.getInstance().userPhone);
                    }, 800);
                }
                break;
            case R.id.tv_main_agricultural_clothing:
                alertShowJump("即将为您跳转农服微信小程序，同意请点击“确定”。", "YOUR_AGRI_MINIPROGRAM_ID", "");
                break;
            case R.id.tv_main_work_help:
                alertShowJump("即将为您跳转就业帮微信小程序，同意请点击“确定”。", "YOUR_JOB_MINIPROGRAM_ID", "");
                break;
            case R.id.tv_main_sending_earning:
                alertShowJump("即将为您跳转送学宝微信小程序，同意请点击“确定”。", "YOUR_PLATFORM_MINIPROGRAM_ID", "/packageG/school-bus/pages/index");
                break;
            case R.id.tv_main_digital_exhibition:
                alertShowJump("即将为您跳转i展会微信小程序，同意请点击“确定”。", "YOUR_PLATFORM_MINIPROGRAM_ID", "/packageC/digital-exhibition/pages/index");
                break;
            case R.id.tv_main_newera_aquaculture:
                alertShowJump("即将为您跳转新时代养殖微信小程序，同意请点击“确定”。", "YOUR_AQUACULTURE_MINIPROGRAM_ID", "pages/index/index");
                break;
            // Opens IntegratedPaymentActivity with 15100 as its extra and no login check.
            case R.id.tv_main_smart_education:
                //智慧教育
                IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 15100);
                break;
            default:
                break;
        }
    }

    /**
     * The lint suppression covers the raw ARGB colour passed for the confirm button. myDialog
     * comes from BaseFragment. Cancel has a null listener, so only the confirm button triggers the
     * launch.
     */
    @SuppressLint("WrongConstant")
    public void alertShowJump(String msg, String wechID, String path) {
        myDialog.setGone()
                .setTitle("提示").setMsg(msg)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xff1449ce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows a toast telling the user to install WeChat when it is not
                        // installed on the device.
                        if (!AppNameUtil.isWXAppInstalled(getActivity())) {
                            ToastUtils.showCenterToast(getActivity(), "请先安装微信");
                        }
                        req = new WXLaunchMiniProgram.Req();
                        // A null or empty path leaves req.path at its default. The tiles that pass
                        // "" rely on this.
                        if (!StringUtils.isEmptyAndNull(path)) {
                            req.path = path;
                        }
                        // 路径参数可能带有登录凭证，只记录问号前的部分
                        String logPath = req.path;
                        // Example: "pages/index/index?token=abc&userId=5" is logged as
                        // "pages/index/index". A path without '?' is logged whole, and a null path
                        // is logged as null.
                        if (logPath != null && logPath.indexOf('?') >= 0) {
                            logPath = logPath.substring(0, logPath.indexOf('?'));
                        }
                        LogUtils.e(TAG, "---------" + logPath);
                        // wechID becomes the mini program's user name, so the caller's id decides
                        // which mini program opens.
                        req.userName = wechID; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0-正式版 1-测试版 2-体验版
                        // The request goes out through the shared api object held by BaseApp.
                        BaseApp.getInstance().api.sendReq(req);
                    }
                }).show();
    }

    // 获取央厨账号信息
    private void getAccountInfo(String phone) {
        // Looks up the account by phone number. Success needs the outer code to be 200, data to be
        // non-null, and the inner code to be "0". Only then does the confirm dialog appear, using
        // the returned jsonData as the mini program path.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getAccountInfo(phone), new RetrofitPresenter.IResponseListener<BaseResponse<CentralKitchenEntity>>() {
            @Override
            public void onSuccess(BaseResponse<CentralKitchenEntity> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200 && response.getData() != null) {
                    // The inner code must be non-null; equals is called on it directly.
                    if (response.getData().getCode().equals("0")) {
                        alertShowJump("即将为您跳转青禾央厨配送微信小程序，同意请点击“确定”。", "YOUR_KITCHEN_MINIPROGRAM_ID", response.getData().getJsonData());
                    } else {
                        // The inner message is shown when the lookup answered but did not return
                        // "0".
                        showCenterToast(response.getData().getMsg());
                    }
                } else {
                    // The outer message is shown for a non-200 code or a missing data object.
                    showCenterToast(response.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                // A network failure only closes the progress dialog; no message is shown.
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    // 智慧雨污判断账号是否有权限
    private void user_HucUserEntCheck() {
        // The rain pollution screen opens only when the server answers with code 200. Any other
        // code shows the server message, and a network failure shows the failure text.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).user_HucUserEntCheck(), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200) {
                    IntentUtil.get().goActivity(mContext, RainPollutionActivity.class);
                } else {
                    showCenterToast(response.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(msg);
            }
        });
    }

    // 开启定位，定位成功后进入出行页面
    private void getLocation() {
        LogUtils.e(TAG, "latitude-------");
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }
        // The listener is attached before startLocation is called. Each location it receives
        // stores longitude and latitude on BaseApp and then opens the transport screen, so
        // navigation waits for a fix.
        LocationManager manager = new LocationManager(getActivity());
        manager.setLocationListener(location -> {
            BaseApp.getInstance().longitude = location.getLongitude();
            BaseApp.getInstance().latitude = location.getLatitude();
            LogUtils.e(TAG, "latitude-------" + BaseApp.getInstance().latitude);
            LogUtils.e(TAG, "longitude-------" + BaseApp.getInstance().longitude);
            IntentUtil.get().goActivity(mContext, IntelligentTransportationActivity.class);
        });
        manager.startLocation();
    }
}
