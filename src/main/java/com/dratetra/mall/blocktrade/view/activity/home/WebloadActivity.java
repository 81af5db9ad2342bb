/*
 * Shows one of several web pages inside a WebView, picked by an integer index passed in when the
 * activity opens, and links those pages to native features. initData reads the index and registers
 * for download progress. initView then builds or loads the page address, some pages only after a
 * runtime permission grant, and configures the WebView, its clients and a JavaScript bridge named
 * android. Bridge calls from the page start downloads, location fixes, QR scans, WeChat mini
 * program launches and jumps to native screens. Results flow back into the page through
 * evaluateJavascript calls, the file chooser callback, or the getToken1 function run after login
 * events.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.wsl.biscuit.utils.ScreenUtil;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.download.DownloadManager;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.CodeResultEntity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.market.MarketHomeActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.PointsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.shop.ShopDetailActivity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.FileUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.QRCodeUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.Utils;
import com.dratetra.mall.common.utils.WebOriginUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Receives download progress from the shared DownloadManager as its ProgressListener; initView
 * relies on index already holding the value initData read from the launching intent.
 */
@SuppressLint("SetTextI18n")
public class WebloadActivity extends BaseActivity implements DownloadManager.ProgressListener {

    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.bg_webview_progress)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.swp_refresh)
    private FrameLayout swp_refresh;

    private String url;
    /**
     * Last mini program request built by either alertShowJump overload; each confirm click
     * replaces it before sending.
     */
    private WXLaunchMiniProgram.Req req;
    /**
     * Package launched by goToSystem when the page passes system; if it is not installed,
     * alertShowBg offers a download instead.
     */
    private String packageName = "com.zhulong.saasBigPurchaseApp";
    // 本站页面的主机（各序号的页面都在它下面），桥的令牌和页面定位只给它们
    private static final String OWN_HOST = "mall.example";
    /**
     * Callback of the file chooser currently open; onActivityResult hands it the picked files and
     * then sets it to null so it is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Margin params of swp_refresh, cached in initView so indexes 6 and 8 can push the page below
     * the status bar by setting topMargin.
     */
    private ViewGroup.MarginLayoutParams webContainerParams;
    /**
     * Stays null until the page calls getBuildInfo, which sets it to pub; the index 9 address
     * reads it when the permission grant arrives.
     */
    private String targetServer;
    /**
     * Selects which page initView loads; getToken also reads it to choose the userId value it
     * returns.
     */
    private int index;

    //下载
    private Dialog downloadProgressDialog;
    private ProgressBar progressBar;
    private TextView percentTv;
    private TextView fileNameTv;
    /**
     * Shared instance; this activity registers itself as its progress listener in initData.
     */
    private DownloadManager downloadManager;

    //定位
    private LocationListener geoListener;
    /**
     * System location service for continuous GPS updates; set in getGEOInfoStart and released by
     * stopGEOLocation or onDestroy together with geoListener.
     */
    private LocationManager geoManager;
    /**
     * WebView camera request waiting on the REQUEST_CAMERA_PERMISSION result; it is granted or
     * dropped there and cleared either way.
     */
    private PermissionRequest pendingPermissionRequest;

    /**
     * Pairs the picker launched in onShowFileChooser with its result in onActivityResult.
     */
    private int requestCodeChooseFile = 10000;
    private int MY_PERMISSIONS_REQUEST_CAMERA = 1000_000;

    /**
     * Request code whose permission result answers pendingPermissionRequest.
     */
    private final int REQUEST_CAMERA_PERMISSION = 100;

    /**
     * Last coordinates seen by either location path; each update overwrites both before they are
     * sent to the page.
     */
    double latitude;
    double longitude;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_load;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The launching intent's object extra is unboxed to int; an extra that is not an Integer
        // fails this cast.
        index = (int) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG, "index---------" + index);
        LogUtils.e(TAG, "latitude-------" + BaseApp.getInstance().longitude);
        LogUtils.e(TAG, "longitude-------" + BaseApp.getInstance().latitude);
        // Progress of downloads started by the bridge's downloadFile comes back through
        // progressChanged, which updates the dialog.
        downloadManager = DownloadManager.getInstance();
        downloadManager.setProgressListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        LogUtils.e(TAG, "=============" + messageEvent.getMessage());
        if ("REQUEST_LOGIN_SUC_ACTIVITY" == messageEvent.getMessage()) {
            // Asks the loaded page to run its getToken1 function, which can read fresh login data
            // back through the bridge's getToken.
            webView.loadUrl("javascript:getToken1()");
        } else if ("REQUEST_CODE_HOME_ACTIVITY" == messageEvent.getMessage()) {
            webView.loadUrl("javascript:getToken1()");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Cached before the switch because cases 6 and 8 change its topMargin.
        webContainerParams = (ViewGroup.MarginLayoutParams) swp_refresh.getLayoutParams();
        // Guards against a second registration of the same subscriber; onDestroy unregisters with
        // the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Index 110 keeps the current status bar text colour; every other index passes true, the
        // value setStatusBarTextStyle uses for the page's dark style.
        if (index != 110) {
            Utils.setStatusTextColor(true, this);
        }
        // Cases that set url are loaded after the settings below; cases that need permissions load
        // straight from the grant callback and leave url null. An index with no case loads
        // nothing.
        switch (index) {
            case 1:
                // The page loads only if every listed permission is granted; a partial grant
                // leaves the WebView empty.
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("https://finance.mall.example/#/");
                                }
                            }
                        });
                break;
            case 2:
                url = "https://workorder.mall.example";
                break;
            case 3:
                url = "http://materials.mall.example/";
                break;
            case 4:
                // The only bundled asset page; setAllowFileAccess below keeps this file URL
                // loadable.
                url = "file:///android_asset/smartHouse/index.html";
                break;
            case 5:
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("https://checkup.mall.example");
                                }
                            }
                        });
                break;
            case 6:
                // Pushes the page below the status bar by that bar's height in pixels.
                webContainerParams.topMargin = ScreenUtil.getStatusHeight();
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    // Passes the user id, token and root 1 in the query; index 8
                                    // loads the same page with root 2 and without a permission
                                    // step.
                                    webView.loadUrl("https://project.mall.example?userId=" + BaseApp.getInstance().hairUserId + "&token=" + BaseApp.getInstance().Token + "&root=" + 1);
                                }
                            }
                        });
                break;
            case 7:
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("https://checkup.mall.example/#/pages/healthExamination/searchReport/index");
                                }
                            }
                        });
                break;
            case 8:
                url = "https://project.mall.example?userId=" + BaseApp.getInstance().hairUserId + "&token=" + BaseApp.getInstance().Token + "&root=" + 2;
                webContainerParams.topMargin = ScreenUtil.getStatusHeight();
                break;
            case 9:
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    // Appends targetServer, platform and the screen width, height
                                    // and status bar height read from ScreenUtil when the grant
                                    // arrives.
                                    webView.loadUrl(url + "?targetServer=" + targetServer + "&platform=android&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight());
                                }
                            }
                        });
                break;
            case 10:
                // Indexes 10 to 12 share the buyer user id, token and domain parameters and differ
                // only in route.
                url = "https://water.mall.example/#/?userid=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389";
                break;
            case 11:
                url = "https://water.mall.example/#/pages/workbench/rider?userid=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389";
                break;
            case 12:
                url = "https://water.mall.example/#/pages/workbench/index?userid=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389";
                break;
            case 13:
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("http://inventory.mall.example/#/");
                                }
                            }
                        });
                break;
            case 111111:
                url = "https://www.mall.example/geo/geo_test.html";
                break;
            case 515:
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("http://charge.mall.example/");
                                }
                            }
                        });
                break;
            case 711:
                // Appends screen metrics, ids, the coordinates held in BaseApp and a rand value; 1
                // + Math.random() * 100 lies from 1 up to but not including 101, for example 1 +
                // 0.25 * 100 gives 26.0, so the address differs on each open.
                url = "https://loan.mall.example/#/?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&buyerUserId=" + BaseApp.getInstance().buyerUserId + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=" + 2 + "&rand=" + (1 + Math.random() * (100 - 1 + 1));
                break;
            case 1200:
                // Starts an asynchronous fix whose result goes to the page through
                // geoInfoCallback; the address below still uses the coordinates already stored in
                // BaseApp.
                getLocation();
                url = "https:/equity.mall.example/#/?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&buyerUserId=" + BaseApp.getInstance().buyerUserId + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=" + 2 + "&rand=" + (1 + Math.random() * (100 - 1 + 1));
                // 只记录不含参数的地址，避免令牌写入日志
                Log.e(TAG, "=============" + url.split("\\?")[0]);
                break;
            case 1300:
                // Same query as index 1200 but a deeper route and a different domain value.
                url = "https:/equity.mall.example/#/pages/bai-hua-lin/business/mine/index?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=35a46c147db1453587e1fa277acd410f&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&buyerUserId=" + BaseApp.getInstance().buyerUserId + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=" + 2 + "&rand=" + (1 + Math.random() * (100 - 1 + 1));
                Log.e(TAG, "=============" + url.split("\\?")[0]);
                break;
            case 1500:
                url = "https://freight.mall.example/#/?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=144b2847e9af42568be377124d946389&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&buyerUserId=" + BaseApp.getInstance().buyerUserId + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=" + 2 + "&rand=" + (1 + Math.random() * (100 - 1 + 1));
                break;
            case 110:
                url = "https://bulk.mall.example";
                break;
            case -1:
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    webView.loadUrl("https://app.mall.example/location.html");
                                }
                            }
                        });
                break;
        }
        // Logs only the part before the first question mark so the token query stays out of the
        // log; a null url logs null.
        LogUtils.e(TAG, "Url---------" + (url == null ? null : url.split("\\?")[0]));
        //防止网页出现乱码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置是否支持存储
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //设置是否支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // Blocks plain http subresources on https pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network and ignores cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages loaded from file URLs may not reach other origins, and with the file URL setting
        // below they may not read other files either, while setAllowFileAccess keeps the bundled
        // asset page loadable.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        //开启允许文件访问
        webView.getSettings().setAllowFileAccess(true);
        //开启自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Only direct-url cases load here; permission-gated cases load from their callbacks.
        if (url != null) webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes JsInterface to page scripts as window.android; only its methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JsInterface(), "android");

    }

    @Override
    public void progressChanged(String fileName, long fileWritedLen, long fileTotalLen, boolean is_done) {
        // A non-positive total is treated as a failed download and only shows a toast.
        if (fileTotalLen > 0) {

            // Multiplies before dividing so integer division keeps whole percents; 1,536 of 2,048
            // bytes gives 153,600 / 2,048 = 75.
            long percent = fileWritedLen * 100 / fileTotalLen;
            progressBar.setProgress((int) percent);
            percentTv.setText(percent + "%");
            //完成
            if (is_done) {
                // The dialog closes and the completion toast shows only when is_done arrives with
                // a positive total.
                downloadProgressDialog.dismiss();
                showCenterToast(fileName + " 下载完成");
            }
        } else {
            showCenterToast(fileName + " 下载失败");
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the main thread, so most
     * that touch views or start screens post their work with runOnUiThread.
     */
    private class JsInterface {
        //关闭当前页面
        @JavascriptInterface
        public void finishPage() {
            // Closes the activity; onDestroy then tears down the WebView and the location
            // listener.
            finish();
        }

        //获取一次定位
        @JavascriptInterface
        public void getGEOLocation() {
            // One-off fix; the result reaches the page through geoInfoCallback.
            runOnUiThread(() -> {
                getLocation();
            });
        }

        //开始持续获取GEO信息
        @JavascriptInterface
        public void startGEOLocation() {
            // Continuous GPS updates reach the page through onGEOInfoCallback until
            // stopGEOLocation or onDestroy removes the listener.
            runOnUiThread(() -> {
                getGEOInfoStart();
            });
        }

        //停止获取GEO信息
        @JavascriptInterface
        public void stopGEOLocation() {
            runOnUiThread(() -> {
                // Nothing to stop if startGEOLocation was never called.
                if (geoManager != null) {
                    geoManager.removeUpdates(geoListener);
                }
            });
        }

        @JavascriptInterface
        public void setSmething(final String key) {
            runOnUiThread(() -> {
                // Only the key back closes the page; any other key does nothing.
                if (key.equals("back")) {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void finishApp() {
            runOnUiThread(() -> {
                finish();
            });
        }

        @JavascriptInterface
        public void goToSystem(final String key) {
            runOnUiThread(() -> {
                if (key.equals("system")) {
                    // Any key other than system is ignored.
                    launchApp(packageName);
                }
            });
        }

        //downloadFile
        @JavascriptInterface
        public void downloadFile(final String url, final String name) {
            runOnUiThread(() -> {
                // The dialog is built once and reused; later calls only reset its progress and
                // name and start a new download.
                if (downloadProgressDialog == null) {
                    downloadProgressDialog = new Dialog(WebloadActivity.this);
                    View root = LayoutInflater.from(WebloadActivity.this).inflate(R.layout.dialog_content_download, null, false);
                    progressBar = root.findViewById(R.id.progressBar);
                    percentTv = root.findViewById(R.id.tv_percent);
                    fileNameTv = root.findViewById(R.id.tv_name);
                    TextView closeTv = root.findViewById(R.id.btn_close);
                    // Close pauses the download and hides the dialog; because back and outside
                    // touches cannot cancel the dialog, this button is the only way to dismiss it
                    // before completion.
                    closeTv.setOnClickListener(v -> {
                        //点击关闭后停止下载
                        downloadManager.pause();
                        downloadProgressDialog.dismiss();
                    });
                    // Dialog width is 80 percent of the screen, for example 864 pixels on a 1,080
                    // pixel wide screen.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (ScreenUtil.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    downloadProgressDialog.setContentView(root, lp);
                    downloadProgressDialog.setCancelable(false);
                    downloadProgressDialog.setCanceledOnTouchOutside(false);
                }
                // Resets the reused views so a new download does not show the previous percent.
                progressBar.setProgress(0);
                percentTv.setText("0%");
                fileNameTv.setText(name);
                downloadProgressDialog.show();
                // Progress comes back through progressChanged because this activity is the
                // manager's listener.
                downloadManager.start(WebloadActivity.this, url, name);
            });
        }

        @JavascriptInterface
        public String getBuildInfo() {
            // Also stores pub in targetServer, which the index 9 address reads; the page gets the
            // value back inside a JSON object.
            targetServer = "pub";
            JSONObject data = new JSONObject();
            try {
                data.put("targetServer", targetServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        @JavascriptInterface
        public String getToken() {
            JSONObject data = new JSONObject();
            // 别的站点的页面（链接或跳转到的）只得到空对象 "{}"
            if (!WebOriginUtil.isOwnPage(WebloadActivity.this, webView, OWN_HOST)) {
                return data.toString();
            }
            try {
                // For own pages the JSON carries token, domain, buyerUserId and userId, all read
                // from BaseApp at call time.
                data.put("token", BaseApp.getInstance().Token);
                data.put("domain", "144b2847e9af42568be377124d946389");
                data.put("buyerUserId", BaseApp.getInstance().buyerUserId);
                // For indexes 5 and 515 the page's userId is the buyer user id; elsewhere it is
                // BaseApp's userId.
                if (index == 5 || index == 515) {
                    data.put("userId", BaseApp.getInstance().buyerUserId);
                } else {
                    data.put("userId", BaseApp.getInstance().userId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        //跳转登录页
        @JavascriptInterface
        public void gotoLoginPage() {
            // Opens the login screen with object 1; a later login success message can trigger
            // getToken1 through onMessageEventMainThread.
            IntentUtil.get().goActivityObj(WebloadActivity.this, LoginOtherActivity.class, 1);
        }

        @JavascriptInterface
        public String getScreenInfo() {
            JSONObject data = new JSONObject();
            try {
                data.put("screenWidth", ScreenUtil.getScreenWidth());
                data.put("screenHeight", ScreenUtil.getScreenHeight());
                data.put("statusHeight", ScreenUtil.getStatusHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        @JavascriptInterface
        public void setStatusBarTextStyle(String style) {
            // Only light and dark change the status bar text; any other style is ignored.
            if (style.equals("light")) {
                runOnUiThread(() -> {
                    Utils.setStatusTextColor(false, WebloadActivity.this);
                });
            }
            if (style.equals("dark")) {
                runOnUiThread(() -> {
                    Utils.setStatusTextColor(true, WebloadActivity.this);
                });
            }
        }

        @JavascriptInterface
        public void jumpMarketPage() {
            IntentUtil.get().goActivity(WebloadActivity.this, MarketHomeActivity.class);
        }

        //跳转商品详情页
        @JavascriptInterface
        public void jumpGoodsDetailsPage(int shopId, int productId, int skuId) {
            runOnUiThread(() -> {
                // All three ids must be non-zero; otherwise a parameter toast is shown and no
                // screen opens.
                if (shopId != 0 && productId != 0 && skuId != 0) {
                    HomeDataEntity mHomeDataEntity = new HomeDataEntity();
                    mHomeDataEntity.setShopId(shopId);
                    mHomeDataEntity.setProductId(productId);
                    mHomeDataEntity.setSkuId(skuId);
                    IntentUtil.get().goActivity(WebloadActivity.this, GoodsDetailsActivity.class, mHomeDataEntity);
                } else {
                    showCenterToast("参数有问题");
                }
            });
        }

        @JavascriptInterface
        public void jumpShopDetailPage(int shopId) {
            runOnUiThread(() -> {
                // Shop id 0 counts as missing.
                if (shopId != 0) {
                    IntentUtil.get().goActivity(WebloadActivity.this, ShopDetailActivity.class, shopId);
                } else {
                    showCenterToast("参数有问题");
                }
            });
        }

        //拉起微信小程序使用支付功能
        @JavascriptInterface
        public void jumpAppletPay(String goodsId, String goodsName, String payAmount, String varNote, String implUrl) {
            Log.e(TAG, "----jumpAppletPay-------goodsId=" + goodsId + "&goodsName=" + goodsName + "&payAmount=" + payAmount + "&varNote=" + varNote + "&implUrl=" + implUrl);
            runOnUiThread(() -> {
                // Any empty argument stops with a toast before the confirm dialog is shown.
                if (StringUtils.isEmptyAndNull(goodsId) || StringUtils.isEmptyAndNull(goodsName) || StringUtils.isEmptyAndNull(payAmount) || StringUtils.isEmptyAndNull(varNote) || StringUtils.isEmptyAndNull(implUrl)) {
                    showCenterToast("参数有问题");
                    return;
                }
                alertShowJump("拉起微信小程序进行支付的功能", goodsId, goodsName, payAmount, varNote, implUrl);
            });
        }

        @JavascriptInterface
        public void jumpAppletFlowerStreet() {
            Log.e(TAG, "----jumpAppletFlowerStreet-------");
            runOnUiThread(() -> {
                // An empty path leaves the request's path unset, so the mini program opens at its
                // default page.
                alertShowJump("即将为您跳转端阳花街微信小程序，同意请点击“确定”。", "gh_4036fd8334ca", "");
            });
        }

        //跳转多经商业微信小程序
        @JavascriptInterface
        public void jumpAppletVendor() {
            Log.e(TAG, "----jumpAppletVendor-------");
            runOnUiThread(() -> {
                alertShowJump("即将为您跳转多经商业微信小程序，同意请点击“确定”。", "gh_836de7896e00", "/packageC/mobile-vendor/pages/index/index");
            });
        }

        @JavascriptInterface
        public void jumpAppletYuePay() {
            Log.e(TAG, "----jumpAppletYuePay-------");
            runOnUiThread(() -> {
                alertShowJump("即将为您跳转小黄牛悦付微信小程序，同意请点击“确定”。", "gh_5b799120ef98", "pages/raffle/index");
            });
        }

        @JavascriptInterface
        public void jumpBaiHuaLin() {
            Log.e(TAG, "----jumpBaiHuaLin-------");
            runOnUiThread(() -> {
                alertShowJump("即将为您跳转百花岭微信小程序，同意请点击“确定”。", "gh_836de7896e00", "packageC/digital-equity/pages/bai-hua-lin/user/index");
            });
        }

        //跳转高德地图客户端导航
        @JavascriptInterface
        public void gotoNavigation(double dlon, double dlat, String destination) {
            runOnUiThread(() -> {
                try {
                    // Coordinates are formatted with %s, so lat 22.5 and lon 113.9 become
                    // dlat=22.5&dlon=113.9, with the destination name inserted as given.
                    String url = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=" + destination + "&dev=0&t=0", dlat, dlon);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // that app is missing, which the catch turns into a toast.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //没有安装高德地图则提示
                    showCenterToast("请安装高德地图");
                }
            });
        }


        //跳转B2C项目
        @JavascriptInterface
        public void jumpB2C() {
            runOnUiThread(() -> {
                Intent intent = new Intent(WebloadActivity.this, B2CEntryActivity.class);
                // Empty strings for all three ids open the entry screen at its start.
                intent.putExtra("shopId", "");
                intent.putExtra("productId", "");
                intent.putExtra("skuId", "");
                startActivity(intent);
            });
        }

        //跳转B2C项目商品详情
        @JavascriptInterface
        public void jumpMallDetail(String shopId, String productId, String skuId, String type) {
            runOnUiThread(() -> {
                // Type 1 opens the entry start like jumpB2C; any other type forwards the three
                // ids.
                if ("1".equals(type)) {
                    Intent intent = new Intent(WebloadActivity.this, B2CEntryActivity.class);
                    intent.putExtra("shopId", "");
                    intent.putExtra("productId", "");
                    intent.putExtra("skuId", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WebloadActivity.this, B2CEntryActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("productId", productId);
                    intent.putExtra("skuId", skuId);
                    startActivity(intent);
                }
            });
        }

        //跳转积分记录
        @JavascriptInterface
        public void jumpOrderList(String totalPoint) {
            runOnUiThread(() -> {
                Log.e(TAG, "----jumpOrderList----TotalPoint---" + totalPoint);
                // A non-empty total is stored in BaseApp as a BigDecimal for the points screen; an
                // empty one keeps the previous total.
                if (!StringUtils.isEmptyAndNull(totalPoint)) {
                    BaseApp.getInstance().TotalPoint = new BigDecimal(totalPoint);
                }
                // Without a token the user goes to login with object 0 instead of the points
                // screen.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(WebloadActivity.this, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(WebloadActivity.this, PointsDetailsActivity.class);
            });
        }

        @JavascriptInterface
        public void jumpNavigation(String code) {
            runOnUiThread(() -> {
                // Code 0 matches jumpAppletVendor, 1 matches jumpB2C and 4 matches
                // jumpAppletYuePay; other codes do nothing.
                switch (code) {
                    case "0":
                        alertShowJump("即将为您跳转多经商业微信小程序，同意请点击“确定”。", "gh_836de7896e00", "/packageC/mobile-vendor/pages/index/index");
                        break;
                    case "1":
                        Intent intent = new Intent(mContext, B2CEntryActivity.class);
                        intent.putExtra("shopId", "");
                        intent.putExtra("productId", "");
                        intent.putExtra("skuId", "");
                        startActivity(intent);
                        break;
                    case "4":
                        alertShowJump("即将为您跳转小黄牛悦付微信小程序，同意请点击“确定”。", "gh_5b799120ef98", "pages/raffle/index");
                        break;
                }
            });
        }

        @JavascriptInterface
        public void scanCode() {
            runOnUiThread(() -> {
                // Starts a chain: camera and storage permission under CAMERA_REQ_CODE, then
                // onRequestPermissionsResult opens the scanner, then onActivityResult sends the
                // result to the page.
                requestPermission(BaseCommonConstants.CAMERA_REQ_CODE, 1);
            });
        }

        //下载二维码
        @JavascriptInterface
        public void downloadCodeImg(String codeText) {
            Log.e("TAG", "------downloadCodeImg---" + codeText);
            // Renders the text as an 800 by 800 black on white QR bitmap and saves it through
            // FileUtils.
            runOnUiThread(() -> {
                //生成二维码bitmap
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(codeText,
                        800, 800,
                        "UTF-8", "H", "1",
                        Color.BLACK, Color.WHITE);
                //将bitmap保存到本地
                FileUtils.saveBitmapFile(WebloadActivity.this, bitmap);
            });
        }

        //拉起微信小程序使用作业助手功能
        @JavascriptInterface
        public void jumpAppletWorkHelp(String path, String wechatId) {
            runOnUiThread(() -> {
                // Checks for WeChat before showing the dialog; alertShowJump checks again when the
                // user confirms.
                if (!AppNameUtil.isWXAppInstalled(WebloadActivity.this)) {
                    ToastUtils.showCenterToast(WebloadActivity.this, "请先安装微信");
                    return;
                }
                alertShowJump("即将为您跳转微信小程序，同意请点击“确定”。", wechatId, path);
            });
        }
    }

    //跳转微信小程序
    public void alertShowJump(String title, String wetchID, String path) {
        // Shows the shared confirm dialog from the base activity; nothing is sent unless the user
        // taps the positive button.
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(title)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xff1449ce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // WeChat is checked at click time, so if it is removed between dialog and
                        // click the user still gets the toast.
                        if (!AppNameUtil.isWXAppInstalled(WebloadActivity.this)) {
                            ToastUtils.showCenterToast(WebloadActivity.this, "请先安装微信");
                            return;
                        }
                        req = new WXLaunchMiniProgram.Req();
                        // Path is set only when given; without it the mini program opens at its
                        // default page.
                        if (!StringUtils.isEmptyAndNull(path)) {
                            req.path = path;
                        }
                        LogUtils.e(TAG, "---------" + req.path);
                        LogUtils.e(TAG, "---------" + req.miniprogramType);
                        req.userName = wetchID; // 填小程序原始id
                        // Targets the released build of the mini program.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        // Sends through the app-wide WeChat API object held by BaseApp.
                        BaseApp.getInstance().api.sendReq(req);
                    }
                })
                .show();
    }

    //拉起微信小程序使用支付功能
    public void alertShowJump(String title, String goodsId, String goodsName, String payAmount, String varNote, String implUrl) {

        myDialog.setGone()
                .setTitle("提示")
                .setMsg(title)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xff1449ce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppNameUtil.isWXAppInstalled(WebloadActivity.this)) {
                            ToastUtils.showCenterToast(WebloadActivity.this, "请先安装微信");
                            return;
                        }
                        req = new WXLaunchMiniProgram.Req();
                        req.userName = "gh_836de7896e00"; // 填小程序原始id
                        // Fields are joined into the path as given, for example goodsId 12 and
                        // payAmount 9.90 become goodsId=12 and payAmount=9.90 in the query.
                        req.path = "pages/webview?" + "goodsId=" + goodsId + "&goodsName=" + goodsName + "&payAmount=" + payAmount + "&varNote=" + varNote + "&implUrl=" + implUrl;
                        // Unlike the three-argument overload, this request targets the preview
                        // build and always uses the same mini program id.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                        LogUtils.e(TAG, "-----------" + req.toString());
                        BaseApp.getInstance().api.sendReq(req);
                    }
                })
                .show();
    }

    /**
     * Keeps every navigation inside this WebView except tel links, and shows the progress bar from
     * page start until page finish.
     */
    @SuppressLint("WrongConstant")
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e(TAG, "shouldOverrideUrlLoading---------" + url + "0" + "------view---" + view);
            LogUtils.e(TAG, "url: " + url);
            // tel links go out through ACTION_VIEW, since the WebView cannot load that scheme
            // itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                showProgressBar();
                // Every other link, including other hosts, loads in this WebView; getToken's
                // origin check then decides what a page may read.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.e(TAG, "page Start");
            showProgressBar();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling leaves the page unloaded rather than going on after a certificate
            // failure.
            handler.cancel();//证书错误时停止加载
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e(TAG, "page finish");
            // Clears any image block so images on the finished page load.
            webView.getSettings().setBlockNetworkImage(false);
            // Hides the bar; showProgressBar makes it visible again on the next navigation.
            mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            mProgressBar.setProgress(100);
        }
    }


    /**
     * Feeds load progress to the bar, limits geolocation and camera to allowed origins, sends file
     * inputs to a system picker and confirms alerts without showing them.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.e(TAG, "progress: " + newProgress);
            // Progress is shown only while the bar is visible, so updates after page finish leave
            // it hidden.
            if (mProgressBar != null) {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        }

        /**
         * Grants location only to origins that WebOriginUtil.isOwnUrl accepts for OWN_HOST; the
         * false retain flag makes WebView ask again on the next request.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions
                .Callback callback) {
            //只允许本站页面访问地理位置，不保存该授权
            callback.invoke(origin, WebOriginUtil.isOwnUrl(origin, OWN_HOST), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            //点击上传时弹出文件选择框
            WebloadActivity.this.filePathCallback = filePathCallback;
            // The intent follows the page input's accept types and multiple-selection flag.
            Intent intent = fileChooserParams.createIntent();
            startActivityForResult(intent, requestCodeChooseFile);
            // Returning true tells WebView this code now owns the callback and will answer it in
            // onActivityResult.
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // 检查摄像头权限
            runOnUiThread(() -> {
                // A web camera request first needs the app's own camera permission.
                XXPermissions.with(WebloadActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request((permissions, allGranted) -> {
                            if (allGranted) {
                                // 获取请求者的来源信息
                                String scheme = request.getOrigin().getScheme();

                                // 来源为http或https时允许访问摄像头
                                if (scheme.equals("http") || scheme.equals("https")) {
                                    // Grants every resource the page asked for when its origin is
                                    // http or https; file and other schemes are denied.
                                    request.grant(request.getResources());
                                } else {
                                    // 其它来源拒绝访问摄像头
                                    request.deny();
                                }
                            }
                        });
            });
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once returns control to the script without showing any dialog.
            result.confirm();
            return true;
        }

    }

    /**
     * Only changes the bar from gone to visible; progress values come from onProgressChanged.
     */
    private void showProgressBar() {
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.GONE)
                mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择文件上传
        if (requestCode == requestCodeChooseFile && null != filePathCallback) {
            // Handled before the RESULT_OK check so a cancelled pick also answers the page;
            // parseResult returns null for a cancel, which the page reads as no file chosen.
            filePathCallback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so the same callback is never answered twice.
            filePathCallback = null;
        }

        // 判断返回结果
        if (resultCode != Activity.RESULT_OK || data == null) {
            // Every other result needs RESULT_OK and data.
            return;
        }
        //成功则继续处理
        if (requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
            //get扫码结果
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            // SCAN_RESULT carries the HmsScan that the scanner activity returned.
            LogUtils.e(TAG, "---objobjobj------" + hmsScan);
            if (hmsScan != null && !StringUtils.isEmptyAndNull(hmsScan.showResult)) {
                String scanResult = hmsScan.showResult;
                // Text starting with { is parsed as JSON, and showResult is known to be non-empty
                // here, so the one-character substring is present; other text goes to the page's
                // emit function as a JSON-quoted string, so ab"c arrives as emit("ab\"c").
                if (scanResult.substring(0, 1).equals("{")) {
                    Gson gson = new Gson();
                    // 不是 JSON 的码同没有 extraData 的码一样不支持
                    CodeResultEntity codeResultEntity = null;
                    try {
                        // Malformed JSON leaves codeResultEntity null and ends in the unsupported
                        // toast below.
                        codeResultEntity = gson.fromJson(scanResult, CodeResultEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e(TAG, "-----扫描二维码回传結果---转义-----" + codeResultEntity);
                    if (codeResultEntity != null && !StringUtils.isEmptyAndNull(codeResultEntity.getExtraData())) {
                        // A code with extraData opens ICBCWebViewActivity with that value.
                        IntentUtil.get().goActivityObj(WebloadActivity.this, ICBCWebViewActivity.class, codeResultEntity.getExtraData());
                    } else {
                        showCenterToast("扫码失败，暂不支持特殊扫码！");
                    }

                } else {
                    //将扫码结果回传给H5
                    webView.evaluateJavascript("emit(" + JSONObject.quote(scanResult) + ")", null);
                    LogUtils.e(TAG, "---扫码------" + scanResult);
                }

            } else {
                // A null scan or empty text shows a retry toast.
                showCenterToast("扫码失败，请重新扫码！");
            }
        }
    }

    /**
     * Confirm dialog whose positive button opens the app package download link in a viewer and
     * then closes this page.
     */
    public void alertShowBg(String title) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(title)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xff1449ce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://app.mall.example/procure-latest.apk");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first; only with no history left does the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //启动已安装的应用，未安装则提示下载
    private void launchApp(String packgeName) {
        if (AppNameUtil.isAvilible(this, packgeName)) {
            // Null for a package without a launcher activity, in which case nothing opens.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packgeName);
            if (intent != null) {
                // NEW_TASK starts the other app in its own task instead of on this activity's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            // A missing package leads to the download offer in alertShowBg.
            alertShowBg("没有安装该应用，是否去下载安装？");
        }

    }

    /**
     * Opens the store details page for appPkg, pinned to marketPkg's store app when that is given;
     * an empty appPkg returns at once.
     */
    public static void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling market links, is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 动态申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs at least two results with the first two granted; the scan and location requests
        // here each ask for two permissions, so refusing either one makes the call do nothing.
        if (null != permissions && null != grantResults && grantResults.length >= 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    // With both permissions granted, the scanner camera opens and its result
                    // returns to onActivityResult under REQUEST_CODE_SCAN_ONE.
                    case BaseCommonConstants.CAMERA_REQ_CODE:
                        //调用启动扫码Activity
                        ScanUtil.startScan(this, BaseCommonConstants.REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                        break;
                    case REQUEST_CAMERA_PERMISSION:
                        // 如果权限被授予，则授权摄像头访问
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // Answers the WebView camera request held earlier, then drops the
                            // reference.
                            if (pendingPermissionRequest != null) {
                                pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
                                pendingPermissionRequest = null;
                            }
                        } else {
                            // 如果权限被拒绝，则拒绝访问摄像头，并显示提示
                            Toast.makeText(this, "摄像头权限被拒绝", Toast.LENGTH_SHORT).show();
                            pendingPermissionRequest = null;
                        }
                        break;
                    //定位-----------------------------
                    case 1000:
                        // Code 1000 comes from requestLocationPermission; a grant goes straight to
                        // a location fix.
                        getLocation();
                        break;
                }
            }
        }
    }

    /**
     * 使用自定义LocationManager获取定位并回传给H5页面
     */
    private void getLocation() {
        // Uses the app's own LocationManager class, not android.location.LocationManager, hence
        // the full name; every call makes a new instance.
        com.dratetra.mall.blocktrade.myutils.LocationManager locationManager = new com.dratetra.mall.blocktrade.myutils.LocationManager(WebloadActivity.this);
        locationManager.setLocationListener(location -> {
            // Both fields are overwritten before the JSON is built, so the page always gets a
            // matching pair.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // 构造GEO信息对象
            JSONObject geoInfo = new JSONObject();
            try {
                geoInfo.put("latitude", latitude);
                geoInfo.put("longitude", longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JavaScript call is posted to the WebView's thread, since evaluateJavascript must
            // run there and the listener's thread is set by the custom manager.
            Log.e(TAG, "latitude-------" + latitude);
            Log.e(TAG, "longitude-------" + longitude);
            // 将GEO信息传递给H5页面
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The JSON is wrapped in single quotes, which it never contains for two
                    // numbers, so for 22.5 and 113.9 the page runs
                    // geoInfoCallback('{"latitude":22.5,"longitude":113.9}') and receives a string
                    // to parse.
                    webView.evaluateJavascript("geoInfoCallback('" + geoInfo.toString() + "')", null);
                }
            });

        });
        locationManager.startLocation();
    }

    //持续监听GPS定位
    private void getGEOInfoStart() {
        // Fetched on each start; the listener below is replaced as well.
        geoManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 监听GEO信息变化
        geoListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // 构造GEO信息对象
                JSONObject geoInfo = new JSONObject();
                try {
                    geoInfo.put("latitude", latitude);
                    geoInfo.put("longitude", longitude);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 将GEO信息传递给H5页面
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Continuous updates use onGEOInfoCallback, a different page function from
                        // the one-off geoInfoCallback, with the same JSON shape.
                        webView.evaluateJavascript("onGEOInfoCallback('" + geoInfo.toString() + "')", null);
                    }
                });

            }
        };

        // 判断权限
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Without fine or coarse location the method returns quietly and the page receives
            // nothing.
            return;
        }
        // GPS only, with at least 1000 ms between updates and a minimum move of 0.1 metres.
        geoManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.1f, geoListener);
    }

    private void requestLocationPermission() {
        String[] permission;
        permission = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Code 1000 leads to the location case in onRequestPermissionsResult.
        requestPermissions(permission, 1000);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty document so the current page stops running before the view is
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view leaves its parent before destroy, and the field is set to null afterwards.
            webView.destroy();
            webView = null;
        }
        // Mirrors the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //停止定位监听
        if (geoManager != null) {
            // Stops GPS updates started by startGEOLocation.
            geoManager.removeUpdates(geoListener);
        }
        super.onDestroy();
    }


    /**
     * 申请权限
     *
     * @param requestCode 请求码
     * @param remindTips  提醒信息
     */
    private void requestPermission(int requestCode, int remindTips) {
        // Only the request code is passed on to decodePermission.
        decodePermission(requestCode);
    }

    /**
     * 申请相机与存储权限
     *
     * @param pageCode 请求码
     */
    private void decodePermission(int pageCode) {
        // Asks for camera and storage together; onRequestPermissionsResult needs both granted to
        // open the scanner.
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, pageCode);
    }

}
