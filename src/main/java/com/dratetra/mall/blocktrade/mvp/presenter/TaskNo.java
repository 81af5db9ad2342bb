/*
 * Collects the app's server endpoint paths as String constants. Because they are interface fields,
 * they are implicitly public static final, so any class can read them as TaskNo.name without an
 * instance. Most paths are relative with no leading slash, but a group of them starts with one.
 * Several values appear under more than one name, such as getUserPortalModuleList and
 * PostMarketUserPortalModuleList. The Retrofit service interfaces in the service subpackage write
 * the same literal paths into their annotations instead of referring to these constants, so
 * editing a value here does not redirect those calls.
 */
package com.dratetra.mall.blocktrade.mvp.presenter;

/**
 * Each field is a compile-time constant, so Java copies its string into every class that reads it,
 * and after changing a value those classes must be rebuilt too. getPlatformByUserId is the only
 * value that ends in a slash, so any text appended to it forms a further path segment.
 */
public interface TaskNo {
    //能源更换版本管理
    String lastVersionNew = "platform-manage/app/appVersion/lastVersion/1";


    //电子钱包登录
    String userlogin = "api/Mgr/User/UnionLoginPwdApp";
    //注册
    String userUnionRegister = "api/Mgr/User/UnionRegister";
    //发送验证码
    String unionSendSms = "union/sms/sendValid";

    //获取图片验证码
    String CaptchaBase = "union/CaptchaBase64";
    //获取短信验证码
    String SendSmsCode = "unionSendSmsCode";

    //联盟登陆
    String userUnionLogin = "api/Mgr/User/UnionLogin";

    //注销账号提交
    String cancelUserSubmit = "/platform-uc/cancelUser/submit";
    //注销账号完成
    String cancelUserComplete = "/platform-uc/cancelUser/complete";


    //メニュー情報の取得
    String getUserPortalModuleList = "api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList";
    //プラットフォームメニュー権限情報の取得
    String PostMarketUserPortalModuleList = "api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList";


    //電子カード: ユーザー関連の取得
    String getPlatformByUserId = "api/Mgr/User/getPlatformByUserId/";
    //電子カード: ユーザー情報の詳細
    String getUserProjMatchUserEntCheck = "api/Mgr/User/ProjMatchUserEntCheck";
    //ユーザー情報の取得
    String getAccountInfo = "api/Mgr/CentralKitchenApi/getAccountInfo";

    // 获取法人信息
    String apiMgrEnterpriseGetUserEnterpriseInfo = "api/Mgr/Enterprise/verifyData";

    // 获取商户的基本信息
    String apiMgrEnterpriseGetShopInfo = "api/Mgr/Enterprise/GetShopInfo";

    // 获取二级菜单授权信息
    String user_HucUserEntCheck = "api/Mgr/User/HucUserEntCheck";

    // 获取可选择的生意类型信息
    String getEntTypeAppOnly = "api/Mgr/Enterprise/getEntTypeAppOnly";

    // 直播页面-法人实名制
    String enterpriseEnterpriseCheck = "api/Mgr/Enterprise/enterpriseCheck";
    // 直播页面-企业信息变更
    String enterpriseEnterpriseChange = "api/Mgr/Enterprise/enterpriseChange";

    /**
     * ペイセンター
     */
    // OCR运营许可证
    String ocrBusiness = "pay-center/ocr/business";
    // OCR身份证
    String ocrIdcard = "pay-center/ocr/idcard";

    /**
     * 获取经营品类的分类
     */
    String getAllClassify = "productClassify/getAllClassify";

    // 根据types获取多级分类信息
    String getClassifyById = "productClassify/getClassifyById";


    // 获取适用区域
    String getSupportArea = "platform-manage/app/common/supportArea";

    /**
     * 主页访问
     */
    // 配置访问
    String tombPrice = "monitor/tombPrice";
    // 年龄等级
    String tombAge = "monitor/tombAge";


    // 获取注册用户数、企业数
    String getTotalAmount = "monitor/getTotalAmount";



