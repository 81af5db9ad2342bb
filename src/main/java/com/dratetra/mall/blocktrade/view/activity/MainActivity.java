/*
 * Hosts the app's four bottom tabs and routes scanned QR codes to the screen or mini program they
 * name. initView registers this activity with EventBus and a logout receiver, which onDestroy both
 * undoes, and sets up the tab switcher so that EventBus messages can change tabs or open login. A
 * scan result arriving in onActivityResult is sent to the server by getAppQrCode, and the
 * classified reply goes to setQrCode, which branches on its code type. Other classes can also
 * reach in through the touch-listener hook and the public static constants.
 */
package com.dratetra.mall.blocktrade.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.AppQrCodeEty;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.CodeResultEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.ICBCWebViewActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.water.WaterDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ConfirmOrderActivity;
import com.dratetra.mall.blocktrade.view.fragment.CartNewFragment;
import com.dratetra.mall.blocktrade.view.fragment.CategoryFragment;
import com.dratetra.mall.blocktrade.view.fragment.HomeFragment;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.dratetra.mall.blocktrade.view.myview.FragmentSwitchTool;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.interfac.ITabFragment;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.TimeUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Main tab screen; its layout comes from getLayoutResId, and views marked with ViewInject are
 * bound from that layout before initView runs them through the tab switcher.
 */
public class MainActivity extends BaseActivity {
    /**
     * Owns the fragment swaps inside R.id.fl_content; created once in initView and used by the
     * EventBus handler to change tabs.
     */
    private FragmentSwitchTool tool;
    @ViewInject(R.id.lil_home)
    private LinearLayout lilHome;
    @ViewInject(R.id.iv_home)
    private ImageView ivHome;
    @ViewInject(R.id.tv_home)
    private TextView tvHome;
    @ViewInject(R.id.lil_category)
    private LinearLayout lilCategory;
    @ViewInject(R.id.iv_category)
    private ImageView ivCategory;
    @ViewInject(R.id.tv_category)
    private TextView tvCategory;
    @ViewInject(R.id.lil_cart)
    private LinearLayout lilCart;
    @ViewInject(R.id.iv_cart)
    private ImageView ivCart;
    @ViewInject(R.id.tv_cart)
    private TextView tvCart;
    @ViewInject(R.id.lil_mine)
    private LinearLayout lilMine;
    @ViewInject(R.id.iv_mine)
    private ImageView ivMine;
    @ViewInject(R.id.tv_mine)
    private TextView tvMine;

    private long firstTime = 0;
    /**
     * Handle on the private "FL_User_Info" preferences file, opened in initView.
     */
    private SharedPreferences sp = null;
    /**
     * Set to true only inside the enterprise-confirm success callback; nothing in this class
     * resets it.
     */
    private Boolean isEnterpriseConfirm = false;

    private ITabFragment mTabFragment;

