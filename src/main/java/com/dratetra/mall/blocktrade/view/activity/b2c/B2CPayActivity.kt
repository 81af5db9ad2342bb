/*
 * Hosts a web checkout or order-list page inside an AgentWeb view and gives that page a JavaScript
 * bridge named "android" to call back into the app. onCreate reads orderId and orderPrice from the
 * intent extras. initWebView then opens the pay page when both are present, or the order list
 * otherwise, passing session and screen values in the query string. The bridge hands out session,
 * area and screen data, changes the status-bar text colour, and sends the page on to native login,
 * settings, shop certification, phone calls and a WeChat mini-program launch, all through one
 * shared alert dialog. EventBus messages either close the screen or, after a login, restart it
 * with the same extras so the URL is rebuilt with the new session.
 */
package com.dratetra.mall.blocktrade.view.activity.b2c

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.hjq.permissions.Permission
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
import org.json.JSONException
import org.json.JSONObject

class B2CPayActivity : AppCompatActivity() {

    /**
     * Sent back to the page unchanged by getBuildInfo.
     */
    private val targetServer = "pub"
    /**
     * Set in onShowFileChooser and answered in onActivityResult; null means no file pick is
     * waiting.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * Ties the chooser's result back to the waiting callback in onActivityResult.
     */
    private val requestCodeChooseFile = 1000
    /**
     * A single dialog built in onCreate; alertMShow, alertMShowCall and alertShowJump each set its
     * title, message and buttons again before showing it.
     */
    private var myDialog: IosAlertDialog? = null


    /**
     * Built once per activity instance, so the login restart needs a new instance to pick up a new
     * token.
     */
    private var webURL: String = ""
    private var orderlist: String? = null

    private lateinit var rootContainer: FrameLayout
    /**
     * Assigned inside initWebView during onCreate; onBackPressed and the bridge's getToken read it
     * and must not run before that.
     */
    private lateinit var agent: AgentWeb
    private lateinit var  orderId: String
    private lateinit var  orderPrice: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        EventBus.getDefault().register(this)
        Utils.setStatusBar(this@B2CPayActivity,false, false)
        Utils.setStatusTextColor(true, this@B2CPayActivity)
        myDialog = IosAlertDialog(this@B2CPayActivity).builder()
        rootContainer = FrameLayout(this@B2CPayActivity)
        setContentView(rootContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Missing extras or a null value become empty strings, which sends initWebView down the
        // order-list branch.
        orderId = intent.extras?.get("orderId") as String? ?: ""
        orderPrice = intent.extras?.get("orderPrice") as String? ?: ""
        initWebView()
    }

    private fun initWebView() {


        // Both values must be non-empty for the pay page; if either one is empty, the order list
        // is loaded instead.
        if (!StringUtils.isEmptyAndNull(orderId) && !StringUtils.isEmptyAndNull(orderPrice)){
            // rand is a double in the range [1, 101). For example, Math.random() returning 0.42
            // gives about 43.0, so two loads rarely share the same URL.
            webURL = "https://h5mall.example/#/pages/order/pay?userId=" + BaseApp.getInstance().userId+ "&token=" + BaseApp.getInstance().Token + "&domain=" +
                    BaseApp.getInstance().Domain+ "&screenWidth=" +ScreenUtil.getScreenWidth() +
                    "&screenHeight=" +ScreenUtil.getScreenHeight() +"&statusHeight="+ ScreenUtil.getStatusHeight()+
                            "&buyerUserId="+ BaseApp.getInstance().buyerUserId+"&device=Android&orderId="+orderId+"&orderPrice="+orderPrice+"&type=2&rand=" + (Math.random() * 100 + 1);
        }else{
            // Shares every session and screen key with the pay branch but adds jumpType=2 and
            // leaves out the order fields, so a change to the common keys has to be made in both
            // branches.
            webURL = "https://h5mall.example/#/pages/order/orderList?userId=" + BaseApp.getInstance().userId+ "&token=" +
                    BaseApp.getInstance().Token + "&domain=" + BaseApp.getInstance().Domain+ "&screenWidth=" +
                    ScreenUtil.getScreenWidth() + "&screenHeight=" +ScreenUtil.getScreenHeight() +
                    "&statusHeight="+ ScreenUtil.getStatusHeight()+"&buyerUserId="+ BaseApp.getInstance().buyerUserId+
                    "&jumpType=2&device=Android&rand=" +
                    (Math.random() * 100 + 1)
        }
        // the query carries the token, so only the page part is logged
        Log.e("TAG", "------webURL----" + webURL.substringBefore("?"))
        // A single chain builds the WebView inside rootContainer, sets the progress indicator and
        // the file-chooser client, and starts loading webURL.
        agent  = AgentWeb.with(this@B2CPayActivity)
                .setAgentWebParent(rootContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#7DA8FB"))
                .setWebChromeClient(object : WebChromeClient() {
                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: ValueCallback<Array<Uri?>?>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        // Stored on the activity, not the client, because the answer arrives later
                        // in onActivityResult.
                        this@B2CPayActivity.filePathCallback = filePathCallback
                        // createIntent builds the picker from the page's accepted file types; a
                        // null params object throws here.
                        val intent = fileChooserParams!!.createIntent()
                        startActivityForResult(intent, requestCodeChooseFile)
                        // Returning true tells the WebView that the app will answer through the
                        // saved callback.
                        return true
                    }
                })
                .createAgentWeb()
                .ready()
                .go(webURL)
        // Turns on DOM storage so the page can use localStorage and sessionStorage.
        agent.agentWebSettings.webSettings.domStorageEnabled = true
        // Page scripts see this object as window.android.
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //文件上传
        if (requestCode == requestCodeChooseFile) {
            if (null != filePathCallback) {
                // parseResult gives null for a cancelled pick, and passing it still ends the
                // page's pending request, so the page can ask again.
                filePathCallback!!.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
                // Cleared so that a second result cannot answer the same request twice.
                filePathCallback = null
            }
        }
    }