    /**
     * 采购-首页
     */
    // 首页概况
    String indexgetSummary = "index/getSummary";
    /**
     * These are two separate endpoints under the pnvs prefix, getMobile and verifyMobile. Like
     * most entries, they carry no leading slash, so a client joins them onto its base URL as
     * written.
     */
    String pnvsgetMobile = "pnvs/getMobile";
    String pnvverifyMobile = "pnvs/verifyMobile";
    /**
     * 配置中心
     */
    // 获取APP二维码
    String appQRCode = "/platform-manage/app/common/appQRCode";

    // 获取省份列表
    String region_getProvinceList = "api/Mgr/region/getProvinceList";
    // 获取某个省的城市or某个城市的区县
    String region_getChildren = "api/Mgr/region/getChildren";



    /**
     * 采购-个人中心
     */
    // 获取最新的版本信息
    String lastVersion = "app/version/lastVersion/1";


    /**
     * 活细胞-个人中心
     */
    // 行业服务管理-查询
    String industry_chain_category_list = "api/Mgr/IndustryService/List";
    // 行业服务管理-查询-下属企业
    String industry_chain_enterprise_list = "api/Mgr/IndustryService/getEntpriseList";
    // 行业服务管理-查询-下行业服务树图
    String industry_chain_tree_node_list = "api/Mgr/IndustryService/Tree";
    // 行业服务管理-查询-下行业服务树图
    String industry_chain_map = "api/Mgr/IndustryService/getMap";
    // 行业服务管理-查询-地图搜索
    String industry_chain_search = "api/Mgr/IndustryService/Search";


    // 行业服务管理-管理
    String industry_chain_manage_tree_list = "api/Mgr/IndustryMgr/List";
    // 行业服务管理-管理-下行业服务树图
    String industry_chain_manage_map = "api/Mgr/IndustryMgr/getMap";
    // 行业服务管理-管理-详情
    String industry_chain_manage_detail = "api/Mgr/IndustryMgr/Detail";
    // 行业服务管理-管理-添加、编辑
    String industry_chain_manage_save = "api/Mgr/IndustryMgr/Save";
    // 行业服务管理-管理-删除
    String industry_chain_manage_del = "api/Mgr/IndustryMgr/Del";
    // 行业服务管理-管理-地图搜索
    String industry_chain_manage_search = "api/Mgr/IndustryMgr/Search";
    // 行业服务管理-管理-保存地图(上下移动)
    String industry_chain_manage_save_map = "api/Mgr/IndustryMgr/SaveMap";


    /**
     * 采购-关联账户
     */
    // 账户管理列表
    String userList = "api/Mgr/Enterprise/UserList";
    // 添加/编辑用户
    String addEditUser = "api/Mgr/Enterprise/AddEditUser";
    // 查询用户信息
    String searchUser = "api/Mgr/Enterprise/SearchUser";
    // 配置账号可用/不可用
    String enable = "api/Mgr/Enterprise/Enable";
    // 删除用户账号关联信息
    String delUserRelate = "api/Mgr/Enterprise/DelUserRelate";
    // 关联账户
    String relateUser = "api/Mgr/Enterprise/RelateUser";
    // 重置登录密码
    String resetPwd = "api/Mgr/User/resetPwd";
    // 获取经营类型
    String apiGetTypeOptionList = "api/Mgr/EnterpriseType/GetTypeOptionList";
    /**
     * 采购-加入商圈
     */
    // 商户进入注册流程
    String apiMgrEnterpriseShopCheck = "api/Mgr/Enterprise/ShopCheck";
    // 商户、买方、卖方进入注册流程
    String enterprise_enterpriseConfirm = "api/Mgr/Enterprise/enterpriseConfirm";
    // 企业-修改企业基本信息
    String updateUser = "api/Mgr/User/updateUser";
    // 企业-获取企业基本信息
    String user_getUser = "api/Mgr/User/getUser";
    /**
     * 大屏
     */
    // 实时交易情况
    String bigDataSituation = "monitor/bigDataSituation";
    /**
     * 首页
     */
    // 获取主页信息
    String getMainFragmentBanner = "platform-manage/public/appContent/getImage";

