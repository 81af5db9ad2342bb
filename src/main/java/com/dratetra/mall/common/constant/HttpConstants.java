/*
 * Gathers the base URLs of the backend services, each in a production and a test variant, and an
 * enum of request outcomes. The static getters each return one fixed constant, with no runtime
 * switch, so moving a service to another environment means changing the constant returned here.
 */
package com.dratetra.mall.common.constant;

/**
 * Http请求常量
 */

public class HttpConstants {
    /**
     * The _DOMAIN/_Domain suffix does not mark the same environment in every pair, so choose a
     * variant by the host in its value.
     */
    public static final String APP_API = "https://bulk.shop.example/app/";
    public static final String APP_API_DOMAIN = "http://bulk.shop-test.example/app/";
    public static final String APP_API_B2C = "http://h5mall.shop-test.example/app/";
    public static final String APP_API_B2C_Domain = "https://h5mall.shop.example/app/";
    public static final String APP_API_LOGIN = "https://gateway.shop.example/platform-uc/";
    public static final String APP_API_LOGINDOMAIN = "http://gateway.shop-test.example/platform-uc/";
    public static final String APP_API_PAY = "https://gateway.shop.example/platform-pay/";
    public static final String APP_API_PAYDOMAIN = "http://gateway.shop-test.example/platform-pay/";
    public static final String APP_API_News = "http://info.shop.example/addons/cms/api/";
    public static final String APP_API_smartbike = "http://api.data.smartbike.shop.example/";
    public static final String APP_API_smartbike_Domain = "http://api.data.smartbike.shop-test.example/";
    public static final String APP_API_GETWAY = "http://gateway.shop-test.example";
    public static final String APP_API_GETWAY_DOMAIN = "https://gateway.shop.example";
    public static final String APP_API_RECORD = "https://portal.shop.example/";
    public static final String APP_API_RECORD_TEST = "http://portal.shop-test.example/";
    public static final String APP_API_MARKET = "https://market.shop.example/";
    public static final String APP_API_MARKET_TEST = "http://market.shop-test.example/";
    public static final String APP_DOWN_URL = "https://shop-platform-gy.obs.example/";
    public static final String APP_UPDATA_URL = "https://static.shop.example/shop-platform-gy/";
    public static final String APP_dratetra_PROTOCOL = "https://www.shop.example/static/shop-xy/";
    public static final String APP_PROTOCOL = "http://app.shop.example/apk/protocol/";

    /**
     * Four outcomes that separate server failure, logical failure, logical success and timeout.
     */
    public enum HttpStatus {
        ServerFail,
        LogicFail,
        LogicSuccess,
        TimeOut
    }

    public static String getDomain() {
        return APP_API;
    }

    public static String getB2CDomain() {
        return APP_API_B2C_Domain;
    }

    public static String getLoginDomain() {
        return APP_API_LOGIN;
    }

    public static String getPayDomain() {
        return APP_API_PAY;
    }

    public static String getSmartbike() {
        return APP_API_smartbike;
    }

    /**
     * Unlike the other getters, this value has no trailing slash, so callers must supply the
     * leading "/" of their path.
     */
    public static String getGetwayDataApi() {
        return APP_API_GETWAY_DOMAIN;
    }

    public static String getRecordApi() {
        return APP_API_RECORD;
    }

    public static String getMarketApi() {
        return APP_API_MARKET;
    }


}