    override fun onBackPressed() {
        val webView = agent.webCreator.webView
        // Back first walks through the page history and leaves the activity only when there is no
        // history left.
        if (webView.canGoBack()) {
            agent.webCreator.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it, the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
    //接受消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onMessageEventMainThread(messageEvent: MessageEvent) {
        // A request from elsewhere to return home closes this screen.
        if ("REQUEST_CODE_HOME_ACTIVITY" == messageEvent.message) {
            finish()
        }  else if ("REQUEST_LOGIN_SUC_ACTIVITY" == messageEvent.message){
            LogUtils.e("TAG","------webURL---decode-",Uri.decode(webURL.substringBefore("?")))
            LogUtils.e("TAG","------webURL----",messageEvent.message)
            finish()
            startActivity(Intent(this@B2CPayActivity, B2CPayActivity::class.java).putExtras(intent))
            return
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread, so any work that touches
     * views is posted with runOnUiThread.
     */
    inner class JsInterface {

        @JavascriptInterface
        @Throws(JSONException::class)
        fun getArea(): String {
            val area: String?
            val areaCode = BaseApp.getInstance().SHOP_AREA
            // Any code other than the three known ones, including null, falls back to the same
            // name as "BASE". For example, "BS-WY" returns its own name with areaCode "BS-WY",
            // while an unknown code returns the fallback name but keeps the unknown areaCode.
            area = if(BaseApp.getInstance().SHOP_AREA == "BASE"){
                "隆阳区"
            }else if(BaseApp.getInstance().SHOP_AREA == "BS-WY"){
                "瓦窑镇"
            }else if(BaseApp.getInstance().SHOP_AREA == "BS-LJ"){
                "潞江镇"
            }else  "隆阳区"

            val infoObj = JSONObject()
            infoObj.put("area",area)
            infoObj.put("areaCode",areaCode)
            return infoObj.toString()
        }

        @JavascriptInterface
        fun setArea(area:String,areaCode:String,) {
            this@B2CPayActivity.runOnUiThread {
                // The code is saved under "SP_IS_AREA" so it outlasts the session; getArea and
                // setAreaSwitchInfo read the in-memory copy set on the next line. The area name
                // argument is not stored.
                SPUtils.put(this@B2CPayActivity, "SP_IS_AREA", areaCode) //存储数据
                BaseApp.getInstance().SHOP_AREA = areaCode
                // Anything subscribed to "SP_IS_AREA" reloads its data from the new code.
                EventBus.getDefault().post(MessageEvent("SP_IS_AREA")) //发布 "SP_IS_AREA" ，订阅后刷新地址列表
            }

        }

        //版本类型
        @JavascriptInterface
        @Throws(JSONException::class)
        fun getBuildInfo(): String {
            val infoObj = JSONObject()
            infoObj.put("targetServer", targetServer)
            return infoObj.toString()
        }

        //屏幕状态栏信息
        @JavascriptInterface
        @Throws(JSONException::class)
        fun getScreenInfo(): String {
            // These are the same three values sent in the URL, read again so the page can ask for
            // them after it has loaded.
            val screenWidth: Int = ScreenUtil.getScreenWidth()
            val screenHeight: Int = ScreenUtil.getScreenHeight()
            val statusHeight: Int = ScreenUtil.getStatusHeight()
            val infoObj = JSONObject()
            infoObj.put("screenWidth", screenWidth)
            infoObj.put("screenHeight", screenHeight)
            infoObj.put("statusHeight", statusHeight)
            return infoObj.toString()
        }

        //状态栏文字颜色light，dark
        @JavascriptInterface
        fun setStatusBarTextStyle(style: String) {
            // "light" passes false and "dark" passes true to setStatusTextColor; any other value
            // leaves the colour as it is.
            if(style == "light"){
                this@B2CPayActivity.runOnUiThread {Utils.setStatusTextColor(false, this@B2CPayActivity)
                }
            }
            if(style == "dark"){
                this@B2CPayActivity.runOnUiThread {Utils.setStatusTextColor(true, this@B2CPayActivity)
                }
            }
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun getToken(): String {
            val infoObj = JSONObject()
            // 别的站点的页面只得到空对象 "{}"（支付页在 h5mall.example，商城页面在 shop.example）
            if (!WebOriginUtil.isOwnPage(this@B2CPayActivity, agent.webCreator.webView, "h5mall.example", "shop.example")) return infoObj.toString()
            // org.json drops a key whose value is null, so a signed-out user gets no token key
            // rather than a null one.
            infoObj.put("token", BaseApp.getInstance().Token)
            infoObj.put("domain", BaseApp.getInstance().Domain)
            infoObj.put("buyerUserId", BaseApp.getInstance().buyerUserId)
            return infoObj.toString()
        }

        //关闭当前页面
        @JavascriptInterface
        fun finishPage() {
            // finishPage and finishApp do the same thing: each closes only this activity.
            this@B2CPayActivity.finish()
        }

        //关闭H5
        @JavascriptInterface
        fun finishApp() {
            this@B2CPayActivity.finish()
        }

        //跳转认证开店
        @JavascriptInterface
        fun gotoOpenShopPage() {
            // Without a token the user goes to login; with one, the server's answer decides which
            // certification screen opens.
            if(StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)){
                IntentUtil.get().goActivityObj(this@B2CPayActivity, LoginOtherActivity::class.java,1)
            }else{
                apostMgrEnterpriseGetShopInfo()
            }

        }

        //跳转登录
        @JavascriptInterface
        fun gotoLoginPage() {
            IntentUtil.get().goActivityObj(this@B2CPayActivity, LoginOtherActivity::class.java,1)
        }

        //跳转设置
        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@B2CPayActivity, SettingActivity::class.java)
        }

        //跳转在线客服
        @JavascriptInterface
        fun showCustomerServiceDialog() {
            ContactCustomerDialog().showDialog(supportFragmentManager, "ContactCustomerDialog")
        }

        //拨打商家电话
        @JavascriptInterface
        fun callPhoneDialog(tel:String) {
            this@B2CPayActivity.runOnUiThread {
                // An empty or null number shows a toast instead of the confirmation dialog.
                if (!StringUtils.isEmptyAndNull(tel)) {
                    alertMShowCall("是否拨打电话联系商家？",tel)
                }else{
                    ToastUtils.showCenterToast(this@B2CPayActivity,"电话号码不能为空!")
                }
            }

        }

         @JavascriptInterface
        fun jumpJKMallPay(parentOrderId:String?,cashOrderAmount:String?) {
             Log.e("TAG","------parentOrderId---"+parentOrderId)
             Log.e("TAG","------cashOrderAmount---"+cashOrderAmount)
             this@B2CPayActivity.runOnUiThread {
                 // Nothing launches until the user confirms. For example, ids "A1" and "9.9" give
                 // /pages/JKpay?parentOrderId=A1&cashOrderAmount=9.9, inserted without URL
                 // encoding.
                 alertShowJump("即将为您跳转支付微信小程序，同意请点击“确定”。","YOUR_MINIPROGRAM_ORIGINAL_ID","/pages/JKpay?parentOrderId="+parentOrderId+"&cashOrderAmount="+cashOrderAmount)
             }

        }

        // app向h5传递地区信息
        @JavascriptInterface
        @Throws(JSONException::class)
        fun setAreaSwitchInfo(): String {
            // Returns the stored code as it is, unlike getArea, which adds a place name.
            val infoObj = JSONObject()
            infoObj.put("shopArea", BaseApp.getInstance().SHOP_AREA)
            return infoObj.toString()
        }

    }


    /**
     * Replaced on every confirmed mini-program jump.
     */
    private var req: WXLaunchMiniProgram.Req? = null
    /**
     * 检查该账号是否认证过企业
     */
    private fun apostMgrEnterpriseGetShopInfo() {
        // The request body is JSON with a single field, for example {"buyerUserId":"u1"}.
        val map: MutableMap<String, Any> = HashMap()
        val buyerUserId = BaseApp.getInstance().buyerUserId
        map["buyerUserId"] = buyerUserId
        LogUtils.e("TAG", "--------------$map")
        val gson = Gson()
        val strEntity = gson.toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json"), strEntity)
        val res = RetrofitPresenter
                .createLoginApi<LoginService>(LoginService::class.java).apostMgrEnterpriseGetShopInfo(body)
        RetrofitPresenter.request(res, object : RetrofitPresenter.IResponseListener<BaseResponse<ShopInfoEntity>> {
            override fun onSuccess(mResponse: BaseResponse<ShopInfoEntity>) {
                // Routing by response code: 200 opens the certified-shop screen, 40011 opens the
                // open-shop form, 40017 and 40015 show a dialog that leads to basic information,
                // and any other code toasts the server's message.
                if (mResponse.code == 200) { //查看已认证信息
                    IntentUtil.get().goActivity(this@B2CPayActivity, OpenShopSuccessActivity::class.java)
                    return
                }
                if (mResponse.code == 40011) {  //企业认证
                    IntentUtil.get().goActivity(this@B2CPayActivity, NewOpenShopActivity::class.java)
                    return
                }
                if (mResponse.code == 40017) {
                    alertMShow("您还不是企业用户，请先进行企业认证!")
                    return
                }
                if (mResponse.code == 40015) {
                    alertMShow("企业认证失败，请先进行企业认证!")
                    return
                }
                ToastUtils.showCenterToast(this@B2CPayActivity, mResponse.message)
            }

            // Network or parsing failures toast the failure text as received.
            override fun onFail(mResult: String) {
                ToastUtils.showCenterToast(this@B2CPayActivity, mResult)
                LogUtils.e("TAG", "=========$mResult")
            }
        })
    }

    //弹出提示框
    fun alertMShow(content: String?) {
        // Confirming opens BasicInformationActivity; cancelling only closes the dialog.
        myDialog!!.setGone()
                .setTitle("提示")
                .setMsg(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", -0xebb632) { v: View? ->
                    IntentUtil.get().goActivity(this@B2CPayActivity, BasicInformationActivity::class.java)
                }
                .show()
    }

    //弹出提示框
    fun alertMShowCall(content: String?,tel:String?) {
        // Confirming hands over to call, which still asks for the phone permission.
        myDialog!!.setGone()
                .setTitle("提示")
                .setMsg(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", -0xebb632) { v: View? ->
                    call(tel)
                }
                .show()
    }

    fun call(tel:String?) {
        XXPermissions.with(this)
                .permission(Permission.CALL_PHONE)
                .permission(Permission.ANSWER_PHONE_CALLS)
                .interceptor(PermissionInterceptor())
                .request { permissions: List<String?>, all: Boolean ->
                    if (permissions.contains(Permission.CALL_PHONE)) {
                        // Only a granted CALL_PHONE starts the call. ACTION_CALL dials directly,
                        // without opening the dialer first.
                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: $tel")))
                    }
                }
    }

    //小程序跳转
    fun alertShowJump(content: String?, wetchID: String,path:String) {
        myDialog!!.apply {
            setGone()
                .setTitle("提示")
                .setMsg(content)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", -0xebb632){
                    //跳转微信小程序
                    if (!AppNameUtil.isWXAppInstalled(this@B2CPayActivity)) {
                        ToastUtils.showCenterToast(this@B2CPayActivity, "请先安装微信")
                        return@setPositiveButtonBg
                    }
                    // 初始化一个WXLaunchMiniProgramReq并填充所需参数
                    req = WXLaunchMiniProgram.Req()
                    // An empty path leaves req.path unset, so the mini-program opens at its
                    // default page.
                    if(!StringUtils.isEmptyAndNull(path)){
                        req?.path = path
                    }
                    LogUtils.e("TAG","---------"+req?.path)
                    // Logged before miniprogramType is assigned below, so this prints the
                    // request's default type.
                    LogUtils.e("TAG","---------"+req?.miniprogramType)
                    // 填小程序原始id
                    req?.userName = wetchID
                    // 可选打开 开发版，体验版和正式版
                    req?.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  //正式版  0
                    // 向微信发送请求
                    BaseApp.api.sendReq(req)


                }.show()
        }

    }


}