    /**
     * These two, like the productFollow paths further down, start with a slash. In Retrofit, which
     * the service interfaces in this package use, such a path resolves from the host root and
     * drops any path part of the base URL.
     */
    String getSearch = "/productFollow/search";
    String getRecommend = "/productFollow/getRecommend";


    /**
     * 市场
     */
    // 获取市场价格(用户)
    String market_getMarketData = "/platformProduct/getMarketData";
    // 获取价格审核状态
    String gePriceState = "/platformProduct/gePriceState";
    //获取价格审核列表
    String getAllPriceState = "/platformProduct/getAllPriceState";
    // 获取并生成推广图片/更新
    String market_save = "/platformProduct/save";
    // 获取产品价格
    String market_getData = "/platformProduct/getData";
    // 根据ID获取产品分类
    String market_getClassifyById = "/productClassify/getClassifyById";

    /**
     * In the productFollow group, getProductDetail, unFollow, productFollow, getAllProduct and
     * myFollow begin with a slash, while getListProduct does not. If the base URL has a path of
     * its own, the two forms can resolve to different URLs.
     */
    String getProductDetail = "/productFollow/getProductDetail";
    /**
     * The constant named unFollow holds the reFollow path, so callers reach that endpoint through
     * this name.
     */
    String unFollow = "/productFollow/reFollow";
    String productFollow = "/productFollow/follow";
    String getAllProduct = "/productFollow/getAllProduct";
    String myFollow = "/productFollow/myFollow";
    /**
     * These two share the jk/b2c/user/piont prefix, which must match the server path character for
     * character, so keep it as written.
     */
    String getGoldNum = "jk/b2c/user/piont/detail";
    String getRecord = "jk/b2c/user/piont/getUserRecordPage";
    /**
     * It has no leading slash, unlike the productFollow entries above it.
     */
    String getListProduct = "productFollow/getListProduct";




    /**
     * 活细胞
     */
    // 新闻资讯详情
    String getNewsInfo = "archives";
    // 获取新闻资讯列表
    String getNewsList = "arclist";

    /**
     * 我的
     */
    // 获取客服信息
    String getShopTelphome = "platform-manage/manage/userController/appCustomer/detail";

    // 地址管理
    // 获取全部地址
    String receive_getAll = "receive/getAll";
    //水电缴费
    String receivelist = "platform-living/user-option/receive/list";
    // 根据ID查地址
    String receive_getSelect = "receive/getSelect";
    // 添加地址
    String receive_save = "receive/save";
    //添加水电缴费收货地址
    String receivesave = "platform-living/user-option/receive/save";
    // 修改地址
    String receive_update = "receive/update";
    //修改水电缴费收货地址
    String receiveupdate = "platform-living/user-option/receive/update";
    // 删除地址
    String receive_delete = "receive/delete";
    //删除水电缴费收货地址
    String receiveremove="platform-living/user-option/receive/remove";

    // 商圈加入审核
    String scopeApply="shopscopecheck/scopeApply";
    /**
     * It is the listing counterpart to scopeApply, under the same shopscopecheck prefix.
     */
    String scopeList="shopscopecheck/scopeList";




    /**
     * 首页
     */
    // 获取产品分类(一级）
    String canvas_getClassify = "canvas/getClassify";
    /**
     * It holds the same value as canvas_getClassify, and B2CServices.getClassify writes this path
     * out literally, so both constants and that method reach one endpoint.
     */
    String getClassify = "canvas/getClassify";
    // 获取产品分类对应的产品列表
    String canvas_getCanvasBanner = "canvas/getCanvasBanner";
    /**
     * It holds the same value as classify_getClaasifyProducts further down, which
     * B2CServices.getClaasifyProduct also writes out literally. The Claasify spelling is part of
     * the path and must be kept for the request to match.
     */
    String getClaasifyProducts = "classify/getClaasifyProducts";
    // 获取商家列表
    String shop_getShops = "shop/getShops";

