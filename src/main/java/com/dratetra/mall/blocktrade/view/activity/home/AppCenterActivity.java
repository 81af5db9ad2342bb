/*
 * Shows a grid of service tiles and sends every tap through one onClick switch. A tap either
 * starts another activity through IntentUtil, or opens a confirm dialog that sends a WeChat mini
 * program launch request through BaseApp's api. Two tiles instead call the server through
 * RetrofitPresenter and act on the reply. Login state is read from BaseApp's Token, and the
 * transport tile writes the device coordinates into BaseApp before it opens its screen. Each
 * network call is preceded by a progress dialog that both of its callbacks must dismiss.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.login.CentralKitchenEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.myutils.LocationManager;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.finance.InsuranceServiceActivity;
import com.dratetra.mall.blocktrade.view.activity.home.industrychain.IndustryChainActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.LifeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.IntegratedPaymentActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.RainPollutionActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.SmartHouseEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.home.transport.IntelligentTransportationActivity;
import com.dratetra.mall.blocktrade.view.activity.home.walk.WalkActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.Utils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Service entry screen. Each tile opens one of three things: a native screen, a WebloadActivity
 * page chosen by a number, or a WeChat mini program after a confirm dialog. Tiles that check
 * BaseApp Token send a user with an empty or null token to LoginOtherActivity instead.
 */
public class AppCenterActivity extends BaseActivity {
    /**
     * Each annotated field is bound by xUtils to the view with that id. The ids must exist in the
     * layout from getLayoutResId, because initListener calls setOnClickListener on every field
     * without a null check.
     */
    @ViewInject(R.id.tv_main_property)// 智慧物业
    private TextView tv_main_property;
    @ViewInject(R.id.tv_main_environmental_protection)// 再生资源
    private TextView tv_main_environmental_protection;
    @ViewInject(R.id.tv_main_transport)
    private TextView tvMainSransport;
    @ViewInject(R.id.tv_main_jiaoyu)
    private TextView tv_main_jiaoyu;
    @ViewInject(R.id.tv_main_more_retail_mall)// 更多零售商城
    private TextView tv_main_more_retail_mall;
    @ViewInject(R.id.tv_main_storehome)// 智慧社区
    private TextView tvMainStorehome;
    @ViewInject(R.id.tv_main_work_help)// 就业帮
    private TextView tv_main_work_help;
    @ViewInject(R.id.tv_main_bidding)// 商圈
    private TextView tvMainBidding;
    @ViewInject(R.id.tv_main_tuoguan)// 课后托管
    private TextView tv_main_tuoguan;
    @ViewInject(R.id.tv_main_banking)// 金融
    private TextView tvMainBanking;
    @ViewInject(R.id.tv_main_collection)
    private TextView tvMainCollection;

    @ViewInject(R.id.tv_main_sale)
    private TextView tvMainSale;
    @ViewInject(R.id.tv_main_sending_earning)// 校园服务
    private TextView tv_main_sending_earning;
    @ViewInject(R.id.tv_main_walk)
    private TextView tvMainWalk;
    @ViewInject(R.id.tv_finance_credit)// 金融授信
    private TextView tv_finance_credit;
    @ViewInject(R.id.tv_main_shanhaij)// 山海经
    private TextView tv_main_shanhaij;
    @ViewInject(R.id.tv_main_life)// 生活
    private TextView tvMainLife;
    @ViewInject(R.id.tv_main_digital_exhibition)// i展会
    private TextView tv_main_digital_exhibition;
    @ViewInject(R.id.tv_chain)// 产业链
    private TextView tv_chain;
    @ViewInject(R.id.tv_main_multi_business)// 多经商业
    private TextView tv_main_multi_business;
    @ViewInject(R.id.tv_main_wisdom_dog)// 智慧养犬
    private TextView tv_main_wisdom_dog;

    @ViewInject(R.id.tv_main_newera_aquaculture)// 新时代养殖
    private TextView tv_main_newera_aquaculture;

    @ViewInject(R.id.tv_main_shopping)// 商城
    private TextView tvMainShopping;

    /**
     * Holds only the most recent launch request; alertShowJump replaces it each time the user
     * confirms.
     */
    private WXLaunchMiniProgram.Req req;

    @ViewInject(R.id.tv_main_agricultural_clothing)// 农服
    private TextView tv_main_agricultural_clothing;

