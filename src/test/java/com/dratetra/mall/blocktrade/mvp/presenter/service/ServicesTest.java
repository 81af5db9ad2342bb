package com.dratetra.mall.blocktrade.mvp.presenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.constant.HttpConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

/**
 * 每个接口方法经调用方所用的工厂到达服务器：方法、路径（base URL 的路径 + 接口路径）、请求体，返回体按声明类型解析。
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final String J = "{\"id\":1}";

    @Rule
    public final MockWebServer server = new MockWebServer();

    private int checked;

    @Before
    public void pointAtServer() {
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void clear() {
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
    }

    private static RequestBody b() {
        return RequestBodyBuilder.getBuilder().add("id", 1).build();
    }

    private <S> void check(Function<Class<S>, S> factory, Class<S> service, Function<S, Object> method,
                           String request, String body) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\"}"));
        Object call = method.apply(factory.apply(service));
        Object answer = call instanceof Call ? ((Call<?>) call).execute().body() : ((Observable<?>) call).blockingFirst();
        RecordedRequest recorded = server.takeRequest();
        assertEquals(request, recorded.getMethod() + " " + recorded.getPath());
        assertEquals(body == null ? "" : body, recorded.getBody().readUtf8());
        assertEquals(200, ((BaseResponse<?>) answer).getCode());
        checked++;
    }

    private void covered(Class<?> service) {
        assertEquals(service.getDeclaredMethods().length, checked);
    }

    @Test
    public void loginService() throws Exception {
        Function<Class<LoginService>, LoginService> l = RetrofitPresenter::createLoginApi;
        check(l, LoginService.class, s -> s.getCaptchaBase(), "GET /platform-uc/union/CaptchaBase64", null);
        check(l, LoginService.class, s -> s.postAuthcode(b()), "POST /platform-uc/union/sms/sendValid", J);
        check(l, LoginService.class, s -> s.postUnionLogin(b()), "POST /platform-uc/api/Mgr/User/UnionLogin", J);
        check(l, LoginService.class, s -> s.apostMgrEnterpriseGetShopInfo(b()), "POST /platform-uc/api/Mgr/Enterprise/GetShopInfo", J);
        check(l, LoginService.class, s -> s.postEnterpriseEnterpriseCheck(b()), "POST /platform-uc/api/Mgr/Enterprise/enterpriseCheck", J);
        check(l, LoginService.class, s -> s.postEnterpriseChange(b()), "POST /platform-uc/api/Mgr/Enterprise/enterpriseChange", J);
        check(l, LoginService.class, s -> s.postGetTypeOptionList(b()), "POST /platform-uc/api/Mgr/EnterpriseType/GetTypeOptionList", J);
        check(RetrofitPresenter::createPayCenterAPi, LoginService.class, s -> s.ocrBusiness("u"), "GET /platform-pay/pay-center/ocr/business?url=u", null);
        check(RetrofitPresenter::createPayCenterAPi, LoginService.class, s -> s.ocrIdcard("u"), "GET /platform-pay/pay-center/ocr/idcard?url=u", null);
        check(RetrofitPresenter::createUserApi, LoginService.class, s -> s.cancelUserSubmit(b()), "POST /platform-uc/cancelUser/submit", J);
        check(RetrofitPresenter::createUserApi, LoginService.class, s -> s.cancelUserComplete("7"), "POST /platform-uc/cancelUser/complete?userId=7", null);
        covered(LoginService.class);
    }

    @Test
    public void fileService() throws Exception {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("filePath", "auth").build();
        Function<Class<FileService>, FileService> g = RetrofitPresenter::createGetwayDataApi;
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        RetrofitPresenter.createApi(FileService.class).postFileUpload(form).execute();
        RecordedRequest upload = server.takeRequest();
        assertEquals("POST /app/file/upload", upload.getMethod() + " " + upload.getPath());
        assertTrue(upload.getBody().readUtf8().contains("name=\"filePath\"\r\nContent-Length: 4\r\n\r\nauth"));
        checked++;
        check(RetrofitPresenter::createLoginApi, FileService.class, s -> s.getProvinceList(), "GET /platform-uc/api/Mgr/region/getProvinceList", null);
        check(RetrofitPresenter::createLoginApi, FileService.class, s -> s.getChildren(b()), "POST /platform-uc/api/Mgr/region/getChildren", J);
        check(g, FileService.class, s -> s.getSupportArea(), "GET /platform-manage/app/common/supportArea", null);
        check(g, FileService.class, s -> s.getAppQrCode("abc"), "GET /platform-manage/app/common/appQRCode?code=abc", null);
        check(g, FileService.class, s -> s.lastVersionNew(3), "GET /platform-manage/app/appVersion/lastVersion/1?versionCode=3", null);
        check(RetrofitPresenter::createApi, FileService.class, s -> s.lastVersion(), "GET /app/app/version/lastVersion/1", null);
        covered(FileService.class);
    }

    @Test
    public void mineService() throws Exception {
        Function<Class<MineService>, MineService> l = RetrofitPresenter::createLoginApi;
        check(l, MineService.class, s -> s.postEnterpriseConfirm(), "POST /platform-uc/api/Mgr/Enterprise/enterpriseConfirm", null);
        check(l, MineService.class, s -> s.getUser(b()), "POST /platform-uc/api/Mgr/User/getUser", J);
        check(l, MineService.class, s -> s.getEntTypeAppOnly(b()), "POST /platform-uc/api/Mgr/Enterprise/getEntTypeAppOnly", J);
        check(l, MineService.class, s -> s.getPlatformByUserId("u7"), "GET /platform-uc/api/Mgr/User/getPlatformByUserId/u7", null);
        check(l, MineService.class, s -> s.getUserPortalModuleList(b()), "POST /platform-uc/api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList", J);
        check(l, MineService.class, s -> s.getUserProjMatchUserEntCheck(), "GET /platform-uc/api/Mgr/User/ProjMatchUserEntCheck", null);
        check(l, MineService.class, s -> s.getAccountInfo("138"), "GET /platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo?phone=138", null);
        check(l, MineService.class, s -> s.user_HucUserEntCheck(), "GET /platform-uc/api/Mgr/User/HucUserEntCheck", null);
        check(RetrofitPresenter::createApi, MineService.class, s -> s.getSelfCount(), "GET /app/user/getSelfCount", null);
        check(RetrofitPresenter::createApi, MineService.class, s -> s.serv_user_getSelfCount(), "GET /app/serv/user/getSelfCount", null);
        check(RetrofitPresenter::createPayCenterAPi, MineService.class, s -> s.getGoldNum("138"), "GET /platform-pay/jk/b2c/user/piont/detail?mobile=138", null);
        check(RetrofitPresenter::createPayCenterAPi, MineService.class, s -> s.getRecord(b()), "POST /platform-pay/jk/b2c/user/piont/getUserRecordPage", J);
        covered(MineService.class);
    }

    @Test
    public void homeAndMainFragmentServices() throws Exception {
        check(RetrofitPresenter::createApi, HomeService.class, s -> s.getCanvasBanner(3, 1), "GET /app/canvas/getCanvasBanner?type=3&category=1", null);
        check(RetrofitPresenter::createApi, HomeService.class, s -> s.getClaasifyProduct(1, 2, 4, 2, "1256", ""),
                "GET /app/classify/getClaasifyProducts?category=1&page=2&pageSize=4&volume=2&classifyId=1256&classifyIds=", null);
        covered(HomeService.class);
        checked = 0;
        check(RetrofitPresenter::createGetwayDataApi, MainFragmentService.class, s -> s.getSecondHouseList(), "GET /platform-manage/public/appContent/getImage", null);
        check(RetrofitPresenter::createRecordAPi, MainFragmentService.class, s -> s.getTotalAmounts(), "GET /monitor/getTotalAmount", null);
        covered(MainFragmentService.class);
    }

    @Test
    public void orderAndShopServices() throws Exception {
        Function<Class<OrderService>, OrderService> a = RetrofitPresenter::createApi;
        check(a, OrderService.class, s -> s.order_getAll(5, 1, 10, "", "4"), "GET /app/order/getAll?buyerUserId=5&page=1&pageSize=10&search=&state=4", null);
        check(a, OrderService.class, s -> s.order_getById(0, 9), "GET /app/order/getById?type=0&orderId=9", null);
        check(a, OrderService.class, s -> s.order_submit(b()), "POST /app/order/submit", J);
        check(a, OrderService.class, s -> s.putCartBuyAgain(b()), "PUT /app/cart/buyAgain", J);
        check(a, OrderService.class, s -> s.putOrderConfirm(b()), "PUT /app/order/confirm", J);
        check(RetrofitPresenter::createLoginApi, OrderService.class, s -> s.putOrderCancel(b()), "PUT /platform-uc/order/cancel", J);
        check(RetrofitPresenter::createLoginApi, OrderService.class, s -> s.delOrder(b()), "DELETE /platform-uc/order/delete", J);
        covered(OrderService.class);
        checked = 0;
        check(RetrofitPresenter::createApi, ShopService.class, s -> s.checkCustomer(b()), "POST /app/customer/check", J);
        check(RetrofitPresenter::createApi, ShopService.class, s -> s.addCustomer(b()), "POST /app/customer/add", J);
        covered(ShopService.class);
    }

    @Test
    public void lifeMarketAndBigDataServices() throws Exception {
        check(RetrofitPresenter::createGetSmartbikeApi, LifeService.class, s -> s.indexgetSummary(), "GET /index/getSummary", null);
        covered(LifeService.class);
        checked = 0;
        check(RetrofitPresenter::testApi, MarketPriceService.class, s -> s.market_myFollow(b()), "POST /productFollow/myFollow", J);
        check(RetrofitPresenter::testApi, MarketPriceService.class, s -> s.market_unFollow(b()), "POST /productFollow/reFollow", J);
        covered(MarketPriceService.class);
        checked = 0;
        check(RetrofitPresenter::createRecordAPi, BigDataService.class, s -> s.getDataList(b()), "POST /staticData/getDataList", J);
        check(RetrofitPresenter::createRecordAPi, BigDataService.class, s -> s.getAllType("2020"), "GET /staticData/getAllType?yearNum=2020", null);
        covered(BigDataService.class);
    }

    @Test
    public void b2cCartCollectAndCreditServices() throws Exception {
        Function<Class<B2CServices>, B2CServices> c = k -> RetrofitPresenter.createCommonApi(k, HttpConstants.getB2CDomain());
        check(c, B2CServices.class, s -> s.getClassify(), "GET /app/canvas/getClassify", null);
        check(c, B2CServices.class, s -> s.getClaasifyProduct(1, 1, 10, 2, "7", null), "GET /app/classify/getClaasifyProducts?category=1&page=1&pageSize=10&volume=2&classifyId=7", null);
        covered(B2CServices.class);
        checked = 0;
        Function<Class<CartService>, CartService> a = RetrofitPresenter::createApi;
        check(a, CartService.class, s -> s.putCartUpdateNumber(b()), "PUT /app/cart/updateNumber", J);
        check(a, CartService.class, s -> s.postAddBatchCart(b()), "POST /app/cart/addBatchCart", J);
        check(a, CartService.class, s -> s.getCart(), "GET /app/cart/getCart", null);
        check(a, CartService.class, s -> s.delCart(b()), "DELETE /app/cart/delete", J);
        check(a, CartService.class, s -> s.delCartAll(), "DELETE /app/cart/deleteAll", null);
        check(a, CartService.class, s -> s.getCartO(), "GET /app/cart/getCart", null);
        covered(CartService.class);
        checked = 0;
        Function<Class<CollectService>, CollectService> o = RetrofitPresenter::createApi;
        check(o, CollectService.class, s -> s.getAllProduct(1, 10, "x"), "GET /app/collect/getAllProduct?page=1&pageSize=10&search=x", null);
        check(o, CollectService.class, s -> s.getAllShop(2, 10, null), "GET /app/collect/getAllShop?page=2&pageSize=10", null);
        check(o, CollectService.class, s -> s.putCollectCancel(b()), "PUT /app/collect/cancel", J);
        check(o, CollectService.class, s -> s.postCollectCollect(b()), "POST /app/collect/collect", J);
        covered(CollectService.class);
        checked = 0;
        Function<Class<CreditPayService>, CreditPayService> p = RetrofitPresenter::createApi;
        check(p, CreditPayService.class, s -> s.apiGetAll(b()), "POST /app/credit/getAll", J);
        check(p, CreditPayService.class, s -> s.getUserCredit(b()), "POST /app/credit/findUserCredit", J);
        check(p, CreditPayService.class, s -> s.apiBillGetAll(b()), "POST /app/credit/billGetAll", J);
        check(p, CreditPayService.class, s -> s.apiPayBack(b()), "POST /app/pay/payBack", J);
        check(p, CreditPayService.class, s -> s.apiPaybackGetAll(b()), "POST /app/credit/paybackGetAll", J);
        check(p, CreditPayService.class, s -> s.apiProductGetAll(b()), "POST /app/credit/productGetAll", J);
        covered(CreditPayService.class);
    }

    @Test
    public void enterpriseUserService() throws Exception {
        Function<Class<EnterpriseUserService>, EnterpriseUserService> l = RetrofitPresenter::createLoginApi;
        check(l, EnterpriseUserService.class, s -> s.getUserList(b()), "POST /platform-uc/api/Mgr/Enterprise/UserList", J);
        check(l, EnterpriseUserService.class, s -> s.addEditUser(b()), "POST /platform-uc/api/Mgr/Enterprise/AddEditUser", J);
        check(l, EnterpriseUserService.class, s -> s.searchUser(b()), "POST /platform-uc/api/Mgr/Enterprise/SearchUser", J);
        check(l, EnterpriseUserService.class, s -> s.enable(b()), "POST /platform-uc/api/Mgr/Enterprise/Enable", J);
        check(l, EnterpriseUserService.class, s -> s.delUserRelate(b()), "POST /platform-uc/api/Mgr/Enterprise/DelUserRelate", J);
        check(l, EnterpriseUserService.class, s -> s.relateUser(b()), "POST /platform-uc/api/Mgr/Enterprise/RelateUser", J);
        covered(EnterpriseUserService.class);
    }

    @Test
    public void f2fServices() throws Exception {
        Function<Class<F2FServices>, F2FServices> a = RetrofitPresenter::createApi;
        check(a, F2FServices.class, s -> s.getOrderByQRCode(b()), "POST /app/f2f/customer/order/view", J);
        check(a, F2FServices.class, s -> s.getOrderState(b()), "POST /app/f2f/shop/order/scanView", J);
        check(a, F2FServices.class, s -> s.submitOrder(b()), "POST /app/f2f/shop/order/submit", J);
        check(a, F2FServices.class, s -> s.getShopInfo(), "GET /app/f2f/shop/index", null);
        check(a, F2FServices.class, s -> s.getOrderById(b()), "POST /app/f2f/shop/order/getById", J);
        check(a, F2FServices.class, s -> s.confirmOrderForBuyer(b()), "POST /app/f2f/customer/order/confirm", J);
        check(a, F2FServices.class, s -> s.confirmOrderForSeller(b()), "POST /app/f2f/shop/order/confirm", J);
        check(a, F2FServices.class, s -> s.getSettlement(b()), "POST /app/f2f/shop/order/getSettlement", J);
        check(a, F2FServices.class, s -> s.productGetDetail(8), "GET /app/f2f/shop/product/getById?productId=8", null);
        check(a, F2FServices.class, s -> s.productGetAll(b()), "POST /app/f2f/shop/product/getAll", J);
        check(a, F2FServices.class, s -> s.f2fProductDelete(b()), "POST /app/f2f/shop/product/delete", J);
        check(a, F2FServices.class, s -> s.productStart(b()), "POST /app/f2f/shop/product/start", J);
        check(a, F2FServices.class, s -> s.getAllAddress(1, 10), "GET /app/f2f/customer/receive/getAll?page=1&pageSize=10", null);
        check(a, F2FServices.class, s -> s.getSelectAddress(), "GET /app/f2f/customer/receive/getSelect", null);
        check(a, F2FServices.class, s -> s.f2fReceiveSave(b()), "POST /app/f2f/customer/receive/save", J);
        check(a, F2FServices.class, s -> s.putReceiveUpdate(b()), "PUT /app/f2f/customer/receive/update", J);
        check(a, F2FServices.class, s -> s.delReceive(b()), "DELETE /app/f2f/customer/receive/delete", J);
        check(a, F2FServices.class, s -> s.getF2fShopShopScope(), "GET /app/f2f/shop/shopScope", null);
        check(a, F2FServices.class, s -> s.productSave("3", b()), "POST /app/f2f/shop/product/save", J);
        check(a, F2FServices.class, s -> s.productUpdate("3", b()), "POST /app/f2f/shop/product/update", J);
        check(a, F2FServices.class, s -> s.f2fGetById(b()), "POST /app/f2f/shop/order/getById", J);
        check(a, F2FServices.class, s -> s.f2fGetAll(b()), "POST /app/f2f/shop/order/getAll", J);
        check(a, F2FServices.class, s -> s.f2fScanView(b()), "POST /app/f2f/shop/order/scanView", J);
        check(a, F2FServices.class, s -> s.f2fConfirm(b()), "POST /app/f2f/shop/order/confirm", J);
        check(a, F2FServices.class, s -> s.f2fCancel(b()), "POST /app/f2f/shop/order/cancel", J);
        covered(F2FServices.class);
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        a.apply(F2FServices.class).productSave("3", b()).blockingFirst();
        assertEquals("3", server.takeRequest().getHeader("shopId"));
    }
}