    /**
     * 搜索
     */
        //采购-搜索
    String app_getSearchProducts = "app/getSearchProducts";

    /**
     * 店铺
     */
    // 获取店铺首页的banner
    String shop_getShopBanner = "shop/getShopBanner";
    // 店铺自定义分类标签
    String shop_getShopClassify = "shop/getShopClassify";
    // 获取店铺的信息
    String shop_getIndex = "shop/getIndex";
    // 获取店铺的商品
    String shop_getShopProducts = "shop/getShopProducts";

    /**
     * 商品
     */
    // 根据商品Id获取商品信息及属性
    String product_getById = "product/getById";
    // 根据条件查询商品
    String product_getProducts = "product/getProducts";

    /**
     * 服务
     */
    // 根据服务Id获取服务信息及属性
    String serv_product_getById = "serv/product/getById";
    // 根据条件查询服务
    String serv_product_getProducts = "serv/product/getProducts";
    // 下单信息
    String serv_order_getSettlement = "serv/order/getSettlement";
    // 提交订单
    String serv_order_submit = "serv/order/submit";
    // 订单数量统计
    String serv_user_getSelfCount = "serv/user/getSelfCount";
    // 订单列表
    String serv_order_getAll = "serv/order/getAll";
    // 订单详情
    String serv_order_getById = "serv/order/getById";

    /**
     * 代扣缴费
     */
    // 下单信息
    String waterSettlement = "platform-living/water/order/settlement";

    // 提交订单
    String waterOrderSubmit = "platform-living/water/order/submit";

    // 订单列表
    String waterOrderList = "platform-living/water/order/list";
    // 详情
    String waterOrderDetail = "platform-living/water/order/detail";

    /**
     * 购物车
     */
    // 购物车列表
    String cart_getCart = "cart/getCart";
    // 购物车批量加入
    String cart_addBatchCart = "cart/addBatchCart";
    // 再次购买
    String cart_buyAgain = "cart/buyAgain";
    // 单个删除
    String cart_delete = "cart/delete";
    // 全部删除
    String cart_deleteAll = "cart/deleteAll";
    // 单个购物车加减
    String cart_updateNumber = "cart/updateNumber";

    /**
     * 订单
     */
    // 订单数量统计
    String user_getSelfCount = "user/getSelfCount";
    // 订单列表
    String order_getAll = "order/getAll";
    // 提交订单（直接购买和购物车）
    String order_submit = "order/submit";
    // 下单信息
    String order_getSettlement = "order/getSettlement";
    // 取消订单原因传递
    String order_getCancelReason = "order/getCancelReason";
    // 订单状态
    String order_getById = "order/getById";
    // 订单取消
    String order_cancel = "order/cancel";
    // 确认收货
    String order_confirm = "order/confirm";
    // 订单评价
    String order_addComment = "order/addComment";
    // 删除订单
    String order_delete = "order/delete";
    String order_getUrl = "order/getUrl";
    // 检测订单
    String order_check_getAll = "order/check/getAll";
    /**
     * These three share the order/check/ prefix with order_check_getAll above. The getById here is
     * a different endpoint from order/getById, so pick the constant by its full path, not by its
     * last word.
     */
    String order_check_getById = "order/check/getById";
    String order_check_checkOrder = "order/check/checkOrder";
    String order_check_goToPay = "order/check/goToPay";
    //换货记录
    String order_getDilevery = "order/getDileveryByOrderId";

    /**
     * 商品列表
     */
    // 经营分类标签
    String classify_getClaasifyProducts = "classify/getClaasifyProducts";

    /**
     * 我的
     */
    // 获取收藏的商品列表
    String collect_getAllProduct = "collect/getAllProduct";
    // 获取收藏的店铺列表
    String collect_getAllShop = "collect/getAllShop";
    // 删除收藏列表
    String collect_delete = "collect/delete";
    // 选中商品
    String collect_selected = "collect/selected";
    // 加入收藏
    String collect_collect = "collect/collect";
    // 取消收藏
    String collect_cancel = "collect/cancel";



