/*
 * Hosts the app's main tabbed screen. During initView it wires four bottom tabs to their fragments
 * through FragmentHomeSwitchTool, registers on EventBus, stores an UpdateService in BaseApp and
 * fetches the supported-area list. Other screens steer it with MessageEvent strings that switch
 * tabs, open login or cart, or mark a version check as due. Each onResume while isUpdata is true
 * asks the server for the latest version, and a newer one brings up a popup whose button requests
 * permissions before handing the download to UpdateService. Scan results from onActivityResult are
 * sent to the server, and the returned code type decides whether a WeChat mini program, a web
 * view, an order confirmation, a goods or shop page, or a failure toast follows.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alipay.mobile.common.rpc.RpcException;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.ml.scan.HmsScan;
import com.mpaas.mps.adapter.api.MPPush;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.AppQrCodeEty;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.SupportAreaEty;
import com.dratetra.mall.blocktrade.mvp.model.VerUpdatedEntity;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.CodeResultEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.service.UpdateService;
import com.dratetra.mall.blocktrade.view.activity.MainActivity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.life.water.WaterDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ConfirmOrderActivity;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.BigDataFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.InformationNewFragment;
import com.dratetra.mall.blocktrade.view.fragment.mainhome.MainFragment;
import com.dratetra.mall.blocktrade.view.mydialog.MainFragmentButtonDialog;
import com.dratetra.mall.blocktrade.view.myview.AnimatorButton;
import com.dratetra.mall.blocktrade.view.myview.FragmentHomeSwitchTool;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.NetworkUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * TAG, baseApp, myDialog and showCenterToast are inherited, as are the initView, initListener,
 * initData and getLayoutResId hooks overridden below.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always shows the toast, since the current time minus 0 is far above 2000.
     */
    private long firstTime = 0;

    /**
     * Opened on the "APP_LOGIN_INFO" file in initView and cleared by logout, so logout must not
     * run before initView.
     */
    private SharedPreferences sp = null;
    /**
     * Single popup slot shared by both showPopup overloads. Each call dismisses and replaces the
     * previous popup, and setBg attaches its alpha-restoring dismiss listener to whichever popup
     * is current.
     */
    private PopupWindow popWindow = null;
    /**
     * Set to true by postEnterpriseConfirm once the confirm request succeeds with data.
     */
    private Boolean isEnterpriseConfirm = false;

    /**
     * Registering the update overlay as clickable makes it take taps meant for the views beneath
     * it. onClick has no case for it, so only super.onClick runs for that overlay.
     */
    @Override
    protected void initListener() {
        super.initListener();
        lilBusiness.setOnClickListener(this);
        home_updata_hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only lil_business is handled here. A missing or empty Token sends the user to login with
        // extra 0, and any other Token opens the MainFragmentButtonDialog.
        switch (view.getId()) {
            case R.id.lil_business:
                // 其实就是判断是否登录
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
                } else {
                    MainFragmentButtonDialog mfbd = new MainFragmentButtonDialog();
                    mfbd.showDialog(getSupportFragmentManager(), "MainFragmentButtonDialog");
                }
                break;
        }
    }

    /**
     * These fields are assigned by xUtils view injection rather than findViewById, so they stay
     * null until that injection has run.
     */
    @ViewInject(R.id.iv_main)
    private ImageView ivMain;
    @ViewInject(R.id.tv_main)
    private TextView tvMain;
    @ViewInject(R.id.iv_consult)
    private ImageView ivConsult;
    @ViewInject(R.id.tv_consult)
    private TextView tvConsult;
    @ViewInject(R.id.iv_record)
    private ImageView ivRecord;
    @ViewInject(R.id.tv_record)
    private TextView tvRecord;
    @ViewInject(R.id.iv_my)
    private ImageView ivMy;
    @ViewInject(R.id.tv_my)
    private TextView tvMy;

    /**
     * The four tab containers are passed to tool in the same order as the icon and label pairs and
     * the fragment classes, so position i in each list belongs to the same tab.
     */
    @ViewInject(R.id.lil_business)
    private LinearLayout lilBusiness;
    @ViewInject(R.id.lil_home_main)
    private LinearLayout lilHomeMain;
    @ViewInject(R.id.lil_consult)
    private LinearLayout lilConsult;
    @ViewInject(R.id.lil_record)
    private LinearLayout lilRecord;
    @ViewInject(R.id.lil_my)
    private LinearLayout lilMy;

    /**
     * Started on every resume and on every tab change, and stopped in onStop.
     */
    @ViewInject(R.id.btn_business)
    private AnimatorButton animatorButton;

    /**
     * Overlay shown while the update popup is open and hidden again whenever that popup closes.
     * initView starts it hidden.
     */
    @ViewInject(R.id.home_updata_hide)
    private FrameLayout home_updata_hide;

    /**
     * Owns tab selection and fragment switching inside R.id.home_content. onBackPressed asks it
     * for the current fragment.
     */
    private FragmentHomeSwitchTool tool;

    /**
     * The order matters here: EventBus registration comes before the post below, and the
     * UpdateService is stored before any update button can call checkPermission, which reads it
     * from BaseApp.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        Utils.setStatusTextColor(true, this);
        // Installed versionCode, later compared with the server's versionCode to decide whether
        // the update popup is shown.
        versionRank = AppNameUtil.getVersionCode(this);
        LogUtils.e(TAG, "-----版本名------" + AppNameUtil.getVersionName(this));
        LogUtils.e(TAG, "-----版本号-code-----" + AppNameUtil.getVersionCode(this));
        sp = getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE);
        home_updata_hide.setVisibility(View.GONE);
        // The lists given to tool below are parallel: clickable views, icon and label pairs, then
        // fragment classes. changeTag(lilHomeMain) selects the first tab as the starting page.
        tool = new FragmentHomeSwitchTool(getSupportFragmentManager(), R.id.home_content);
        tool.setClickableViews(lilHomeMain, lilConsult, lilRecord, lilMy);
        tool.addSelectedViews(ivMain, tvMain).addSelectedViews(ivConsult, tvConsult).addSelectedViews(ivRecord, tvRecord).addSelectedViews(ivMy, tvMy);
        tool.setFragments(MainFragment.class, InformationNewFragment.class, BigDataFragment.class, MineFragment.class);
        tool.changeTag(lilHomeMain);

        // Each tab switch restarts the business button animation.
        tool.setOnTabChangeListener(fragment -> {
            animatorButton.start();
        });

        // No branch of this class's own subscriber handles this message, so it only matters to
        // other subscribers; here it is just logged.
        EventBus.getDefault().post(new MessageEvent("REQUEST_LOADHEAD_ACTIVITY"));
        // The FileProvider authority given here is the same one openFile uses, so both build
        // content URIs from the same provider declaration.
        BaseApp.getInstance().updateService = new UpdateService(this,"com.dratetra.mall.blocktrade.fileprovider");
        // Asynchronous. Its result lands in BaseApp.supportAreaEtys whenever the response arrives.
        getSupportArea();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * isUpdata starts true, so the first resume always checks for a new version. A full permission
     * grant in checkPermission sets it false and stops the rechecks. A partial grant or a
     * "REQUEST_Main_Activity_Updata" event sets it true again, so the next resume checks once
     * more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdata)
            lastVersionNew();
        animatorButton.start();
        // indexupdata only counts resumes for this log line.
        Log.e(TAG,"------------indexupdata----------"+indexupdata++);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the start calls in onResume and the tab listener.
        animatorButton.stop();
    }


    /**
     * Back navigation inside the information tab's web view comes first. Otherwise two presses
     * within 2000 ms exit. For example, a press at 10000 with firstTime 0 shows the toast and
     * stores 10000, and a press at 11500 (gap 1500) exits, while a press at 13000 would instead
     * show the toast again.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = tool.getCurrentFragment();
        if (fragment instanceof InformationNewFragment) {
            InformationNewFragment iFragment = (InformationNewFragment) fragment;
            if (iFragment.webViewCanBack()) {
                iFragment.onBackPressed();
                return;
            }
        }
        long secondTime = System.currentTimeMillis();
        //比较两次按键时间间隔
        if (secondTime - firstTime > 2000) {
            //提示信息，2秒内再次按返回键后退出程序
            showCenterToast(getString(R.string.exit_app));
            firstTime = secondTime;//更新firstTime
        } else {
            //退出
            finish();//结束Activity
            baseApp.exitApp();//结束整个应用
            System.exit(0);//退出程序
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread, so UI calls are allowed here. Messages are matched by exact
     * string, and any string not listed below is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        if ("REQUEST_LOGIN_ACTIVITY".equals(event.getMessage())) {
            if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
            }
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {
            tool.changeTag(lilHomeMain);
        } else if ("REQUEST_CART_ACTIVITY".equals(event.getMessage())) {
            // MainActivity is launched first, and the cart event is posted 300 ms later from the
            // main looper, so it is sent after the start request has been issued.
            IntentUtil.get().goActivity(this, MainActivity.class);
            Handler handler = new Handler();
            Runnable runnable = () -> {
                        // 跳转到购物车页面
                        EventBus.getDefault().post(new MessageEvent("REQUEST_HOME_CART_ACTIVITY"));
                    };
            handler.postDelayed(runnable, 300);

        } else if ("REQUEST_LOGIN_CODE_ACTIVITY".equals(event.getMessage())) {
            //跳转登陆
            IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
            // Switching back to the home tab happens together with the login launch, so the user
            // returns to the first tab.
            tool.changeTag(lilHomeMain);
        } else if ("REQUEST_LOGIN_SUC_ACTIVITY".equals(event.getMessage())) {
            Log.e(TAG,"userPhone: " + BaseApp.getInstance().userPhone);
        } else if ("REQUEST_Main_Activity_Fragment".equals(event.getMessage())) {
        } else if ("REQUEST_Main_Activity_Updata".equals(event.getMessage())) {
            // Only arms the check; the version request itself runs on the next onResume.
            isUpdata = true;
        }
    }

    /**
     * Request code that identifies the runtime permission batch sent by checkWritePermission.
     */
    private static final int REQUEST_PERMISSION_CODE = 0xa2;

    /**
     * 获取读写权限，如果有则创建文件夹，否则申请权限
     */
    private void checkWritePermission() {
        //读写权限
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.WRITE_APN_SETTINGS
            }, REQUEST_PERMISSION_CODE);
        } else {
            // Folders are created here only when read storage is already granted. After a fresh
            // request, nothing in this method goes on to call initFiles.
            initFiles();
        }

    }


    /**
     * Ensures the app's working folder exists. On API 30 and above (SDK_INT greater than Q) it
     * uses an app-specific external folder, and on lower versions it uses the shared
     * REPORT_FILE_PATH constant.
     */
    public void initFiles() {


        File fileDir = null;
        String fileName = getExternalFilesDir("").getAbsolutePath() + "/b2b_dratetra/";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            fileDir = new File(fileName);
        } else {
            fileDir = new File(BaseCommonConstants.REPORT_FILE_PATH);
        }
        //当fileDir.exists()不存在，则创建路径
        if (!fileDir.exists()) {
            fileDir.mkdirs();//创建没有的文件目录
            if (!fileDir.getParentFile().exists()) {
                //判断父文件是否存在
                fileDir.getParentFile().mkdirs();//创建父文件夹
            }
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds the current userPhone and pushToken to mPaaS push. Both values are read from BaseApp
     * at run time, so they must be set before this runs. An RpcException is caught and logged, so
     * the runnable does not throw it to whatever runs it.
     */
    Runnable bindPushRunnable = () -> {
        try {

            Log.e(TAG, "userPhone: --------" + BaseApp.getInstance().userPhone);
            Log.e(TAG, "pushToken: --------" + BaseApp.getInstance().pushToken);

            ResultPbPB result = MPPush.bind(getApplicationContext(), BaseApp.getInstance().userPhone, BaseApp.getInstance().pushToken);
            // On success the result is logged; on failure the result code is logged.
            Log.e(TAG, "绑定 userPhone----" + (result.success ? "成功" : "错误：" + result.code));

        } catch (RpcException e) {
            LogUtils.e("MPPush.bind error: ", e.getMessage());
        }
    };


    /**
     * Holds the last request built by showJumpWeiXinPay. jumpApplet builds its own local request
     * instead.
     */
    private WXLaunchMiniProgram.Req req;
    /**
     * Set by the version responses and read by checkPermission when the download starts. It is
     * null until a successful response has arrived.
     */
    private String downloadUrl;
    private int indexupdata = 0;

    /**
     * Same flow as lastVersionNew, but it uses the plain API and sends no version number.
     */
    private void getVerUpdated() {
        RetrofitPresenter.request(RetrofitPresenter.createApi(FileService.class).lastVersion(),
                new RetrofitPresenter.IResponseListener<BaseResponse<VerUpdatedEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerUpdatedEntity> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            Log.e(TAG, "==getAppUrl=====" + response.getData().getAppUrl() + "-------" + versionRank);
                            // A value starting with "https" is used as is. Anything else is
                            // treated as a relative path and appended to the fixed base prefix, so
                            // "apk/app.apk" becomes that prefix followed by "apk/app.apk".
                            if (response.getData().getAppUrl().startsWith("https"))
                                downloadUrl = response.getData().getAppUrl();
                            else
                                downloadUrl = "https://static.store.example/platform/" + response.getData().getAppUrl();
                            Log.e(TAG, "=======" + downloadUrl + "-------" + versionRank);
                            // The popup appears only when the server's versionCode is strictly
                            // higher. With 12 installed, 13 shows it, while 12 or lower does not.
                            // isGray is stored either way.
                            if (versionRank < response.getData().getVersionCode()) {
                                showPopup(tvMain, response.getData());
                                home_updata_hide.setVisibility(View.VISIBLE);
                            }
                            BaseApp.getInstance().isGray = response.getData().isGray();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.e(TAG, "=======" + msg);
                    }
                });
    }

    /**
     * Called from onResume. It sends the installed versionRank to the gateway and handles the
     * response exactly like getVerUpdated, including the URL prefixing and the strict version
     * comparison.
     */
    private void lastVersionNew() {
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).lastVersionNew(versionRank),
                new RetrofitPresenter.IResponseListener<BaseResponse<VerUpdatedEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerUpdatedEntity> response) {
                        Gson gson = new Gson();
                        // Logs the whole response as pretty JSON under the OkHttp tag before any
                        // checks are made.
                        Log.e("OkHttp", "-----formatJson-----n-----" + GsonUtils.formatJson(gson.toJson(response)));
                        if (response.getCode() == 200 && response.getData() != null) {
                            Log.e(TAG, "==getAppUrl=====" + response.getData().getAppUrl() + "-------" + versionRank);
                            if (response.getData().getAppUrl().startsWith("https"))
                                downloadUrl = response.getData().getAppUrl();
                            else
                                downloadUrl = "https://static.store.example/platform/" + response.getData().getAppUrl();
                            Log.e(TAG, "=======" + downloadUrl + "-------" + versionRank);
                            if (versionRank < response.getData().getVersionCode()) {
                                showPopup(tvMain, response.getData());
                                home_updata_hide.setVisibility(View.VISIBLE);
                            }
                            BaseApp.getInstance().isGray = response.getData().isGray();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.e(TAG, "=======" + msg);
                    }
                });
    }

    /**
     * Gate for the version check in onResume. It is true at start and toggled by checkPermission
     * and by the update event.
     */
    private Boolean isUpdata = true;
    /**
     * Installed versionCode. It stays 0 until initView assigns it, and the gateway request and
     * both comparisons use it.
     */
    private int versionRank;

    /**
     * Any existing popup is hidden together with its overlay before the new one is created.
     * Dismissing it fires its dismiss listener, which restores the window alpha before setBg dims
     * it again.
     */
    private void showPopup(View view, VerUpdatedEntity updated) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_updated_version_pop, null);
        if (popWindow != null) {
            home_updata_hide.setVisibility(View.GONE);
            popWindow.dismiss();
            popWindow = null;
        }
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView tv_sersion = contentView.findViewById(R.id.tv_sersion);
        tv_sersion.setText("发现新版本" + updated.getVersionName());
        TextView tv_des = contentView.findViewById(R.id.tv_des);
        tv_des.setText(updated.getVersionDesc());
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView iv_colse = contentView.findViewById(R.id.iv_colse);
        // Version type 3 hides the close icon, which leaves the update button as the popup's only
        // control that closes it.
        if (updated.getVersionType() == 3) {
            iv_colse.setVisibility(View.GONE);
        } else {
            iv_colse.setVisibility(View.VISIBLE);
        }
        // Closing hides the overlay and dismisses the popup. isUpdata stays unchanged, so the next
        // resume asks again.
        iv_colse.setOnClickListener(v -> {
            home_updata_hide.setVisibility(View.GONE);
            popWindow.dismiss();
        });
        // On Wi-Fi the permission request starts at once. On any other network a confirmation
        // dialog comes first, and its OK button runs checkPermission. Either way the popup and
        // overlay close right away, before the dialog is answered.
        contentView.findViewById(R.id.btv_update).setOnClickListener(v -> {
            if (NetworkUtils.isWifi(this)) {
                checkPermission();
            } else {
                alertShowNetUpData("是否要在2G/3G/4G网络状态下进行下载？");
            }
            home_updata_hide.setVisibility(View.GONE);
            popWindow.dismiss();

        });
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centered in the window that tvMain belongs to, with no offset.
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        setBg();
    }

    /**
     * Dims the activity window to 50% opacity and registers a dismiss listener that restores full
     * opacity. It must run after popWindow is assigned, because the listener attaches to the
     * current popup.
     */
    private void setBg() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });
    }

    //网络提示
    private void alertShowNetUpData(String str) {
        // The cancel button has a null listener, so it only closes the dialog; just the OK button
        // leads on to checkPermission.
        myDialog.setGone().setTitle("提示")
                .setMsg(str)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission();
                    }
                }).show();
    }

    /**
     * Shows a horizontal 0 to 100 progress dialog that cannot be cancelled, then starts
     * DownloadAPK with it. The task moves the bar and dismisses the dialog when it finishes.
     */
    private void showDownloadProgressDialog(Context context, String url) {
        LogUtils.e(TAG, "------downloadUrl--------" + url);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        DownloadAPK apk = new DownloadAPK(progressDialog);
        apk.execute(url);
    }

    /**
     * 下载apk
     */
    private class DownloadAPK extends AsyncTask<String, Integer, String> {
        /**
         * Target file. It is assigned in doInBackground and read in onPostExecute, and stays null
         * if an error happens before assignment, in which case openFile does nothing.
         */
        File file;
        ProgressDialog progressDialog;

        public DownloadAPK(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        /**
         * Runs off the main thread. It streams the GET response into the APK file, reports
         * percentages through publishProgress, and always returns null; onPostExecute reads the
         * file field instead.
         */
        @Override
        protected String doInBackground(String... params) {
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                // Total length from the response header, used as the denominator of the percentage
                // below.
                int fileLength = conn.getContentLength();
                LogUtils.e(TAG, "-------fileLength-------" + fileLength);
                bis = new BufferedInputStream(conn.getInputStream());
                String fileName = "";
                // On API 29 and above the file goes under the app's own Pictures folder; below
                // that it goes under REPORT_FILE_PATH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "b2b_dratetra/b2b_dratetra.apk";
                } else {
                    fileName = CommonConstants.REPORT_FILE_PATH + "/b2b_dratetra.apk";
                }
                LogUtils.e(TAG, "-------fileName-------" + fileName);
                file = new File(fileName);
                // Missing parent folders and the file itself are created first. An existing file
                // is overwritten, since FileOutputStream opens it without append.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                long total = 0;
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    total += len;
                    // total is a long, so total * 100 cannot overflow for large files. For
                    // example, 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                    publishProgress((int) ((total * 100) / fileLength));
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try block, so a failure closing one does not
                // skip the other.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so updating the dialog here is allowed.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The installer is launched before the progress dialog is dismissed.
            openFile(file);
            progressDialog.dismiss();
        }

        /**
         * Builds a content URI from the shared FileProvider authority and grants read access so
         * the installer can open it. FileProvider.getUriForFile throws IllegalArgumentException
         * for paths outside the provider's configured roots, and like any exception here it is
         * only logged. After launching the installer, this activity finishes.
         */
        private void openFile(File file) {
            try {
                if (null != file) {
                    Uri fileUri = FileProvider.getUriForFile(HomeActivity.this,
                            "com.dratetra.mall.blocktrade.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("return-data", false);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Lets a fragment observe every raw touch on this activity.
     */
    public interface MyTouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * Single slot, so a new registration replaces the previous listener.
     */
    private MyTouchListener myTouchListener;

    // 提供给Fragment 通过getActivity()方法来注册一下坐标
    public void registerMyTouchListener(MyTouchListener myTouchListener) {
        this.myTouchListener = myTouchListener;
    }

    /**
     * The listener sees each event before normal dispatch but cannot consume it, because the
     * result always comes from super.dispatchTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListener != null) {
            myTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears the saved login fields (while setting "auto" to true), wipes all WebView web storage
     * and resets the in-memory session fields in BaseApp. It needs sp, which initView opens.
     */
    private void logout() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account", "");
        editor.putString("password", "");
        editor.putString("userPhone", "");
        editor.putString("Token", "");
        editor.putString("tokenExtra", "");
        editor.putString("userId", "");
        editor.putInt("buyerUserId", 0);
        editor.putBoolean("auto", true);
        editor.apply();
        WebStorage.getInstance().deleteAllData();

        BaseApp.getInstance().Token = "";
        BaseApp.getInstance().userAccount = "";
        BaseApp.getInstance().userPhone = "";
        BaseApp.getInstance().userPwd = "";
        BaseApp.getInstance().buyerUserId = 0;
        BaseApp.getInstance().tokenExtra = "";
        BaseApp.getInstance().userId = "";
    }

    /**
     * Asks for both permissions at once through XXPermissions with the PermissionInterceptor. The
     * download only starts when all are granted, using downloadUrl, the package name and the app
     * name, which is why downloadUrl must already be set.
     */
    private void checkPermission() {
        XXPermissions.with(HomeActivity.this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .permission(Permission.REQUEST_INSTALL_PACKAGES)
                // 设置权限请求拦截器（局部设置）
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            BaseApp.getInstance().updateService.download(downloadUrl, HomeActivity.this.getPackageName(), CommonConstants.MYAPPName);
                            // False stops the onResume rechecks after the download has started. A
                            // partial grant sets it true, so the popup returns on the next resume.
                            isUpdata = false;
                            if (popWindow != null)
                                popWindow.dismiss();
                        } else {
                            isUpdata = true;
                        }
                    }

                });

    }

    /**
     * Acts only on a RESULT_OK result with data for the scan request code. The HMS scan object
     * under "SCAN_RESULT" is read, and a missing object or empty showResult ends in the retry
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            if (requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    Log.e("TAG", "----obj-----" + hmsScan.toString());
                    Log.e("TAG", "----obj---showResult--" + hmsScan.showResult);
                    String qrCodeStr = hmsScan.showResult;
                    if (StringUtils.isEmptyAndNull(qrCodeStr)) {
                        showCenterToast("扫码失败，请重新扫码！");
                        return;
                    }
                    // The raw scan text is resolved on the server, and setQrCode routes on the
                    // returned type.
                    getAppQrCode(qrCodeStr);
                } else {
                    showCenterToast("扫码失败，请重新扫码！");
                }
            }
        }
    }

    /**
     * Opens the release build of the mini program with the given id through BaseApp.api. No path
     * is set, so the mini program's default page opens.
     */
    private void jumpApplet(String weChatId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = weChatId; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        LogUtils.e(TAG, "-----------" + req.toString());
        BaseApp.api.sendReq(req);
    }

    /**
     * name   小程序的原始id
     * path   小程序的页面
     */
    private void showJumpWeiXinPay(String name, String path) {
        // Reuses the req field and sets path only when it is non-empty. The second log runs before
        // miniprogramType is assigned.
        req = new WXLaunchMiniProgram.Req();
        if (!StringUtils.isEmptyAndNull(path))
            req.path = path;
        LogUtils.e(TAG, "---------" + req.path);
        LogUtils.e(TAG, "---------" + req.miniprogramType);
        req.userName = name;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        BaseApp.api.sendReq(req);
    }

    /**
     * Returns at once when logged out. On a 200 response with data, it parses the qrcode argument
     * as JSON and opens ConfirmOrderActivity as buyer with the inner "qrcode" value. onFail does
     * nothing, so a failed request shows the user nothing.
     */
    private void postEnterpriseConfirm(String qrcode) {
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            return;
        }
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).postEnterpriseConfirm(),
                new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<EntterPriseInfoEntity> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            isEnterpriseConfirm = true;
                            if (!isEnterpriseConfirm) {
                                alertMShow("您还不是企业用户，请先进行企业认证!");
                            } else {
                                if (StringUtils.isEmptyAndNull(qrcode))
                                    return;
                                try {
                                    // getString throws JSONException when the key is missing or
                                    // the text is not JSON; the catch only logs it.
                                    JSONObject json = new JSONObject(qrcode);
                                    String qrcode_str = json.getString("qrcode");
                                    if (!"".equals(qrcode_str)) {
                                        Intent intent = new Intent(HomeActivity.this, ConfirmOrderActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("from", "buyer");
                                        bundle.putString("data", qrcode_str);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }


    /**
     * Confirmation dialog whose OK button opens BasicInformationActivity; cancel only closes it.
     */
    public void alertMShow(String str) {
        myDialog.setGone().setTitle("提示")
                .setMsg(str)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转认证页面
                        IntentUtil.get().goActivity(HomeActivity.this, BasicInformationActivity.class);
                    }
                }).show();
    }

    /**
     * Promotional popup sized to its content. The image opens a fixed mini program page and the
     * close icon dismisses the popup. It shares popWindow and the dimming from setBg with the
     * update popup.
     */
    private void showPopup(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_home_activity_dialog, null);
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ImageView ivClose = contentView.findViewById(R.id.iv_colse);
        ivClose.setOnClickListener(v -> {
            popWindow.dismiss();
        });
        ImageView ivHomeActivity = contentView.findViewById(R.id.iv_home_activity);
        ivHomeActivity.setOnClickListener(v -> {
            showJumpWeiXinPay("YOUR_MINI_PROGRAM_ID_4", "/packageH/plugins/index");
            popWindow.dismiss();
        });
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        setBg();
    }

    /**
     * On a 200 response with data, the list replaces BaseApp.supportAreaEtys. A failure is only
     * logged and leaves the previous value in place.
     */
    private void getSupportArea() {
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).getSupportArea(),
                new RetrofitPresenter.IResponseListener<BaseResponse<List<SupportAreaEty>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<SupportAreaEty>> response) {
                        Gson gson = new Gson();
                        Log.e("OkHttp", "-----formatJson-----n-----" + GsonUtils.formatJson(gson.toJson(response)));
                        if (response.getCode() == 200 && response.getData() != null) {
                            Log.e(TAG, "==getAppUrl=====" + response.getData());
                            BaseApp.getInstance().supportAreaEtys = response.getData();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.e(TAG, "=======" + msg);
                    }
                });
    }

    /**
     * 获取全局二维码
     */
    private void getAppQrCode(String qrCode) {
        // Sends the raw scan text to the gateway. Only a 200 response with data reaches setQrCode;
        // failures are logged without telling the user.
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).getAppQrCode(qrCode),
                new RetrofitPresenter.IResponseListener<BaseResponse<AppQrCodeEty>>() {
                    @Override
                    public void onSuccess(BaseResponse<AppQrCodeEty> response) {
                        Gson gson = new Gson();
                        Log.e("OkHttp", "-----formatJson-----getAppQrCode-----" + GsonUtils.formatJson(gson.toJson(response)));
                        if (response.getCode() == 200 && response.getData() != null) {
                            Log.e(TAG, "==AppQrCodeEty=====" + response.getData());
                            setQrCode(response.getData());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.e(TAG, "=======" + msg);
                    }
                });
    }

    /**
     * Routes on the server-assigned code type. Types 1 to 3 open fixed mini programs, 4 a web view
     * with extra, 5 an order confirmation, 6 a mini program page, and 7 JSON or Base64 JSON
     * payloads. Any other type does nothing.
     */
    private void setQrCode(AppQrCodeEty appQrCodeEty) {
        switch (appQrCodeEty.getCodeType()) {
            case 1:
                jumpApplet("YOUR_MINI_PROGRAM_ID_1");
                break;
            case 2:
                jumpApplet("YOUR_MINI_PROGRAM_ID_2");
                break;
            case 3:
                jumpApplet("YOUR_MINI_PROGRAM_ID_3");
                break;
            case 4:
                // An empty or missing extra gives the unsupported-scan toast instead of opening
                // the web-view activity.
                if (!StringUtils.isEmptyAndNull(appQrCodeEty.getExtra())) {
                    IntentUtil.get().goActivityObj(this, ICBCWebViewActivity.class, appQrCodeEty.getExtra());
                } else {
                    showCenterToast("扫码失败，暂不支持特殊扫码！");
                }
                break;
            case 5: //订单扫码
                try {
                    // qrCodeSource must be JSON with a "qrcode" key. An empty value does nothing,
                    // while a missing key or invalid JSON gives the toast.
                    JSONObject json = new JSONObject(appQrCodeEty.getQrCodeSource());
                    String qrcode = json.getString("qrcode");
                    if (!"".equals(qrcode)) {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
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
            case 6:
                // The page path is extra followed directly by kabiId. For example, "/pages/a?id="
                // and 42 give "/pages/a?id=42".
                showJumpWeiXinPay(appQrCodeEty.getWeChatId(), appQrCodeEty.getExtra() + appQrCodeEty.getKabiId());
                break;
            case 7:
                String showResult = appQrCodeEty.getQrCodeSource();
                // 没有来源时不是 JSON，走下面的解码，解不出来提示失败
                if (!StringUtils.isEmptyAndNull(showResult) && showResult.substring(0, 1).equals("{")) {
                    Gson gson = new Gson();
                    CodeResultEntity codeResultEntity = gson.fromJson(showResult, CodeResultEntity.class);
                    LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + codeResultEntity.toString());
                    if (!StringUtils.isEmptyAndNull(codeResultEntity.getExtraData())) {
                        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                            IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                        } else {
                            IntentUtil.get().goActivityObj(this, ICBCWebViewActivity.class, codeResultEntity.getExtraData());
                        }
                    } else {
                        showCenterToast("扫码失败，暂不支持特殊扫码！");
                    }

                } else {
                    // java.util.Base64 exists only from API 26, so decoding is limited to those
                    // versions. Any exception here, such as invalid Base64 or malformed JSON, ends
                    // in the failure toast.
                    try {
                        String scancodeStr = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            byte[] bytes = Base64.getDecoder().decode(appQrCodeEty.getQrCodeSource());
                            scancodeStr = new String(bytes);
                            LogUtils.e("TAG", "------new String(bytes)--------" + new String(bytes));
                        }
                        showResult = scancodeStr;
                        if (showResult.substring(0, 1).equals("{")) {
                            Gson gson = new Gson();
                            CodeResultEntity codeResultEntity = gson.fromJson(showResult, CodeResultEntity.class);
                            LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + codeResultEntity.toString());
                            // For example, shopId 5 with productId 7 and skuId 9 opens goods
                            // details, while shopId 5 with productId 0 opens shop 5. When shopId
                            // is not positive, a portalAppModuleId leads to login (0), or to
                            // WaterDetailActivity with 1 when logged in.
                            if (codeResultEntity.getShopId() > 0) {
                                if (codeResultEntity.getProductId() > 0 && codeResultEntity.getSkuId() > 0) {
                                    HomeDataEntity entity = new HomeDataEntity();
                                    entity.setShopId(codeResultEntity.getShopId());
                                    entity.setProductId(codeResultEntity.getProductId());
                                    entity.setSkuId(codeResultEntity.getSkuId());
                                    IntentUtil.get().goActivity(this, GoodsDetailsActivity.class, entity);
                                } else {
                                    IntentUtil.get().goActivity(HomeActivity.this, ShopDetailActivity.class, codeResultEntity.getShopId());
                                }
                            } else {
                                if (!StringUtils.isEmptyAndNull(codeResultEntity.getPortalAppModuleId())) {
                                    if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                                        IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
                                    } else {
                                        IntentUtil.get().goActivityObj(this, WaterDetailActivity.class, 1);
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
            default:
                break;
        }
    }

    /**
     * Same JSON-or-Base64 routing as type 7, but on a string passed in directly. The non-JSON
     * branch shows the failure toast first and then still tries decoding and routing.
     */
    private void setExtra(String showResult) {
        if (showResult.substring(0, 1).equals("{")) {
            Gson gson = new Gson();
            CodeResultEntity codeResultEntity = gson.fromJson(showResult, CodeResultEntity.class);
            LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + codeResultEntity.toString());
            if (!StringUtils.isEmptyAndNull(codeResultEntity.getExtraData())) {
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 1);
                } else {
                    IntentUtil.get().goActivityObj(this, ICBCWebViewActivity.class, codeResultEntity.getExtraData());
                }
            } else {
                showCenterToast("扫码失败，暂不支持特殊扫码！");
            }

        } else {
            showCenterToast("扫码失败，暂不支持特殊扫码！");
            try {
                String scancodeStr = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    byte[] bytes = Base64.getDecoder().decode(showResult);
                    scancodeStr = new String(bytes);
                    LogUtils.e("TAG", "------new String(bytes)--------" + new String(bytes));
                    // showResult is replaced only on API 26 and above. Below that, the original
                    // string is tested again; it already failed the "{" check, so that path ends
                    // in the toast.
                    showResult = scancodeStr;
                }
                if (showResult.substring(0, 1).equals("{")) {
                    Gson gson = new Gson();
                    CodeResultEntity codeResultEntity = gson.fromJson(showResult, CodeResultEntity.class);
                    LogUtils.e(TAG, "-----扫描二维码回传结果---转义-----" + codeResultEntity.toString());
                    if (codeResultEntity.getShopId() > 0) {
                        if (codeResultEntity.getProductId() > 0 && codeResultEntity.getSkuId() > 0) {
                            HomeDataEntity entity = new HomeDataEntity();
                            entity.setShopId(codeResultEntity.getShopId());
                            entity.setProductId(codeResultEntity.getProductId());
                            entity.setSkuId(codeResultEntity.getSkuId());
                            IntentUtil.get().goActivity(this, GoodsDetailsActivity.class, entity);
                        } else {
                            IntentUtil.get().goActivity(HomeActivity.this, ShopDetailActivity.class, codeResultEntity.getShopId());
                        }
                    } else {
                        if (!StringUtils.isEmptyAndNull(codeResultEntity.getPortalAppModuleId())) {
                            if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                                IntentUtil.get().goActivityObj(this, LoginOtherActivity.class, 0);
                            } else {
                                IntentUtil.get().goActivityObj(this, WaterDetailActivity.class, 1);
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
    }

    /**
     * The layout must contain every injected id above, plus R.id.home_content, which tool uses as
     * its fragment container.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }
}