    @ViewInject(R.id.tv_main_shuzixiangzhen)// 数字乡镇
    private TextView tv_main_shuzixiangzhen;
    @ViewInject(R.id.tv_main_new_infrastructure)// 新基建
    private TextView tv_main_new_infrastructure;

    @Override
    protected void initView() {
        super.initView();
        // Passing this activity as the title's click listener is how the back icon reaches onClick
        // as iv_left.
        setTitle("更多", R.mipmap.ic_back, "", this);
        Utils.setStatusTextColor(true, this);
    }

    @Override
    protected void initListener() {
        // Every tile uses this activity as its listener, so all taps meet in onClick. A view not
        // registered here gets no click handling, even if onClick has a case for it.
        super.initListener();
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
        tv_main_property.setOnClickListener(this);
        tv_main_environmental_protection.setOnClickListener(this);
        tv_chain.setOnClickListener(this);
        tv_main_more_retail_mall.setOnClickListener(this);
        tv_main_work_help.setOnClickListener(this);
        tv_main_jiaoyu.setOnClickListener(this);
        tv_main_tuoguan.setOnClickListener(this);
        tv_main_sending_earning.setOnClickListener(this);
        tv_main_shanhaij.setOnClickListener(this);
        tv_main_digital_exhibition.setOnClickListener(this);
        tv_main_multi_business.setOnClickListener(this);
        tv_main_wisdom_dog.setOnClickListener(this);
        tv_main_newera_aquaculture.setOnClickListener(this);
        tv_main_agricultural_clothing.setOnClickListener(this);
        tv_main_shuzixiangzhen.setOnClickListener(this);
        tv_main_new_infrastructure.setOnClickListener(this);
        // These three tiles have no injected field, so they are looked up by id here.
        findViewById(R.id.tv_centarl_kitchen).setOnClickListener(this);
        findViewById(R.id.tv_main_lyproject).setOnClickListener(this);
        findViewById(R.id.tv_main_rain_pollution).setOnClickListener(this);
    }

