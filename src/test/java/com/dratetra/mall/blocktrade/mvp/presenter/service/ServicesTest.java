/*
 * Sends every method of each Retrofit service interface through a RetrofitPresenter factory and
 * checks the request that reaches a MockWebServer. check() queues one 200 answer, builds the
 * service, calls one method and runs the Call or Observable on this thread. It then compares the
 * recorded method, path and body, and confirms that the answer parsed as a BaseResponse. Each
 * check bumps the shared checked counter, and covered() compares that counter with the methods the
 * interface declares. A test must therefore check each method exactly once and reset checked
 * before moving to the next interface.
 */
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
    /**
     * The body every idBody() request is expected to carry: RequestBodyBuilder with the single
     * pair id=1 produces this JSON.
     */
    private static final String ID_JSON = "{\"id\":1}";

    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Counts the methods verified for the interface under test. It is shared by check(), the
     * manual upload step in fileService and covered().
     */
    private int checked;

    @Before
    public void pointAtServer() {
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void clear() {
        // Cleared so the server setting does not reach other tests in the same JVM.
        System.clearProperty(RetrofitPresenter.SERVER_PROPERTY);
    }

    private static RequestBody idBody() {
        // A fresh body is built on each call. Every body-taking method gets this same single
        // field, which is why ID_JSON is the expected body throughout.
        return RequestBodyBuilder.getBuilder().add("id", 1).build();
    }

    private <S> void check(Function<Class<S>, S> factory, Class<S> service, Function<S, Object> method,
                           String request, String body) throws Exception {
        // The answer is queued before the call runs because MockWebServer serves queued responses
        // in order and the call blocks until it gets one.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\"}"));
        Object call = method.apply(factory.apply(service));
        // Services return either a Retrofit Call or an RxJava Observable. execute() and
        // blockingFirst() both finish the request on this thread, so the request is already
        // recorded when takeRequest reads it.
        Object answer = call instanceof Call ? ((Call<?>) call).execute().body() : ((Observable<?>) call).blockingFirst();
        // takeRequest returns requests in arrival order, which pairs this recording with the call
        // just made.
        RecordedRequest recorded = server.takeRequest();
        // Method and path are joined with a space so that a wrong verb or a wrong path shows up in
        // one assertion message.
        assertEquals(request, recorded.getMethod() + " " + recorded.getPath());
        // A method without a body must send nothing, so a null expectation is compared as the
        // empty string.
        assertEquals(body == null ? "" : body, recorded.getBody().readUtf8());
        // Reading code 200 back from the queued JSON shows that the body was parsed into
        // BaseResponse.
        assertEquals(200, ((BaseResponse<?>) answer).getCode());
        checked++;
    }

    private void covered(Class<?> service) {
        // getDeclaredMethods counts only the methods declared on the interface itself. A skipped
        // method leaves checked too low, and a count left over from the previous interface leaves
        // it too high.
        assertEquals(service.getDeclaredMethods().length, checked);
    }

    @Test
    public void loginService() throws Exception {
        Function<Class<LoginService>, LoginService> loginApi = RetrofitPresenter::createLoginApi;
        // This shows how paths are built: under createLoginApi the recorded path carries the
        // /platform-uc/ prefix in front of union/CaptchaBase64.
        check(loginApi, LoginService.class, s -> s.getCaptchaBase(), "GET /platform-uc/union/CaptchaBase64", null);
        check(loginApi, LoginService.class, s -> s.postAuthcode(idBody()), "POST /platform-uc/union/sms/sendValid", ID_JSON);
        check(loginApi, LoginService.class, s -> s.postUnionLogin(idBody()), "POST /platform-uc/api/Mgr/User/UnionLogin", ID_JSON);
        check(loginApi, LoginService.class, s -> s.apostMgrEnterpriseGetShopInfo(idBody()), "POST /platform-uc/api/Mgr/Enterprise/GetShopInfo", ID_JSON);
        check(loginApi, LoginService.class, s -> s.postEnterpriseEnterpriseCheck(idBody()), "POST /platform-uc/api/Mgr/Enterprise/enterpriseCheck", ID_JSON);
        check(loginApi, LoginService.class, s -> s.postEnterpriseChange(idBody()), "POST /platform-uc/api/Mgr/Enterprise/enterpriseChange", ID_JSON);
        check(loginApi, LoginService.class, s -> s.postGetTypeOptionList(idBody()), "POST /platform-uc/api/Mgr/EnterpriseType/GetTypeOptionList", ID_JSON);
        // The same interface is reached through other factories too. These two go through
        // createPayCenterAPi, so they land under /platform-pay/, and the string argument arrives
        // as the url query parameter.
        check(RetrofitPresenter::createPayCenterAPi, LoginService.class, s -> s.ocrBusiness("u"), "GET /platform-pay/pay-center/ocr/business?url=u", null);
        check(RetrofitPresenter::createPayCenterAPi, LoginService.class, s -> s.ocrIdcard("u"), "GET /platform-pay/pay-center/ocr/idcard?url=u", null);
        check(RetrofitPresenter::createUserApi, LoginService.class, s -> s.cancelUserSubmit(idBody()), "POST /platform-uc/cancelUser/submit", ID_JSON);
        // A POST here carries only a query parameter, so its expected body is empty.
        check(RetrofitPresenter::createUserApi, LoginService.class, s -> s.cancelUserComplete("7"), "POST /platform-uc/cancelUser/complete?userId=7", null);
        covered(LoginService.class);
    }

    @Test
    public void fileService() throws Exception {
        // A multipart form gets a random boundary each time it is built, so the upload cannot be
        // compared byte for byte inside check() and is verified here instead.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("filePath", "auth").build();
        Function<Class<FileService>, FileService> gatewayApi = RetrofitPresenter::createGetwayDataApi;
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        RetrofitPresenter.createApi(FileService.class).postFileUpload(form).execute();
        RecordedRequest upload = server.takeRequest();
        assertEquals("POST /app/file/upload", upload.getMethod() + " " + upload.getPath());
        // Only the filePath part is checked. Its headers end with Content-Length 4, the byte
        // length of "auth", then a blank line and the value.
        assertTrue(upload.getBody().readUtf8().contains("name=\"filePath\"\r\nContent-Length: 4\r\n\r\nauth"));
        // Counted by hand so that covered(FileService.class) still matches every declared method.
        checked++;
        check(RetrofitPresenter::createLoginApi, FileService.class, s -> s.getProvinceList(), "GET /platform-uc/api/Mgr/region/getProvinceList", null);
        check(RetrofitPresenter::createLoginApi, FileService.class, s -> s.getChildren(idBody()), "POST /platform-uc/api/Mgr/region/getChildren", ID_JSON);
        check(gatewayApi, FileService.class, s -> s.getSupportArea(), "GET /platform-manage/app/common/supportArea", null);
        check(gatewayApi, FileService.class, s -> s.getAppQrCode("abc"), "GET /platform-manage/app/common/appQRCode?code=abc", null);
        // A path segment and a query parameter combine: the argument 3 becomes versionCode=3 after
        // the fixed path.
        check(gatewayApi, FileService.class, s -> s.lastVersionNew(3), "GET /platform-manage/app/appVersion/lastVersion/1?versionCode=3", null);
        check(RetrofitPresenter::createApi, FileService.class, s -> s.lastVersion(), "GET /app/app/version/lastVersion/1", null);
        covered(FileService.class);
    }

    @Test
    public void mineService() throws Exception {
        Function<Class<MineService>, MineService> loginApi = RetrofitPresenter::createLoginApi;
        check(loginApi, MineService.class, s -> s.postEnterpriseConfirm(), "POST /platform-uc/api/Mgr/Enterprise/enterpriseConfirm", null);
        check(loginApi, MineService.class, s -> s.getUser(idBody()), "POST /platform-uc/api/Mgr/User/getUser", ID_JSON);
        check(loginApi, MineService.class, s -> s.getEntTypeAppOnly(idBody()), "POST /platform-uc/api/Mgr/Enterprise/getEntTypeAppOnly", ID_JSON);
        // A path parameter is substituted into the path, as u7 here.
        check(loginApi, MineService.class, s -> s.getPlatformByUserId("u7"), "GET /platform-uc/api/Mgr/User/getPlatformByUserId/u7", null);
        check(loginApi, MineService.class, s -> s.getUserPortalModuleList(idBody()), "POST /platform-uc/api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList", ID_JSON);
        check(loginApi, MineService.class, s -> s.getUserProjMatchUserEntCheck(), "GET /platform-uc/api/Mgr/User/ProjMatchUserEntCheck", null);
        check(loginApi, MineService.class, s -> s.getAccountInfo("138"), "GET /platform-uc/api/Mgr/CentralKitchenApi/getAccountInfo?phone=138", null);
        check(loginApi, MineService.class, s -> s.user_HucUserEntCheck(), "GET /platform-uc/api/Mgr/User/HucUserEntCheck", null);
        // These two MineService methods go through createApi and land under /app/, without the
        // /platform-uc/ prefix of the methods above.
        check(RetrofitPresenter::createApi, MineService.class, s -> s.getSelfCount(), "GET /app/user/getSelfCount", null);
        check(RetrofitPresenter::createApi, MineService.class, s -> s.serv_user_getSelfCount(), "GET /app/serv/user/getSelfCount", null);
        check(RetrofitPresenter::createPayCenterAPi, MineService.class, s -> s.getGoldNum("138"), "GET /platform-pay/jk/b2c/user/piont/detail?mobile=138", null);
        check(RetrofitPresenter::createPayCenterAPi, MineService.class, s -> s.getRecord(idBody()), "POST /platform-pay/jk/b2c/user/piont/getUserRecordPage", ID_JSON);
        covered(MineService.class);
    }

    @Test
    public void homeAndMainFragmentServices() throws Exception {
        check(RetrofitPresenter::createApi, HomeService.class, s -> s.getCanvasBanner(3, 1), "GET /app/canvas/getCanvasBanner?type=3&category=1", null);
        // An empty string is still sent, as the bare classifyIds= at the end of the query.
        check(RetrofitPresenter::createApi, HomeService.class, s -> s.getClaasifyProduct(1, 2, 4, 2, "1256", ""),
                "GET /app/classify/getClaasifyProducts?category=1&page=2&pageSize=4&volume=2&classifyId=1256&classifyIds=", null);
        covered(HomeService.class);
        // Reset before the next interface so that covered(MainFragmentService.class) counts only
        // its own two methods.
        checked = 0;
        check(RetrofitPresenter::createGetwayDataApi, MainFragmentService.class, s -> s.getSecondHouseList(), "GET /platform-manage/public/appContent/getImage", null);
        check(RetrofitPresenter::createRecordAPi, MainFragmentService.class, s -> s.getTotalAmounts(), "GET /monitor/getTotalAmount", null);
        covered(MainFragmentService.class);
    }

    @Test
    public void orderAndShopServices() throws Exception {
        Function<Class<OrderService>, OrderService> api = RetrofitPresenter::createApi;
        // The empty search argument still appears in the query as search=.
        check(api, OrderService.class, s -> s.order_getAll(5, 1, 10, "", "4"), "GET /app/order/getAll?buyerUserId=5&page=1&pageSize=10&search=&state=4", null);
        check(api, OrderService.class, s -> s.order_getById(0, 9), "GET /app/order/getById?type=0&orderId=9", null);
        check(api, OrderService.class, s -> s.order_submit(idBody()), "POST /app/order/submit", ID_JSON);
        // PUT and DELETE requests with bodies are checked the same way, since the body is recorded
        // whatever the verb.
        check(api, OrderService.class, s -> s.putCartBuyAgain(idBody()), "PUT /app/cart/buyAgain", ID_JSON);
        check(api, OrderService.class, s -> s.putOrderConfirm(idBody()), "PUT /app/order/confirm", ID_JSON);
        // Two OrderService methods go through createLoginApi, so their paths carry /platform-uc/
        // instead of /app/.
        check(RetrofitPresenter::createLoginApi, OrderService.class, s -> s.putOrderCancel(idBody()), "PUT /platform-uc/order/cancel", ID_JSON);
        check(RetrofitPresenter::createLoginApi, OrderService.class, s -> s.delOrder(idBody()), "DELETE /platform-uc/order/delete", ID_JSON);
        covered(OrderService.class);
        checked = 0;
        check(RetrofitPresenter::createApi, ShopService.class, s -> s.checkCustomer(idBody()), "POST /app/customer/check", ID_JSON);
        check(RetrofitPresenter::createApi, ShopService.class, s -> s.addCustomer(idBody()), "POST /app/customer/add", ID_JSON);
        covered(ShopService.class);
    }

    @Test
    public void lifeMarketAndBigDataServices() throws Exception {
        check(RetrofitPresenter::createGetSmartbikeApi, LifeService.class, s -> s.indexgetSummary(), "GET /index/getSummary", null);
        covered(LifeService.class);
        checked = 0;
        check(RetrofitPresenter::testApi, MarketPriceService.class, s -> s.market_myFollow(idBody()), "POST /productFollow/myFollow", ID_JSON);
        check(RetrofitPresenter::testApi, MarketPriceService.class, s -> s.market_unFollow(idBody()), "POST /productFollow/reFollow", ID_JSON);
        covered(MarketPriceService.class);
        checked = 0;
        check(RetrofitPresenter::createRecordAPi, BigDataService.class, s -> s.getDataList(idBody()), "POST /staticData/getDataList", ID_JSON);
        check(RetrofitPresenter::createRecordAPi, BigDataService.class, s -> s.getAllType("2020"), "GET /staticData/getAllType?yearNum=2020", null);
        covered(BigDataService.class);
    }

    @Test
    public void b2cCartCollectAndCreditServices() throws Exception {
        // B2CServices is built with createCommonApi and the domain from
        // HttpConstants.getB2CDomain(), yet the request still reaches this server through the
        // server setting.
        Function<Class<B2CServices>, B2CServices> b2cApi = service -> RetrofitPresenter.createCommonApi(service, HttpConstants.getB2CDomain());
        check(b2cApi, B2CServices.class, s -> s.getClassify(), "GET /app/canvas/getClassify", null);
        // A null query argument is left out entirely. Unlike the empty classifyIds in the
        // HomeService check, no classifyIds appears here.
        check(b2cApi, B2CServices.class, s -> s.getClaasifyProduct(1, 1, 10, 2, "7", null), "GET /app/classify/getClaasifyProducts?category=1&page=1&pageSize=10&volume=2&classifyId=7", null);
        covered(B2CServices.class);
        checked = 0;
        Function<Class<CartService>, CartService> cartApi = RetrofitPresenter::createApi;
        check(cartApi, CartService.class, s -> s.putCartUpdateNumber(idBody()), "PUT /app/cart/updateNumber", ID_JSON);
        check(cartApi, CartService.class, s -> s.postAddBatchCart(idBody()), "POST /app/cart/addBatchCart", ID_JSON);
        check(cartApi, CartService.class, s -> s.getCart(), "GET /app/cart/getCart", null);
        check(cartApi, CartService.class, s -> s.delCart(idBody()), "DELETE /app/cart/delete", ID_JSON);
        check(cartApi, CartService.class, s -> s.delCartAll(), "DELETE /app/cart/deleteAll", null);
        // getCart and getCartO send the same request, but each must still be called once because
        // covered counts declared methods.
        check(cartApi, CartService.class, s -> s.getCartO(), "GET /app/cart/getCart", null);
        covered(CartService.class);
        checked = 0;
        Function<Class<CollectService>, CollectService> collectApi = RetrofitPresenter::createApi;
        check(collectApi, CollectService.class, s -> s.getAllProduct(1, 10, "x"), "GET /app/collect/getAllProduct?page=1&pageSize=10&search=x", null);
        // The null search is dropped from the query, while the non-null search above shows as
        // search=x.
        check(collectApi, CollectService.class, s -> s.getAllShop(2, 10, null), "GET /app/collect/getAllShop?page=2&pageSize=10", null);
        check(collectApi, CollectService.class, s -> s.putCollectCancel(idBody()), "PUT /app/collect/cancel", ID_JSON);
        check(collectApi, CollectService.class, s -> s.postCollectCollect(idBody()), "POST /app/collect/collect", ID_JSON);
        covered(CollectService.class);
        checked = 0;
        Function<Class<CreditPayService>, CreditPayService> creditApi = RetrofitPresenter::createApi;
        check(creditApi, CreditPayService.class, s -> s.apiGetAll(idBody()), "POST /app/credit/getAll", ID_JSON);
        check(creditApi, CreditPayService.class, s -> s.getUserCredit(idBody()), "POST /app/credit/findUserCredit", ID_JSON);
        check(creditApi, CreditPayService.class, s -> s.apiBillGetAll(idBody()), "POST /app/credit/billGetAll", ID_JSON);
        check(creditApi, CreditPayService.class, s -> s.apiPayBack(idBody()), "POST /app/pay/payBack", ID_JSON);
        check(creditApi, CreditPayService.class, s -> s.apiPaybackGetAll(idBody()), "POST /app/credit/paybackGetAll", ID_JSON);
        check(creditApi, CreditPayService.class, s -> s.apiProductGetAll(idBody()), "POST /app/credit/productGetAll", ID_JSON);
        covered(CreditPayService.class);
    }

    @Test
    public void enterpriseUserService() throws Exception {
        Function<Class<EnterpriseUserService>, EnterpriseUserService> loginApi = RetrofitPresenter::createLoginApi;
        check(loginApi, EnterpriseUserService.class, s -> s.getUserList(idBody()), "POST /platform-uc/api/Mgr/Enterprise/UserList", ID_JSON);
        check(loginApi, EnterpriseUserService.class, s -> s.addEditUser(idBody()), "POST /platform-uc/api/Mgr/Enterprise/AddEditUser", ID_JSON);
        check(loginApi, EnterpriseUserService.class, s -> s.searchUser(idBody()), "POST /platform-uc/api/Mgr/Enterprise/SearchUser", ID_JSON);
        check(loginApi, EnterpriseUserService.class, s -> s.enable(idBody()), "POST /platform-uc/api/Mgr/Enterprise/Enable", ID_JSON);
        check(loginApi, EnterpriseUserService.class, s -> s.delUserRelate(idBody()), "POST /platform-uc/api/Mgr/Enterprise/DelUserRelate", ID_JSON);
        check(loginApi, EnterpriseUserService.class, s -> s.relateUser(idBody()), "POST /platform-uc/api/Mgr/Enterprise/RelateUser", ID_JSON);
        covered(EnterpriseUserService.class);
    }

    @Test
    public void f2fServices() throws Exception {
        Function<Class<F2FServices>, F2FServices> api = RetrofitPresenter::createApi;
        check(api, F2FServices.class, s -> s.getOrderByQRCode(idBody()), "POST /app/f2f/customer/order/view", ID_JSON);
        check(api, F2FServices.class, s -> s.getOrderState(idBody()), "POST /app/f2f/shop/order/scanView", ID_JSON);
        check(api, F2FServices.class, s -> s.submitOrder(idBody()), "POST /app/f2f/shop/order/submit", ID_JSON);
        check(api, F2FServices.class, s -> s.getShopInfo(), "GET /app/f2f/shop/index", null);
        check(api, F2FServices.class, s -> s.getOrderById(idBody()), "POST /app/f2f/shop/order/getById", ID_JSON);
        check(api, F2FServices.class, s -> s.confirmOrderForBuyer(idBody()), "POST /app/f2f/customer/order/confirm", ID_JSON);
        check(api, F2FServices.class, s -> s.confirmOrderForSeller(idBody()), "POST /app/f2f/shop/order/confirm", ID_JSON);
        check(api, F2FServices.class, s -> s.getSettlement(idBody()), "POST /app/f2f/shop/order/getSettlement", ID_JSON);
        check(api, F2FServices.class, s -> s.productGetDetail(8), "GET /app/f2f/shop/product/getById?productId=8", null);
        check(api, F2FServices.class, s -> s.productGetAll(idBody()), "POST /app/f2f/shop/product/getAll", ID_JSON);
        check(api, F2FServices.class, s -> s.f2fProductDelete(idBody()), "POST /app/f2f/shop/product/delete", ID_JSON);
        check(api, F2FServices.class, s -> s.productStart(idBody()), "POST /app/f2f/shop/product/start", ID_JSON);
        check(api, F2FServices.class, s -> s.getAllAddress(1, 10), "GET /app/f2f/customer/receive/getAll?page=1&pageSize=10", null);
        check(api, F2FServices.class, s -> s.getSelectAddress(), "GET /app/f2f/customer/receive/getSelect", null);
        check(api, F2FServices.class, s -> s.f2fReceiveSave(idBody()), "POST /app/f2f/customer/receive/save", ID_JSON);
        check(api, F2FServices.class, s -> s.putReceiveUpdate(idBody()), "PUT /app/f2f/customer/receive/update", ID_JSON);
        check(api, F2FServices.class, s -> s.delReceive(idBody()), "DELETE /app/f2f/customer/receive/delete", ID_JSON);
        check(api, F2FServices.class, s -> s.getF2fShopShopScope(), "GET /app/f2f/shop/shopScope", null);
        // The first argument appears in neither the path nor the body. The extra request after
        // covered shows that it travels as the shopId header.
        check(api, F2FServices.class, s -> s.productSave("3", idBody()), "POST /app/f2f/shop/product/save", ID_JSON);
        check(api, F2FServices.class, s -> s.productUpdate("3", idBody()), "POST /app/f2f/shop/product/update", ID_JSON);
        // f2fGetById shares its path with getOrderById above, and both are called so the count
        // check still matches.
        check(api, F2FServices.class, s -> s.f2fGetById(idBody()), "POST /app/f2f/shop/order/getById", ID_JSON);
        check(api, F2FServices.class, s -> s.f2fGetAll(idBody()), "POST /app/f2f/shop/order/getAll", ID_JSON);
        check(api, F2FServices.class, s -> s.f2fScanView(idBody()), "POST /app/f2f/shop/order/scanView", ID_JSON);
        check(api, F2FServices.class, s -> s.f2fConfirm(idBody()), "POST /app/f2f/shop/order/confirm", ID_JSON);
        check(api, F2FServices.class, s -> s.f2fCancel(idBody()), "POST /app/f2f/shop/order/cancel", ID_JSON);
        covered(F2FServices.class);
        // This extra request sits outside check(), so it is not counted. check() ignores headers,
        // so the shopId header is verified here on its own.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        api.apply(F2FServices.class).productSave("3", idBody()).blockingFirst();
        assertEquals("3", server.takeRequest().getHeader("shopId"));
    }
}
