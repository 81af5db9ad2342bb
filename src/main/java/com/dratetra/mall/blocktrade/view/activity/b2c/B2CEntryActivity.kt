/*
 * Hosts a web storefront inside an AgentWeb view and exposes a JavaScript bridge through which the
 * page reads session and screen data, changes the shopping area, and opens native screens,
 * dialogs, phone calls and a WeChat mini-program. onCreate reads shopId, productId and skuId from
 * the intent, and initWebView builds either a home URL or a product-detail URL from them plus
 * session values held by BaseApp. A file-chooser request from the page is parked in
 * filePathCallback until onActivityResult answers it. The activity listens on EventBus between
 * onCreate and onDestroy, and a login-success event restarts it with the same extras so the page
 * reloads with the new session.
 */
package com.dratetra.mall.blocktrade.view.activity.b2c

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopInfoEntity
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity
import com.dratetra.mall.blocktrade.view.activity.identity.OpenShopSuccessActivity
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.base.BaseResponse
import com.dratetra.mall.common.utils.AppNameUtil
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.LogUtils
import com.dratetra.mall.common.utils.PermissionInterceptor
import com.dratetra.mall.common.utils.SPUtils
import com.dratetra.mall.common.utils.StringUtils
import com.dratetra.mall.common.utils.ToastUtils
import com.dratetra.mall.common.utils.Utils
import com.dratetra.mall.common.utils.WebOriginUtil
import com.dratetra.mall.common.widgets.IosAlertDialog
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class B2CEntryActivity : AppCompatActivity() {
    // 访问的的环境
    private val targetServer = "pub"
    /**
     * Ties the picker intent launched from onShowFileChooser to its result in onActivityResult.
     */
    private val requestCodeChooseFile = 1000
    private lateinit var rootContainer: FrameLayout
    private lateinit var agent: AgentWeb
    /**
     * Pending page callback for one file-chooser request; set in onShowFileChooser, answered and
     * cleared in onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Assigned once in initWebView; only the part before the query is ever logged.
     */
    private var webURL: String = ""
    /**
     * One dialog instance shared by alertMShow, alertMShowCall and alertShowJump; each call resets
     * title, message and buttons before showing, so a later call replaces the earlier content.
     */
    private lateinit var myDialog: IosAlertDialog
    /**
     * The three ids are set in onCreate before initWebView reads them, and are passed again when
     * the activity restarts after login.
     */
    private lateinit var shopId: String
    private lateinit var productId: String
    private lateinit var skuId: String
    /**
     * Rebuilt each time the confirm button in alertShowJump is pressed.
     */
    private var req: WXLaunchMiniProgram.Req? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Paired with unregister in onDestroy; events posted while the activity is registered
        // reach onMessageEventMainThread.
        EventBus.getDefault().register(this)
        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(true,this)
        myDialog = IosAlertDialog(this).builder()
        rootContainer = FrameLayout(this)
        setContentView(rootContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        // Precondition: the intent must carry extras with a String under each key, otherwise the
        // unwrap or cast throws and the activity does not start; an empty string is accepted and
        // selects the home URL.
        shopId = intent.extras!!.get("shopId") as String
        productId = intent.extras!!.get("productId") as String
        skuId = intent.extras!!.get("skuId") as String
        // Runs last because the URL depends on the three ids read above.
        initWebView()
    }

    private fun initWebView() {
        // If any id is empty or null, the home page is loaded; only when all three are present
        // does the product detail page open, with the ids and jumpType=2 appended.
        if (StringUtils.isEmptyAndNull(shopId) || StringUtils.isEmptyAndNull(productId) || StringUtils.isEmptyAndNull(
                skuId
            )
        ) {
            // rand is 1 + random * 100, a double in [1, 101); for example a random value of 0.25
            // gives 26.0, so each build yields a different query string.
            webURL = "https://shop.example/#/" + "?" +
                    "userId=" + BaseApp.getInstance().userId + "&" +
                    "token=" + BaseApp.getInstance().Token + "&" +
                    "domain=" + BaseApp.getInstance().Domain + "&" +
                    "screenWidth=" + ScreenUtil.getScreenWidth() + "&" +
                    "screenHeight=" + ScreenUtil.getScreenHeight() + "&" +
                    "statusHeight=" + ScreenUtil.getStatusHeight() + "&" +
                    "buyerUserId=" + BaseApp.getInstance().buyerUserId + "&" +
                    "device=Android" + "&" +
                    "rand=" + (1 + Math.random() * (101 - 1))
        } else {
            webURL = "https://shop.example" + "/#/pages/classification/goodsDetails" + "?" +
                    "userId=" + BaseApp.getInstance().userId + "&" +
                    "token=" + BaseApp.getInstance().Token + "&" +
                    "domain=" + BaseApp.getInstance().Domain + "&" +
                    "screenWidth=" + ScreenUtil.getScreenWidth() + "&" +
                    "screenHeight=" + ScreenUtil.getScreenHeight() + "&" +
                    "statusHeight=" + ScreenUtil.getStatusHeight() + "&" +
                    "buyerUserId=" + BaseApp.getInstance().buyerUserId + "&" +
                    "device=Android" + "&" +
                    "shopId=" + shopId + "&" +
                    "productId=" + productId + "&" +
                    "skuId=" + skuId + "&" +
                    "jumpType=2" + "&" +
                    "rand=" + (1 + Math.random() * (101 - 1))
        }
        // The query carries the login token, so only the part before it is logged
        Log.e("TAG", "------webURL----" + webURL.substringBefore("?"))

        // One chain attaches the WebView to rootContainer, adds a progress indicator, installs the
        // chrome client and starts loading webURL.
        agent = AgentWeb.with(this)
            .setAgentWebParent(rootContainer,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)) //必须为ViewGroup，targetSdkVersion 大于等于28时，可以传入 LinearLayout.LayoutParams
            .useDefaultIndicator(Color.parseColor("#7DA8FB"))
            .setWebChromeClient(object : WebChromeClient() {
                // Returning true claims the request, so the page waits until the stored callback
                // is invoked from onActivityResult.
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?,
                ): Boolean {
                    this@B2CEntryActivity.filePathCallback = filePathCallback
                    // Assumes the WebView passes non-null params; createIntent builds the picker
                    // intent from what the page asked for.
                    val intent = fileChooserParams!!.createIntent()
                    startActivityForResult(intent, requestCodeChooseFile)
                    return true
                }
            })
            .createAgentWeb()
            .ready()
            .go(webURL)
        // DOM storage is switched on after go() has already started the load.
        agent.agentWebSettings.webSettings.domStorageEnabled = true

        // Page scripts reach the JsInterface methods under the name "android", for example
        // window.android.getToken().
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick makes parseResult return null, which still ends the page's pending
        // request; clearing the field afterwards keeps a later result from reaching a used
        // callback.
        if (requestCode == requestCodeChooseFile) {
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(
                    FileChooserParams
                        .parseResult(resultCode, data)
                )
                filePathCallback = null
            }
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView history; the activity closes only when the page has nothing
        // to go back to.
        val webView: WebView = agent.webCreator.webView
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because both branches finish or start activities.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onMessageEventMainThread(messageEvent: MessageEvent) {
        if (messageEvent.message == "REQUEST_CODE_HOME_ACTIVITY") {
            // 关闭当前activity
            this.finish()
        }
        // Finishes and starts a fresh instance with the same ids, so initWebView rebuilds the URL
        // with the token and user ids now held by BaseApp.
        if (messageEvent.message == "REQUEST_LOGIN_SUC_ACTIVITY") { //登录跳转成功更新页面
            LogUtils.e("TAG", "------webURL---decode-", Uri.decode(webURL.substringBefore("?")))//转码
            LogUtils.e("TAG", "------webURL----", messageEvent.message)
            this.finish()
            val intent = Intent(this, B2CEntryActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("productId", productId)
            intent.putExtra("skuId", skuId)
            startActivity(intent)
        }
    }

    /**
     * Posts a JSON body holding buyerUserId and routes on the response code; reached only from
     * gotoOpenShopPage when a token exists.
     */
    private fun apostMgrEnterpriseGetShopInfo() {
        var map: HashMap<String, Any> = HashMap<String, Any>()
        val buyerUserId = BaseApp.getInstance().buyerUserId
        map["buyerUserId"] = buyerUserId
        LogUtils.e("TAG", "--------------$map")
        val strEntity = Gson().toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json"), strEntity)
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService::class.java)
            .apostMgrEnterpriseGetShopInfo(body),
            object : RetrofitPresenter.IResponseListener<BaseResponse<ShopInfoEntity>> {
                override fun onSuccess(mResponse: BaseResponse<ShopInfoEntity>) {
                    // 200 opens OpenShopSuccessActivity, 40011 opens NewOpenShopActivity, 40017
                    // and 40015 show an alert leading to BasicInformationActivity, and any other
                    // code shows the server message as a toast.
                    if (mResponse.code == 200) {
                        IntentUtil.get().goActivity(this@B2CEntryActivity, OpenShopSuccessActivity::class.java)
                    } else if (mResponse.code == 40011) {
                        IntentUtil.get().goActivity(this@B2CEntryActivity, NewOpenShopActivity::class.java)
                    } else if (mResponse.code == 40017) {
                        alertMShow("您还不是企业用户，请先进行企业认证!")
                    } else if (mResponse.code == 40015) {
                        alertMShow("企业认证失败，请先进行企业认证!")
                    } else {
                        ToastUtils.showCenterToast(this@B2CEntryActivity, mResponse.message)
                    }
                }

                // Request failures only show and log the message; no screen is opened.
                override fun onFail(mResult: String) {
                    ToastUtils.showCenterToast(this@B2CEntryActivity, mResult)
                    LogUtils.e("TAG", "=========$mResult")
                }
            })


    }

    /**
     * Confirm opens BasicInformationActivity; cancel has no listener.
     */
    fun alertMShow(content: String?) {
        myDialog
            .setGone()
            .setTitle("提示")
            .setMsg(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", -0xebb632) {
                IntentUtil.get().goActivity(this@B2CEntryActivity, BasicInformationActivity::class.java)
            }
            .show()
    }

    /**
     * Confirm hands tel to call, which asks for permissions before dialing.
     */
    fun alertMShowCall(content: String?, tel: String?) {
        myDialog
            .setGone()
            .setTitle("提示")
            .setMsg(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", -0xebb632) {
                call(tel)
            }
            .show()
    }

    /**
     * Confirm builds a WXLaunchMiniProgram request with wetchID as the user name, the release type
     * and an optional path, and sends it through BaseApp.api.
     */
    fun alertShowJump(content: String?, wetchID: String, path: String) {
        myDialog
            .setGone()
            .setTitle("提示")
            .setMsg(content)
            .setNegativeButton("取消", null)
            .setPositiveButtonBg("确定", -0xebb632) {
                if (!AppNameUtil.isWXAppInstalled(this@B2CEntryActivity)) {//判断是否安装微信
                    ToastUtils.showCenterToast(this@B2CEntryActivity, "请先安装微信")
                }
                req = WXLaunchMiniProgram.Req()
                // An empty path leaves the request's path unset.
                if (!StringUtils.isEmptyAndNull(path)) {
                    req?.path = path //拉起小程序页面的可带参路径，不填默认拉起小程序首页(path页面，可带参加密)
                }

                LogUtils.e("TAG", "---------" + req?.path)
                LogUtils.e("TAG", "---------" + req?.miniprogramType)
                req?.userName = wetchID //小程序原始ID
                req?.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //拉起小程序版本 0：正式版  1：开发版   2：体验版，不填默认正式版
                BaseApp.api.sendReq(req)
            }
            .show()
    }


    /**
     * 调用拨号界面
     */
    @SuppressLint("MissingPermission")
    fun call(tel: String?) {
        // Dialing happens only when CALL_PHONE is among the granted permissions, whatever the
        // result for ANSWER_PHONE_CALLS.
        XXPermissions.with(this)
            .permission(Manifest.permission.CALL_PHONE)
            .permission(Manifest.permission.ANSWER_PHONE_CALLS)
            .interceptor(PermissionInterceptor())
            .request { permissions, all ->
                if (permissions.contains(Manifest.permission.CALL_PHONE)) {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: $tel")))
                }
            }
    }

    /**
     * Methods called from page JavaScript; they run off the main thread, which is why those
     * touching dialogs or system bars wrap their work in runOnUiThread, and results go back as
     * JSON strings.
     */
    inner class JsInterface {
        @JavascriptInterface
        fun getArea(): String {
            // Returns the stored code plus a display name chosen by it; unknown codes get the same
            // name as "BASE", so "XYZ" yields areaCode "XYZ" with the base name.
            val areaCode = BaseApp.getInstance().SHOP_AREA
            val area = if (BaseApp.getInstance().SHOP_AREA == "BASE") "隆阳区" else if (BaseApp.getInstance().SHOP_AREA == "BS-WY") "瓦窑镇" else if (BaseApp.getInstance().SHOP_AREA == "BS-LJ") "潞江镇" else "隆阳区"
            val infoObj = JSONObject()
            infoObj.put("area", area)
            infoObj.put("areaCode", areaCode)
            return infoObj.toString()
        }

        @JavascriptInterface
        fun setArea(area: String, areaCode: String) {
            // Only areaCode is stored, under "SP_IS_AREA" and in BaseApp, then an event with that
            // message tells other subscribers to refresh.
            runOnUiThread {
                SPUtils.put(this@B2CEntryActivity, "SP_IS_AREA", areaCode)
                BaseApp.getInstance().SHOP_AREA = areaCode
                EventBus.getDefault().post(MessageEvent("SP_IS_AREA"))
            }
        }

        @JavascriptInterface
        fun getBuildInfo(): String {
            // Always reports the fixed targetServer value.
            val infoObj = JSONObject()
            infoObj.put("targetServer", targetServer)
            return infoObj.toString()
        }

        @JavascriptInterface
        fun getScreenInfo(): String {
            val infoObj = JSONObject()
            infoObj.put("screenWidth", ScreenUtil.getScreenWidth())
            infoObj.put("screenHeight", ScreenUtil.getScreenHeight())
            infoObj.put("statusHeight", ScreenUtil.getStatusHeight())
            return infoObj.toString()
        }

        /**
         * 解决状态栏文字颜色
         */
        @JavascriptInterface
        fun setStatusBarTextStyle(style: String) {
            // 亮色
            if (style == "light") {
                // "light" passes false and "dark" passes true, the value onCreate starts with; any
                // other style changes nothing.
                runOnUiThread {
                    Utils.setStatusTextColor(false,this@B2CEntryActivity)
                }
            }
            // 暗色
            if (style == "dark") {
                runOnUiThread {
                    Utils.setStatusTextColor(true,this@B2CEntryActivity)
                }
            }
        }

        /**
         * Token
         */
        @JavascriptInterface
        fun getToken(): String {
            val infoObj = JSONObject()
            // 别的站点的页面只得到空对象 "{}"（商城页面在 shop.example，支付页在 h5mall.example）
            if (!WebOriginUtil.isOwnPage(this@B2CEntryActivity, agent.webCreator.webView, "shop.example", "h5mall.example")) return infoObj.toString()
            // The session values here go only to pages that passed the host check above.
            infoObj.put("token", BaseApp.getInstance().Token)
            infoObj.put("domain", BaseApp.getInstance().Domain)
            val buyerUserId = BaseApp.getInstance().buyerUserId
            // buyerUserId is sent as a number and must parse as an Int; "123" becomes 123, while
            // non-numeric text throws.
            infoObj.put("buyerUserId", buyerUserId.toInt())
            return infoObj.toString()
        }

        /**
         * 接受activity函数
         */
        @JavascriptInterface
        fun finishPage() {
            // finishPage and finishApp both close only this activity.
            this@B2CEntryActivity.finish()
        }

        @JavascriptInterface
        fun finishApp() {
            this@B2CEntryActivity.finish()
        }

        @JavascriptInterface
        fun gotoOpenShopPage() {
            // Without a token the login screen opens with argument 1; with one, the shop lookup
            // picks the next screen.
            if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                IntentUtil.get().goActivityObj(this@B2CEntryActivity, LoginOtherActivity::class.java, 1)
            } else {
                apostMgrEnterpriseGetShopInfo()
            }
        }

        @JavascriptInterface
        fun gotoLoginPage() {
            IntentUtil.get().goActivityObj(this@B2CEntryActivity, LoginOtherActivity::class.java, 1)
        }

        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@B2CEntryActivity, SettingActivity::class.java)
        }

        @JavascriptInterface
        fun showCustomerServiceDialog() {
            // A new dialog is created on each call and shown through supportFragmentManager under
            // a fixed tag.
            val contactCustomerDialog = ContactCustomerDialog()
            contactCustomerDialog.showDialog(
                supportFragmentManager,
                "ContactCustomerDialog"
            )
        }

        @JavascriptInterface
        fun callPhoneDialog(tel: String) {
            runOnUiThread {
                // An empty number shows a toast instead of the dialog.
                if (!StringUtils.isEmptyAndNull(tel)) {
                    alertMShowCall("是否拨打电话联系商家？", tel)
                } else {
                    ToastUtils.showCenterToast(this@B2CEntryActivity, "电话号码不能为空!")
                }
            }
        }

        @JavascriptInterface
        fun jumpJKMallPay(parentOrderId: String?, cashOrderAmount: String?) {
            Log.e("TAG", "------parentOrderId---" + parentOrderId)
            Log.e("TAG", "------cashOrderAmount---" + cashOrderAmount)
            runOnUiThread {
                // Both values are put into the mini-program path unchanged; parentOrderId 7 and
                // cashOrderAmount 9.90 give /pages/JKpay?parentOrderId=7&cashOrderAmount=9.90, and
                // a null value appears as the text null.
                alertShowJump("即将为您跳转支付微信小程序，同意请点击“确定”。", "gh_xxxxxxxxxxxx", "/pages/JKpay?parentOrderId=${parentOrderId}&cashOrderAmount=${cashOrderAmount}")
            }
        }

        @JavascriptInterface
        fun setAreaSwitchInfo(): String {
            // Despite its name, this only reads the current area code and returns it under
            // "shopArea".
            val infoObj = JSONObject()
            infoObj.put("shopArea", BaseApp.getInstance().SHOP_AREA)
            return infoObj.toString()
        }
    }
}