    @Override
    protected void initView() {
        super.initView();
        // Registration here is paired with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before any logout broadcast is expected, because the receiver is what finishes
        // this screen on logout.
        initLJReceiver();
        Utils.setStatusTextColor(true,this);
        sp = this.getSharedPreferences("FL_User_Info", MODE_PRIVATE);

        System.out.println("TimeUtils"+TimeUtils.getEndTime(10));

        // Fragments are placed into the R.id.fl_content container through this activity's support
        // fragment manager.
        tool = new FragmentSwitchTool(getSupportFragmentManager(), R.id.fl_content);
        // The clickable tab containers, the icon and text pairs and the fragment classes are all
        // passed in the same order: home, category, cart, mine.
        tool.setClickableViews(lilHome, lilCategory, lilCart, lilMine);
        tool.addSelectedViews(ivHome, tvHome)
                .addSelectedViews(ivCategory, tvCategory)
                .addSelectedViews(ivCart, tvCart)
                .addSelectedViews(ivMine, tvMine);
        tool.setFragments(HomeFragment.class, CategoryFragment.class, CartNewFragment.class, MineFragment.class);
        // Opens on the home tab by selecting its container, the same call the event handler uses
        // to switch tabs later.
        tool.changeTag(lilHome);

    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        LogUtils.e(TAG,"============="+messageEvent.getMessage());
        if ("REQUEST_LOGIN_ACTIVITY".equals(messageEvent.getMessage())) {
            // Login opens only when the app-wide token is null or empty, so a logged-in user who
            // posts this message sees no change.
            if(StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)){
                IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
            }

        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(messageEvent.getMessage())) {
            tool.changeTag(lilHome);
        }else if ("REQUEST_CART_ACTIVITY".equals(messageEvent.getMessage())) {
            tool.changeTag(lilCart);
        }else if ("REQUEST_LOGIN_CODE_ACTIVITY".equals(messageEvent.getMessage())) {
            // Login opens with argument 0 and the home tab is selected at the same time, so the
            // user returns to home after leaving login.
            IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
            tool.changeTag(lilHome);
        }else if("CATEGORY_FRAGMENT".equals(messageEvent.getMessage())){

        }else if("REQUEST_HOME_CART_ACTIVITY".equals(messageEvent.getMessage())){
            // Same effect as "REQUEST_CART_ACTIVITY"; both select the cart tab.
            tool.changeTag(lilCart);
        }
    }

    /**
     * Public constants that other classes can refer to; none of them is read in this class.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.dratetra.mall.MESSAGE_RECEIVED_ACTION";

    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Makes sure a report directory exists. Above API 29 (Q) it goes under the app's external
     * files directory as "b2b_dratetra/". On API 29 and below it uses the fixed
     * BaseCommonConstants.REPORT_FILE_PATH.
     */
    public void initFiles() {
        File file;
        String rootDir = getExternalFilesDir("").getAbsolutePath() + "/b2b_dratetra/";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            file = new File(rootDir);
        } else {
            file = new File(BaseCommonConstants.REPORT_FILE_PATH);
        }
        // Nothing is created when the path already exists; otherwise the directories are made
        // first and the parent is checked again.
        if (!file.exists()) {
            file.mkdirs();
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                // An IOException is only printed, so the caller gets no signal that creation
                // failed.
                e.printStackTrace();
            }
        }
    }

    // 动态权限申请
    private void checkWritePermission() {
        // Only READ_EXTERNAL_STORAGE is checked. When it is missing, the whole list is requested
        // under request code 1112, and initFiles runs right after, without waiting for the user's
        // answer.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 第一个参数是当前的activity实例，第二个参数是一个String类型的数组，用于将要申请的权限名放在数组中
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE
                                    , Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW
                                    , Manifest.permission.GET_ACCOUNTS, Manifest.permission.REQUEST_INSTALL_PACKAGES
                            , Manifest.permission.WRITE_APN_SETTINGS},
                    1112);
            // 创建文件目录
            initFiles();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // 接收退出登录广播
    private LJReceiver mLJReceiver;

    /**
     * Listens only for the "ACTION_LOGIN_OUT" action; the receiver is kept in mLJReceiver so
     * onDestroy can unregister the same instance.
     */
    private void initLJReceiver() {
        mLJReceiver = new LJReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOGIN_OUT");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Not exported where the system honours the flag (API 33 up), so there only broadcasts
            // sent from inside this app reach it. Below API 26 registerReceiver takes no flags.
            registerReceiver(mLJReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLJReceiver, filter);
        }
    }

    /**
     * Inner class, so finish() here closes the enclosing MainActivity.
     */
    class LJReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than "ACTION_LOGIN_OUT" falls through the switch with no effect.
            switch (action) {
                case "ACTION_LOGIN_OUT":
                    LogUtils.e(TAG,"====退出登录");
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLJReceiver != null) {
            LogUtils.e(TAG,"销毁广播");
            unregisterReceiver(mLJReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 在Fragment中注册该监听事件，使用事件监听分发处理触摸事件
     */
    public interface MyTouchListener {
        void onTouch(MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListener != null) {
            myTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds one listener only; each registerMyTouchListener call replaces the previous one.
     */
    private MyTouchListener myTouchListener;

    // 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
    public void registerMyTouchListener(MyTouchListener listener) {
        // Passing null stops forwarding, because dispatchTouchEvent skips a null listener.
        myTouchListener = listener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            // REQUEST_CODE_SCAN_ONE carries an HmsScan under "SCAN_RESULT". A missing scan or empty text
            // shows a toast, and any other text goes to the server to be classified.
            if (requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
                // The scan result is read from the Intent as a Parcelable HmsScan.
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    Log.e("TAG","----obj-----"+hmsScan.toString());
                    Log.e("TAG","----obj---showResult--"+hmsScan.showResult);
                    String qrCodeStr = hmsScan.showResult;
                    if (StringUtils.isEmptyAndNull(qrCodeStr)) {
                        showCenterToast("扫码失败，请重新扫码！");
                        return;
                    }
                    getAppQrCode(qrCodeStr);
                } else {
                    showCenterToast("扫码失败，请重新扫码！");
                }
            }
        }
    }

    /**
     * 跳转小程序操作
     *
     * @param userName 小程序原始id
     */
    private void jumpApplet(String userName) {
        if (!AppNameUtil.isWXAppInstalled(this)) {
            ToastUtils.showCenterToast(MainActivity.this, "请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // Release type is fixed, so the live version is opened.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//拉起小程序的类型
        LogUtils.e(TAG, "-----------" + req);
        BaseApp.getInstance().api.sendReq(req);
    }

    /**
     * 跳转对接微信小程序收银台方法
     */
    private void showJumpWeiXinPay(String weiXinCode, String miniProgramCode) {
        if (!AppNameUtil.isWXAppInstalled(this)) {
            ToastUtils.showCenterToast(MainActivity.this, "请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (!StringUtils.isEmptyAndNull(miniProgramCode)) {
            req.path = miniProgramCode;//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果
        }
        // These two logs run before userName and miniprogramType are assigned, so they print the
        // values the request held at that point.
        LogUtils.e(TAG, "---------" + req.path);
        LogUtils.e(TAG, "---------" + req.miniprogramType);
        req.userName = weiXinCode;// 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//拉起小程序的类型
        BaseApp.getInstance().api.sendReq(req);
    }

    /**
     * 判断企业认证
     */
    private void postEnterpriseConfirm(String result) {
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            return;
        }
        RetrofitPresenter.request(
                RetrofitPresenter.createLoginApi(MineService.class)
                        .postEnterpriseConfirm()
                , new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<EntterPriseInfoEntity> response) {
                        if (response.getCode() == HttpURLConnection.HTTP_OK && response.getData() != null) {
                            isEnterpriseConfirm = true;
                            if (!isEnterpriseConfirm) {
                                alertMShow("您还不是企业用户，请先进行企业认证!");
                                return;
                            }
                            // With an empty or null result, the call stops after the confirmation
                            // and no screen opens.
                            if (StringUtils.isEmptyAndNull(result)) {
                                return;
                            }
                            JSONObject job = null;
                            try {
                                job = new JSONObject(result);
                                // getString throws JSONException when "qrcode" is missing, and the
                                // catch turns that into the failure toast.
                                String qrcode = job.getString("qrcode");
                                if (!"".equals(qrcode)) {
                                    Intent intent = new Intent(MainActivity.this, ConfirmOrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "buyer");
                                    bundle.putString("data", qrcode);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                showCenterToast("扫码失败，暂不支持特殊扫码！");
                                e.printStackTrace();
                            }
                        } else {
                            alertMShow("您还不是企业用户，请先进行企业认证!");
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                }
        );
    }

    /**
     * Reuses the activity's myDialog. Only the positive button has a listener, and it opens
     * BasicInformationActivity; the negative button is given none.
     */
    public void alertMShow(String messag) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(messag)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.get().goActivity(MainActivity.this, BasicInformationActivity.class);
                    }
                })
                .show();
    }

    /**
     * 扫描结果解析
     *
     * @param qrcode
     */
    private void getAppQrCode(String qrcode) {
        RetrofitPresenter.request(
                RetrofitPresenter.createGetwayDataApi(FileService.class)
                        .getAppQrCode(qrcode)
                , new RetrofitPresenter.IResponseListener<BaseResponse<AppQrCodeEty>>() {
                    @Override
                    public void onSuccess(BaseResponse<AppQrCodeEty> response) {
                        Log.e("OkHttp", "-----formatJson-----getAppQrCode-----" + GsonUtils.formatJson(new Gson().toJson(response)));
                        if (response.getCode() == HttpURLConnection.HTTP_OK
                                && response.getData() != null) {
                            AppQrCodeEty appQrCodeEty = response.getData();
                            Log.e(TAG, "==AppQrCodeEty=====" + appQrCodeEty);
                            setQrCode(appQrCodeEty);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LogUtils.e(TAG, "=======" + errorMsg.toString());
                    }
                }
        );
    }

    /**
     * Chooses the action by the server's code type; any type outside 1 to 7 does nothing.
     */
    private void setQrCode(AppQrCodeEty appQrCodeEty) {
        switch (appQrCodeEty.getCodeType()) {
            case 1:
                // Types 1, 2 and 3 each open a fixed mini program id and ignore the rest of the
                // reply.
                jumpApplet("YOUR_MINI_PROGRAM_ORIGINAL_ID_1");
                break;
            case 2:
                jumpApplet("YOUR_MINI_PROGRAM_ORIGINAL_ID_2");
                break;
            case 3:
                jumpApplet("YOUR_MINI_PROGRAM_ORIGINAL_ID_3");
                break;
            case 4://中国工商银行
                // Opens the web-view activity with the extra string as its argument, or shows the
                // failure toast when the extra is null or empty.
                if (!StringUtils.isEmptyAndNull(appQrCodeEty.getExtra())) {
                    IntentUtil.get().goActivityObj(this, ICBCWebViewActivity.class, appQrCodeEty.getExtra());
                } else {
                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                }
                break;
            case 5://企业采购支付
                // Same parsing as in postEnterpriseConfirm, but with no login or enterprise check:
                // a non-empty "qrcode" in the source JSON opens ConfirmOrderActivity as "buyer".
                String result = appQrCodeEty.getQrCodeSource();
                JSONObject job = null;
                try {
                    job = new JSONObject(result);
                    String qrcode = job.getString("qrcode");
                    if (!"".equals(qrcode)) {
                        Intent intent = new Intent(MainActivity.this, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "buyer");
                        bundle.putString("data", qrcode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                    e.printStackTrace();
                }
                break;
            case 6://微信小程序收银台
                // The page path is the plain concatenation of extra and kabiId, for example "p?x="
                // and "7" give "p?x=7", and the WeChat id names the mini program.
                showJumpWeiXinPay(appQrCodeEty.getWeChatId(), appQrCodeEty.getExtra() + appQrCodeEty.getKabiId());
                break;
            case 7:
                String JsonText = "";
                // Only the first character picks the format: "{" means the source is parsed as
                // JSON, and anything else is treated as Base64 that must itself decode to JSON. An
                // empty or missing source has no first character and ends in the failure toast below.
                String firstChar = StringUtils.isEmptyAndNull(appQrCodeEty.getQrCodeSource()) ? "" : appQrCodeEty.getQrCodeSource().substring(0, 1);
                // JSON sources are routed only by extraData. A non-empty value opens the web view
                // when a token exists and login with argument 1 when it does not; an empty value
                // shows the failure toast.
                if (firstChar.equals("{")) {//说明是json
                    JsonText = appQrCodeEty.getQrCodeSource();
                    CodeResultEntity mCodeResultEntity = new Gson().fromJson(JsonText, CodeResultEntity.class);
                    LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + mCodeResultEntity.toString());
                    if (!StringUtils.isEmptyAndNull(mCodeResultEntity.getExtraData())) {
                        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                            IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                            // Returning here ends the same way as the break at the end of the
                            // case.
                            return;
                        } else {
                            IntentUtil.get().goActivityObj(this, ICBCWebViewActivity.class, mCodeResultEntity.getExtraData());
                        }
                    } else {
                        showCenterToast("扫码失败，暂不支持特殊扫码！");
                    }
                } else {//说明是base64
                    try {
                        String decodedSource = "";
                        // java.util.Base64 exists only from API 26. On older devices decodedSource
                        // stays empty, so the substring call below throws
                        // StringIndexOutOfBoundsException and the catch shows the failure toast.
                        // Invalid Base64 ends the same way, through IllegalArgumentException.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            byte[] bytes = Base64.getDecoder().decode(appQrCodeEty.getQrCodeSource());
                            // Bytes are turned into text with the platform default charset, which
                            // is UTF-8 on Android.
                            decodedSource = new String(bytes);
                            LogUtils.e("TAG", "------new String(bytes)--------" + new String(bytes));
                        }
                        JsonText = decodedSource.substring(0, 1);
                        if (JsonText.equals("{")) {//说明是json
                            CodeResultEntity mCodeResultEntity = new Gson().fromJson(decodedSource, CodeResultEntity.class);
                            LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + mCodeResultEntity.toString());
                            // A positive shopId leads to shop or goods. If productId or skuId is
                            // zero or less, the shop page opens; if both are positive, goods
                            // details open. For example, shop 5 with product 0 opens the shop, and
                            // shop 5, product 3, sku 9 opens the goods page.
                            if (mCodeResultEntity.getShopId() > 0) {
                                if (mCodeResultEntity.getProductId() <= 0 || mCodeResultEntity.getSkuId() <= 0) {
                                    IntentUtil.get().goActivity(MainActivity.this, ShopDetailActivity.class, mCodeResultEntity.getShopId());//跳转店铺详情
                                } else {
                                    HomeDataEntity mHomeDataEntity = new HomeDataEntity();
                                    mHomeDataEntity.setShopId(mCodeResultEntity.getShopId());
                                    mHomeDataEntity.setProductId(mCodeResultEntity.getProductId());
                                    mHomeDataEntity.setSkuId(mCodeResultEntity.getSkuId());
                                    IntentUtil.get().goActivity(MainActivity.this, GoodsDetailsActivity.class, mHomeDataEntity);//跳转商品详情
                                }
                            } else {
                                // Without a shop, a non-empty portalAppModuleId opens
                                // WaterDetailActivity with argument 1 when logged in, or login
                                // with argument 0 when not; anything else gets the failure toast.
                                if (!StringUtils.isEmptyAndNull(mCodeResultEntity.getPortalAppModuleId())) {
                                    if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                                        IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
                                        return;
                                    } else {
                                        IntentUtil.get().goActivityObj(this, WaterDetailActivity.class, 1);//跳三方小程序模块
                                    }
                                } else {
                                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                                }
                            }
                        } else {
                            showCenterToast("扫码失败，暂不支持特殊扫码！");
                        }
                    } catch (Exception e) {
                        showCenterToast("扫码失败，暂不支持特殊扫码！");
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