    /**
     * The title back button reaches this method through setTitle; every tile through initListener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_centarl_kitchen:
                // For a logged-in user, both the progress dialog and the account lookup by BaseApp
                // userPhone wait 800 ms. The Handler posts to the main thread that runs onClick,
                // and getAccountInfo's callbacks dismiss the dialog.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    new Handler().postDelayed(() -> {
                        ProgressDialogUtil.showProgressDialog(this, getString(R.string.loading));
                        getAccountInfo(BaseApp.getInstance().userPhone);
                    }, 800);

                }
                break;
            // The back icon of the title bar set up in initView.
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_main_more_retail_mall:
                // The three extras are empty strings rather than absent, so getStringExtra on the
                // receiving side returns an empty string instead of null.
                Intent intent = new Intent(this, B2CEntryActivity.class);
                intent.putExtra("shopId", "");
                intent.putExtra("productId", "");
                intent.putExtra("skuId", "");
                startActivity(intent);
                break;
            case R.id.tv_chain:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    // The other login redirects in this switch pass 1; this one passes 0 to
                    // LoginOtherActivity.
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
                } else {
                    IntentUtil.get().goActivity(this, IndustryChainActivity.class);
                }

                break;
            case R.id.tv_main_agricultural_clothing://农服
                // The arguments are the dialog text, the mini program original id and an optional
                // path. An empty path, as here, leaves req.path unset.
                alertShowJump("即将为您跳转农服微信小程序，同意请点击“确定”。", "gh_placeholder_01", "");
                break;
            case R.id.tv_main_multi_business:
                // gh_placeholder_02 is shared by five tiles, which differ only in the path they
                // pass. The path therefore chooses the page opened inside that one mini program.
                alertShowJump("即将为您跳转多经商业微信小程序，同意请点击“确定”。", "gh_placeholder_02", "/packageC/mobile-vendor/pages/index/index");
                break;
            case R.id.tv_main_digital_exhibition:
                alertShowJump("即将为您跳转i展会微信小程序，同意请点击“确定”。", "gh_placeholder_02", "/packageC/digital-exhibition/pages/index");
                break;
            case R.id.tv_main_wisdom_dog:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    alertShowJump("即将为您跳转智慧养犬微信小程序，同意请点击“确定”。", "gh_placeholder_02", "packageF/dog-service/pages/index/index");
                }
                break;
            case R.id.tv_finance_credit://金融
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(this, InsuranceServiceActivity.class);
                }
                break;
            case R.id.tv_main_shanhaij://山海经
                alertShowJump("即将为您跳转云游山海经微信小程序，同意请点击“确定”。", "gh_placeholder_06", "");
                break;
            case R.id.tv_main_jiaoyu:
                // goActivityObj hands 15100 to IntegratedPaymentActivity as its extra value.
                IntentUtil.get().goActivityObj(this, IntegratedPaymentActivity.class, 15100);
                break;
            case R.id.tv_main_tuoguan://课后托管
                alertShowJump("即将为您跳转课后托管微信小程序，同意请点击“确定”。", "gh_placeholder_08", "");
                break;
            case R.id.tv_main_sending_earning://校园服务-送学宝
                alertShowJump("即将为您跳转送学宝微信小程序，同意请点击“确定”。", "gh_placeholder_02", "/packageG/school-bus/pages/index");
                break;
            case R.id.tv_main_work_help://就业帮
                alertShowJump("即将为您跳转就业帮微信小程序，同意请点击“确定”。", "gh_placeholder_09", "");
                break;
            case R.id.tv_main_environmental_protection://再生资源
                alertShowJump("即将为您跳转再生资源微信小程序，同意请点击“确定”。", "gh_placeholder_03", "");
                break;
            case R.id.tv_main_property://智慧物业
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    // The path carries the current Token and userId as query parameters. The login
                    // check above makes sure Token is non-empty before it is appended.
                    alertShowJump("即将为您跳转智慧物业微信小程序，同意请点击“确定”。", "gh_placeholder_05", "pages/index/index?token=" + BaseApp.getInstance().Token + "&userId=" + BaseApp.getInstance().userId);
                }
                break;
            case R.id.tv_main_bidding://商圈
                alertShowJump("即将为您跳转商圈微信小程序，同意请点击“确定”。", "gh_placeholder_02", "packageG/platform-coupon-offline/pages/index/index");
                break;
            case R.id.tv_main_banking:
                // WebloadActivity picks its page from the number passed here. This class passes 1,
                // 2, 8 and 711 for four different tiles.
                IntentUtil.get().goActivityObj(this, WebloadActivity.class, 711);
                break;
            case R.id.tv_main_shopping:
                IntentUtil.get().goActivity(this, MainActivity.class);
                break;
            case R.id.tv_main_lyproject:
                IntentUtil.get().goActivityObj(this, WebloadActivity.class, 8);
                break;
            case R.id.tv_main_rain_pollution://雨污处理
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    // Here the dialog is shown before the 800 ms delay, whereas tv_centarl_kitchen
                    // shows it after the delay. user_HucUserEntCheck dismisses it in both its
                    // callbacks.
                    ProgressDialogUtil.showProgressDialog(this, getString(R.string.loading));
                    new Handler().postDelayed(this::user_HucUserEntCheck, 800);
                }

                break;
            case R.id.tv_main_sale:
                IntentUtil.get().goActivityObj(this, WebloadActivity.class, 2);
                break;
            case R.id.tv_main_transport:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    // Requests camera, all-files storage and both location permissions in one
                    // call, with PermissionInterceptor as the interceptor. getLocation is reached
                    // only from onGranted.
                    XXPermissions.with(this)
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .permission("android.permission.ACCESS_FINE_LOCATION")
                            .permission("android.permission.ACCESS_COARSE_LOCATION")
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // onGranted can report a partial grant with all set to false.
                                    // In that case nothing happens, so the transport screen opens
                                    // only when all four permissions are granted.
                                    if (!all) {
                                        return;
                                    }
                                    getLocation();
                                }
                            });
                }
                break;
            case R.id.tv_main_storehome:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivity(this, SmartHouseEntryActivity.class);
                }
                break;
            case R.id.tv_main_life:
                IntentUtil.get().goActivity(this, LifeActivity.class);
                break;
            case R.id.tv_main_walk:
                IntentUtil.get().goActivity(this, WalkActivity.class);
                break;
            case R.id.tv_main_collection:
                IntentUtil.get().goActivityObj(this, WebloadActivity.class, 1);
                break;
            case R.id.tv_main_shuzixiangzhen:  //数字乡镇
                alertShowJump("即将为您跳数字乡镇微信小程序，同意请点击“确定”。", "gh_placeholder_07", "");
                break;
            case R.id.tv_main_newera_aquaculture:  //新时代养殖
                alertShowJump("即将为您跳转新时代养殖微信小程序，同意请点击“确定”。", "gh_placeholder_04", "pages/index/index");
                break;
            case R.id.tv_main_new_infrastructure:  //新基建
                IntentUtil.get().goActivity(this, AttractInvestmentEntryActivity.class);
                break;
        }
    }

    public void alertShowJump(String msg, String gh, String path) {
        // Reuses BaseActivity's myDialog. The negative button has no listener. The positive button
        // is drawn with ARGB colour 0xFF1449CE (full alpha) and builds and sends the launch
        // request.
        myDialog.setGone().setTitle("提示").setMsg(msg).setNegativeButton("取消", null).setPositiveButtonBg("确定", 0xFF1449CE, v -> {
            if (!AppNameUtil.isWXAppInstalled(this)) {
                ToastUtils.showCenterToast(this, "请先安装微信");
            }
            // A new request is built on every confirm. Without it, a path left by an earlier tile
            // would carry over into a launch that passes no path, because req.path is assigned
            // only when path is non-empty.
            req = new WXLaunchMiniProgram.Req();
            if (!StringUtils.isEmptyAndNull(path)) {
                req.path = path;
            }
            LogUtils.e(TAG, "---------" + req.path);
            req.userName = gh; // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版；1:测试；2:预览版
            // The request goes out through the WeChat API object kept on BaseApp; the boolean that
            // sendReq returns is not checked.
            BaseApp.getInstance().api.sendReq(req);
        }).show();
    }

    @Override
    protected int getLayoutResId() {
        // The ids in this layout must match every @ViewInject field and every findViewById call in
        // this class.
        return R.layout.activity_app_center;
    }

    private void getAccountInfo(String mbPhone) {
        // The lookup succeeds only if the outer code is 200, data is present and the inner code is
        // the string "0". The inner jsonData then becomes the mini program path. For example, an
        // outer 200 with an inner "1" toasts the inner msg, and an outer 500 toasts the outer msg.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getAccountInfo(mbPhone), new RetrofitPresenter.IResponseListener<BaseResponse<CentralKitchenEntity>>() {
            @Override
            public void onSuccess(BaseResponse<CentralKitchenEntity> response) {
                // The dialog shown in onClick is dismissed before any branch runs, so an error
                // toast never appears under a spinning dialog.
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200 && response.getData() != null) {
                    if (response.getData().getCode().equals("0")) {
                        alertShowJump("即将为您跳转青禾商贸央厨配送微信小程序，同意请点击“确定”。", "gh_placeholder_10", response.getData().getJsonData());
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

    //    @@@@@   雨污检测判断 @@@@@@@@@
    private void user_HucUserEntCheck() {

        // Opens RainPollutionActivity only when the server answers with code 200. Any other code
        // toasts the response's getMessage text, and a request failure toasts the failure message.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).user_HucUserEntCheck(), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200) {
                    IntentUtil.get().goActivity(AppCenterActivity.this, RainPollutionActivity.class);
                } else {
                    showCenterToast(response.getMessage());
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
     * Called only from the transport tile's onGranted, after all four requested permissions were
     * granted.
     */
    private void getLocation() {
        LogUtils.e(TAG, "latitude-------");
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location is started regardless of the result
        }

        // The listener is registered before startLocation. Each location it receives overwrites
        // BaseApp longitude and latitude, then opens IntelligentTransportationActivity, so the
        // coordinates are stored before that screen starts.
        LocationManager locationManager = new LocationManager(this);
        locationManager.setLocationListener(aMapLocation -> {
            BaseApp.getInstance().longitude = aMapLocation.getLongitude();
            BaseApp.getInstance().latitude = aMapLocation.getLatitude();
            LogUtils.e(TAG, "latitude-------" + BaseApp.getInstance().latitude);
            LogUtils.e(TAG, "longitude-------" + BaseApp.getInstance().longitude);
            IntentUtil.get().goActivity(this, IntelligentTransportationActivity.class);
        });
        locationManager.startLocation();


    }
}
