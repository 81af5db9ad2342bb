/*
 * Application object that holds one process-wide instance with the signed-in user's details, the
 * current area, location and other shared state, all as public mutable fields any screen can read
 * or change. onCreate publishes the instance for getInstance. initSDK is a separate step, run
 * after the privacy consent, that creates the WeChat API handle and sets up AMap location, xUtils
 * and the screen helper.
 */
package com.dratetra.mall.blocktrade.base;

import com.amap.api.location.AMapLocationClient;
import com.dratetra.mall.blocktrade.mvp.model.SupportAreaEty;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserInfoEntity;
import com.dratetra.mall.blocktrade.service.UpdateService;
import com.dratetra.mall.common.base.PPayApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wsl.biscuit.utils.ScreenUtil;

import org.xutils.x;

import java.math.BigDecimal;
import java.util.List;

/**
 * 应用：保存登录信息与全局状态，同意隐私政策后 initSDK() 初始化各 SDK
 */
public class BaseApp extends PPayApp {
    // 微信开放平台 AppID
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application object
     * has been created.
     */
    private static BaseApp instance;

    /**
     * Stays null until initSDK has run.
     */
    public static IWXAPI api;

    // 登录信息（启动时从 APP_LOGIN_INFO 读入）
    public String Token = "";
    public String userId = "";
    public Integer buyerUserId = 0;
    public String userPhone = "";
    public String userAccount = "";
    public String userPwd = "";
    public String tokenExtra = "";
    public String userName = "";
    public String pushToken = "";
    // 当前区域：BASE / BS-WY / BS-LJ 或服务器给出的 areaCode
    public String SHOP_AREA = "";
    public String Domain = "144b2847e9af42568be377124d946389";
    public double latitude;
    public double longitude;
    // 1 为灰色模式
    public int isGray;
    public int serOrderId;
    public String hairUserId;
    public BigDecimal TotalPoint = BigDecimal.ZERO;
    public BigDecimal myReceipt = BigDecimal.ZERO;
    public UpdateService updateService;
    public List<SupportAreaEty> supportAreaEtys;
    public UserInfoEntity userInfoEntity;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 同意隐私政策后初始化 SDK
     */
    public void initSDK() {
        // The handle is created and then registered with the same app id. AMap location needs its
        // privacy-shown and privacy-agreed flags set before a location client is used, so both are
        // set here next to the other setup.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        x.Ext.init(this);
        ScreenUtil.init(this);
    }
}