    // 店铺客服添加
    String customer_add = "customer/add";
    // 店铺客服查询
    String customer_check = "customer/check";

    // 上传图片
    String file_upload = "file/upload";

    /**
     * 活细胞
     */
    // 授权方式推动者上链数量
    String big_data_static_summary_value = "staticData/getSummaryValue";
    // 获取所有监管部门类型及企业类型的监管方式
    String big_data_static_all_type = "staticData/getAllType";
    // 获取列表数据
    String big_data_static_table_data = "staticData/getDataList";
    // 根据渠道及监管方式获取列表
    String credit_getAll = "credit/getAll";

    // 获取用户信用额度
    String credit_findUserCredit = "credit/findUserCredit";

    // 账单列表(B端)
    String credit_billGetAll = "credit/billGetAll";
    // 还款
    String credit_payBack = "pay/payBack";
    // 还款信息
    String credit_paybackGetAll = "credit/paybackGetAll";
    // 项目中产品合集（达到额度后展示）
    String credit_productGetAll = "credit/productGetAll";

    /**
     * 通知
     */
    // 获取所有通知
    String notice_getAll = "notice/getAll";

    /**
     * F2F
     */
    // 根据二维码获取订单
    String f2f_order_get_by_qrcode = "f2f/customer/order/view";
    /**
     * It is the same string as f2fGetById below. F2FServices maps this one path to two methods:
     * getOrderById returns OrderEty, and f2fGetById returns FaceOrderDetailEntity.
     */
    String f2f_order_get_by_id = "f2f/shop/order/getById";
    // 交易状态扫码
    String f2f_order_get_state = "f2f/shop/order/scanView";
    // 提交订单
    String f2f_order_submit = "f2f/shop/order/submit";
    // 获取店铺信息
    String f2f_get_shop_info = "f2f/shop/index";
    // C端确认
    String f2f_order_confirm_for_buyer = "f2f/customer/order/confirm";
    // B端确认
    String f2f_order_confirm_for_seller = "f2f/shop/order/confirm";
    // 下单信息
    String f2f_order_get_settlement = "f2f/shop/order/getSettlement";

    /**
     * In F2FServices the getAll, delete and start product paths are POSTs whose parameters travel
     * in a RequestBody built by the caller.
     */
    String f2f_product_get_all = "f2f/shop/product/getAll";

    String f2f_product_delete = "f2f/shop/product/delete";
    String f2f_product_start = "f2f/shop/product/start";

    /**
     * In F2FServices this one is a GET that carries productId as a query parameter instead of a
     * body.
     */
    String f2f_product_get_detail = "f2f/shop/product/getById";

    // 地址管理
    // 获取全部地址
    String f2fReceiveGetAll = "f2f/customer/receive/getAll";
    // 根据ID查地址
    String f2fReceiveGetSelect = "f2f/customer/receive/getSelect";
    // 添加地址
    String f2fReceiveSave = "f2f/customer/receive/save";
    // 修改地址
    String f2fReceiveUpdate = "f2f/customer/receive/update";
    // 删除地址
    String f2fReceiveDelete = "f2f/customer/receive/delete";

    // 获取用户所有商圈
    String f2fShopShopScope="f2f/shop/shopScope";
    // 交易状态扫码
    String f2fScanView = "f2f/shop/order/scanView";
    /**
     * F2FServices sends save and update with a shopId request header alongside the body, unlike
     * the other f2f product calls.
     */
    String productSave = "f2f/shop/product/save";
    String productUpdate="f2f/shop/product/update";
    // 商家订单查询
    String f2fGetAll = "f2f/shop/order/getAll";
    /**
     * f2fGetById and f2fConfirm hold the same strings as f2f_order_get_by_id and
     * f2f_order_confirm_for_seller above, while f2fCancel appears only here. Changing one copy of
     * a duplicated path leaves the other pointing at the old value.
     */
    String f2fGetById = "f2f/shop/order/getById";
    String f2fConfirm = "f2f/shop/order/confirm";
    String f2fCancel = "f2f/shop/order/cancel";

}
