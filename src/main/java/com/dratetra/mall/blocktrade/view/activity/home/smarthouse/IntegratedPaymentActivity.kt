/*
 * Loads one of several H5 pages in an AgentWeb WebView, chosen by an integer handed over through
 * IntentUtil, and exposes native features to that page through a JavaScript object named
 * "android". Page calls land in JsInterface, which mostly hops to the UI thread and then opens
 * other screens, asks for WeChat mini-program confirmation, starts downloads, scans codes or reads
 * location. Results go back into the page through quickCallJs calls to page functions such as emit
 * and onGEOInfoCallback. Downloads report through the DownloadManager.ProgressListener callback
 * into a progress dialog that is built lazily and reused. Continuous location updates started by
 * the page are kept in geoManager and geoListener, and are removed on back press and in onDestroy.
 */
package com.dratetra.mall.blocktrade.view.activity.home.smarthouse

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.amap.api.location.AMapLocation
import com.hjq.permissions.XXPermissions
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.download.DownloadManager
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent
import com.dratetra.mall.blocktrade.service.DownLoadService
import com.dratetra.mall.blocktrade.view.activity.MainActivity
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.constant.BaseCommonConstants
import com.dratetra.mall.common.utils.AppNameUtil
import com.dratetra.mall.common.utils.FileUtils
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.LogUtils
import com.dratetra.mall.common.utils.PermissionInterceptor
import com.dratetra.mall.common.utils.QRCodeUtil
import com.dratetra.mall.common.utils.SPUtils
import com.dratetra.mall.common.utils.StringUtils
import com.dratetra.mall.common.utils.ToastUtils
import com.dratetra.mall.common.utils.Utils
import com.dratetra.mall.common.utils.WebOriginUtil
import com.dratetra.mall.common.widgets.IosAlertDialog

import de.greenrobot.event.EventBus

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as both the WebView host and the download progress listener, so DownloadManager progress
 * for downloads started here is drawn by this activity's dialog.
 */
class IntegratedPaymentActivity : AppCompatActivity(),DownloadManager.ProgressListener {
    /**
     * The value 1000 is also matched in onRequestPermissionsResult, where it triggers getLocation,
     * so any permission request made with this code reaches that path too.
     */
    private val requestCodeChooseFile = 1000 // 选择文件的请求码
    /**
     * Holds the WebView's pending chooser callback from onShowFileChooser until onActivityResult
     * answers it and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var downloadProgressDialog: Dialog? = null
    /**
     * Kept as a field because alertShowJump builds it inside the dialog's click handler and then
     * sends it.
     */
    private var req: WXLaunchMiniProgram.Req? = null
    var myDialog: IosAlertDialog? = null
    /**
     * Set from the launching intent in onCreate; it selects the URL in initWebView, and the value
     * 4 also enables the one-time orderPay navigation.
     */
    private var fromIndex=0
    /**
     * Returned to the page by getBuildInfo.
     */
    private val targetServer =  "pub"
    private var params = ""
    private lateinit var rootContainer: FrameLayout
    private lateinit var agent: AgentWeb
    /**
     * onProgressChanged reaches 100 on every page load inside the WebView, so this flag limits the
     * orderPay emit to the first completed load of this activity instance.
     */
    private var emitted=false
    private lateinit var downloadManager: DownloadManager
    /**
     * The three lateinit views are assigned only when checkPermission first builds the download
     * dialog, and progressChanged writes to them, so progress is expected only for downloads
     * started through that path.
     */
    private lateinit var progressBar:ProgressBar
    private lateinit var percentTv:TextView
    private lateinit var fileNameTv:TextView

    /**
     * Accessor pair for downLoadService; onCreate replaces any value with a new DownLoadService
     * bound to this activity.
     */
    fun getDownLoadService(): DownLoadService? {
        return downLoadService
    }

    fun setDownLoadService(downLoadService: DownLoadService?) {
        this.downLoadService = downLoadService
    }

    private var  downLoadService:DownLoadService?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(true,this)
        // The container must exist before initWebView, because AgentWeb attaches its WebView to
        // it.
        rootContainer = FrameLayout(this)
        setContentView(rootContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        myDialog = IosAlertDialog(this).builder()
        // The cast needs the launching screen to have passed an Int; any other object throws here.
        // It must be read before initWebView, since URL selection depends on it.
        fromIndex=IntentUtil.get().getActvityObj(this) as Int
        Log.e("TAG-----fromIndex------",""+fromIndex)
        downLoadService= DownLoadService(this)
        initWebView()
    }

    /**
     * 初始化H5
     */
    private fun initWebView() {
        // Most branches append session fields from BaseApp plus screen metrics, and some append
        // location and jumpType. The rand value Math.random() * 100 + 1 is a double in [1, 101),
        // for example 37.42..., which makes each URL text different. An index with no branch loads
        // an empty string.
        val url=when(fromIndex){
            711-> {
                // The camera request has an empty result callback, so the URL is built and loaded
                // whatever the user answers.
                XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .interceptor(PermissionInterceptor())
                    .request { permissions, all -> }
                "https://h5zrong.shop.example/#/" + "?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=" + BaseApp.getInstance().Domain + "&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&buyerUserId=" + BaseApp.getInstance().buyerUserId  + "&device=Android&latitude=" +BaseApp.getInstance().latitude +"&longitude="+BaseApp.getInstance().longitude+ "&jumpType=2"+"&rand="+(Math.random() * 100 + 1)
            }
            100->"https://www.shop.example/geo/geo_test.html"
            1-> "https://h5charge-ent.shop.example/"
            2-> "https://h5eco.shop.example/" + "?userId=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=" + BaseApp.getInstance().Domain + "&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight()+ "&rand="+(Math.random() * 100 + 1)
            3-> {
                // If location is granted, getLocation starts the wrapper and pushes coordinates
                // into the page through onGEOInfoCallback. Cases 3 and 4 both do this before
                // loading.
                requestLocationPermission()
                "https://h5mobile-vendor.shop.example/" + "?userId=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=" + BaseApp.getInstance().Domain + "&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight()+ "&rand="+(Math.random() * 100 + 1)
            }
            4-> {
                requestLocationPermission()
                "https://h5digital.shop.example/" + "?userId=" + BaseApp.getInstance().buyerUserId + "&token=" + BaseApp.getInstance().Token + "&domain=" + BaseApp.getInstance().Domain + "&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight() + "&rand="+(Math.random() * 100 + 1)
            }
            5->"https:/h5szqy.shop.example/#/pages/bai-hua-lin/business/mine/index" + "?userId=" + BaseApp.getInstance().userId  + "&token=" + BaseApp.getInstance().Token + "&domain=DOMAIN_ID_PLACEHOLDER&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight()+ "&buyerUserId=" + BaseApp.getInstance().buyerUserId  + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=2"+"&rand="+(Math.random() * 100 + 1)
            15100->"https://h5common.shop.example/"+"pages/edu/index" + "?userId=" + BaseApp.getInstance().userId + "&token=" + BaseApp.getInstance().Token + "&domain=DOMAIN_ID_PLACEHOLDER&screenWidth=" + ScreenUtil.getScreenWidth() + "&screenHeight=" + ScreenUtil.getScreenHeight() + "&statusHeight=" + ScreenUtil.getStatusHeight()+ "&buyerUserId=" + BaseApp.getInstance().buyerUserId + "&device=Android&latitude=" + BaseApp.getInstance().latitude + "&longitude=" + BaseApp.getInstance().longitude + "&jumpType=2"+"&rand="+(Math.random() * 100 + 1)
            else->""
        }
        // 只输出地址部分，参数中带有 token
        Log.e("TAG-----------",url.substringBefore("?"))
        // Builds the WebView inside rootContainer with a progress indicator, AgentWeb's strict
        // security mode and a chrome client that handles file choosing and the load-complete emit,
        // then starts loading url.
        agent = AgentWeb.with(this)
                .setAgentWebParent(rootContainer,LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#7DA8FB"),0)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(object : WebChromeClient() {
                    // 文件选择回调
                    override fun onShowFileChooser(
                            webView: WebView?,
                            filePathCallback: ValueCallback<Array<Uri>>?,
                            fileChooserParams: FileChooserParams?
                    ): Boolean {
                        // Saves the callback so onActivityResult can hand back the picked URIs.
                        // Returning true tells the WebView the app will answer the callback
                        // itself.
                        this@IntegratedPaymentActivity.filePathCallback = filePathCallback
                        // The `!!` throws if the WebView passes no chooser parameters.
                        // createIntent builds the system picker from the page's accept settings.
                        val intent = fileChooserParams!!.createIntent()
                        startActivityForResult(intent, requestCodeChooseFile)
                        return true
                    }

                    // 进度变化回调
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        if (newProgress == 100) {
                            if (!emitted) {
                                emitted=true
                                // For example, with fromIndex 4 and serOrderId 12, the page
                                // receives emit("navigateTo",
                                // "{\"target\":\"orderPay\",\"extraData\":12}"). With serOrderId
                                // 0, nothing is sent, but emitted stays true.
                                if(fromIndex==4&&BaseApp.getInstance().serOrderId>0)
                                {
                                    val json=JSONObject()
                                    json.put("target","orderPay")
                                    json.put("extraData",BaseApp.getInstance().serOrderId)
                                    Log.e("TAG---serOrderId------",""+ BaseApp.getInstance().serOrderId)
                                    agent.jsAccessEntrace.quickCallJs("emit","navigateTo",json.toString())
                                }
                            }
                        }
                    }
                }).createAgentWeb().ready().go(url)

        agent.agentWebSettings.webSettings.domStorageEnabled = true // 启用 sessionStorage
        agent.agentWebSettings.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        agent.agentWebSettings.webSettings.setJavaScriptEnabled(true);
        // Registers JsInterface under the name "android". Every page call below goes through this
        // name, so renaming it cuts off all H5-to-native calls.
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())
        downloadManager=DownloadManager.getInstance()
        // DownloadManager is a shared instance, and this call routes its progress to
        // progressChanged on this activity.
        downloadManager.setProgressListener(this)

    }

    /**
     * 回调的监听
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //文件选择回调
        if (requestCode == requestCodeChooseFile && filePathCallback != null) {
            // parseResult gives null when the picker was cancelled, and that null is still
            // delivered so the page's file input is answered. Clearing the field afterwards stops
            // a later result with the same code from being delivered twice.
            filePathCallback!!.onReceiveValue(
                FileChooserParams.parseResult(resultCode, data)
            )
            filePathCallback = null
        }
        //华为扫码回调
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
                val hmsScan: HmsScan? = data.getParcelableExtra("SCAN_RESULT")
                LogUtils.e("TAG", "---objobjobj------$hmsScan")
                if (hmsScan != null) {
                    val verificationCode:String ?=hmsScan.showResult
                    LogUtils.e("TAG","---扫码------$verificationCode")
                    val json=JSONObject()
                    json.put("verificationCode",verificationCode)
                    // Sends the decoded text back as emit("scanCodeResult", {"verificationCode":
                    // text}). A missing HmsScan shows a retry toast instead.
                    agent.jsAccessEntrace.quickCallJs("emit","scanCodeResult",json.toString())
                } else ToastUtils.showCenterToast(this, "扫码失败，请重新扫码！")
            }
        }
    }

    /**
     * 返回上一个页面
     */
    override fun onBackPressed() {
        val webView= agent.webCreator.webView
        // Back first walks the page's own history, and the activity closes only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
        // Location updates are removed on every back press, including presses that only navigate
        // back inside the page. The geoManager check also guarantees that geoListener has been
        // assigned.
        if(geoManager!= null) {
            geoManager?.removeUpdates(geoListener)
        }
    }

    /**
     * Confirmation dialog that jumpStartAPP shows when the requested package is missing.
     * Confirming opens a fixed APK download URL in an external viewer and closes this activity.
     */
    fun alertShowBg(content: String?) {
        myDialog!!.setGone().setTitle("提示").setMsg(content)
            .setNegativeButton("取消", null).setPositiveButtonBg("确定", -0xebb632) {
                val uri = Uri.parse("https://downloads.example/APP/android.apk")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                finish()
            }.show()
    }

    /**
     * The mode argument is not read; every call ends in decodePermission with the given code.
     */
    private fun requestPermission(requestCode: Int, mode: Int) {
        decodePermission(requestCode)
    }

    private fun decodePermission(requestCode: Int) {
        // The order matters: onRequestPermissionsResult checks grantResults[0] and [1], which are
        // camera and storage read, before starting a scan. The phone-state result is not checked.
        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), requestCode)
    }
    /**
     * On confirm, WeChat must be installed. The request then gets the optional page path, the
     * mini-program id as userName and the release program type, and is sent through BaseApp.api.
     * An empty or null path leaves the request without a path.
     */
    fun alertShowJump(content: String?, wetchID: String?, path: String?) {
        myDialog?.setGone()?.setTitle("提示")?.setMsg(content)
            ?.setNegativeButton("取消", null)?.setPositiveButtonBg("确定", -0xebb632) {
                if (!AppNameUtil.isWXAppInstalled(this)) {
                    ToastUtils.showCenterToast(this, "请先安装微信")
                    return@setPositiveButtonBg
                }
                req = WXLaunchMiniProgram.Req()

                //跳转微信指定页面
                if (!StringUtils.isEmptyAndNull(path)) {
                    req!!.path = path
                }
                Log.e("TAG", "---------${req!!.path}")
                LogUtils.e("TAG", "---------${req!!.miniprogramType}")
                req!!.userName = wetchID
                req!!.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
                BaseApp.api.sendReq(req)
            }?.show()
    }
    /**
     * JavascriptInterface methods are called on a WebView background thread, not the main thread,
     * which is why most methods wrap UI work and navigation in runOnUiThread.
     */
    inner class JsInterface{
        /**
         * 下载文件
         */
        @JavascriptInterface
        fun downloadFile(url:String?,name:String?){
            Log.e("TAG", "------url---$url")
            Log.e("TAG", "------name---$name")
            // The literal text "undefined" is rejected with a toast before any permission prompt
            // or dialog appears.
            if(url=="undefined"){
                ToastUtils.showCenterToast(this@IntegratedPaymentActivity,"下载参数错误!")
                return
            }
            // A non-null name must resolve inside the public Downloads folder. For example,
            // "docs/a.pdf" passes, while "../a.pdf" is rejected. A null name skips this check.
            if(name!=null && !isInsideDownloadDir(name)){
                ToastUtils.showCenterToast(this@IntegratedPaymentActivity,"下载参数错误!")
                return
            }
            runOnUiThread {
                checkPermission(url, name)
            }
        }

        /**
         * 跳转认证中心
         */
        @JavascriptInterface
        fun gotoIdentityAuthPage(){
            IntentUtil.get().goActivity(this@IntegratedPaymentActivity,
                BasicInformationActivity::class.java)
        }

        /**
         * 跳转支付
         */
        @JavascriptInterface
        fun jumpAppletDigitalTownsPay( payData:String){
            LogUtils.e("TAG","------payData---$payData")
            runOnUiThread {
                // payData is placed into the query text as given. For example, "abc" produces the
                // path "pages/digitalTownsPay?payData=abc".
                alertShowJump("即将为您跳转微信小程序进行支付，同意请点击“确定”。","MINI_PROGRAM_ORIGINAL_ID", "pages/digitalTownsPay?payData=${payData}")
            }
        }

        /**
         * 跳转商城
         */
        @JavascriptInterface
        fun jumpMallDetail( shopId:String?, productId:String?, skuId:String?, type:String){
            Log.e("TAG", "------shopId---$shopId")
            Log.e("TAG", "------productId---$productId")
            Log.e("TAG", "------skuId---$skuId")
            Log.e("TAG", "------type---$type")
            runOnUiThread {
                // Type "1" opens B2CEntryActivity with empty shop, product and sku ids. Any other
                // type forwards the three ids as received, nulls included.
                if (("1" == type)){
                    val intent = Intent(this@IntegratedPaymentActivity, B2CEntryActivity::class.java)
                    intent.putExtra("shopId", "")
                    intent.putExtra("productId", "")
                    intent.putExtra("skuId", "")
                    startActivity(intent)
                }else{
                    val intent = Intent(this@IntegratedPaymentActivity, B2CEntryActivity::class.java)
                    intent.putExtra("shopId", shopId)
                    intent.putExtra("productId", productId)
                    intent.putExtra("skuId", skuId)
                    startActivity(intent)
                }
            }
        }

        /**
         * 扫一扫
         */
        @JavascriptInterface
        fun scanCode(){
            runOnUiThread {
                // Only requests permissions here. The scanner itself starts from
                // onRequestPermissionsResult after the camera and storage grants.
                requestPermission(BaseCommonConstants.CAMERA_REQ_CODE, 1)
            }
        }

        /**
         * JK 支付
         */
        @JavascriptInterface
        fun jumpJKMallPay(parentOrderId:String?,cashOrderAmount:String?){
            Log.e("TAG", "------parentOrderId---$parentOrderId")
            Log.e("TAG", "------cashOrderAmount---$cashOrderAmount")
            runOnUiThread {
                // For example, order "P1" with amount "9.90" gives
                // "/pages/JKpay?parentOrderId=P1&cashOrderAmount=9.90".
                alertShowJump("即将为您跳转支付微信小程序，同意请点击“确定”。","MINI_PROGRAM_ORIGINAL_ID", "/pages/JKpay?parentOrderId=${parentOrderId}"+"&cashOrderAmount=${cashOrderAmount}")
            }
        }
        /**
         * 下载素材图片
         */
        @JavascriptInterface
        fun downloadFootage(ImgPathUrl:String?){
            Log.e("TAG", "------ImgPathUrlImgPathUrl---$ImgPathUrl")
            runOnUiThread {
                // The argument can hold several URLs separated by commas; the one-argument
                // checkPermission overload splits it and saves each image.
                checkPermission(ImgPathUrl)
            }
        }
        /**
         * 下载码图片
         */
        @JavascriptInterface
        fun downloadCodeImg(codeText:String?){
            Log.e("TAG", "------downloadCodeImg---$codeText")
            runOnUiThread {
                //生成二维码bitmap，保存到相册
                val bitmap = QRCodeUtil.createQRCodeBitmap(codeText, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE)
                FileUtils.saveBitmapFile(this@IntegratedPaymentActivity, bitmap)
            }
        }
        /**
         * 跳转微信小程序
         */
        @JavascriptInterface
        fun jumpAppletWorkHelp(path:String?,wetchId:String?){
            LogUtils.e("TAG------wetchId-----",wetchId+ "----path------", path)
            runOnUiThread {
                // WeChat is checked here by package name, and alertShowJump checks again through
                // AppNameUtil when the user confirms.
                if (isWXAppInstalled()){
                    alertShowJump("即将为您跳转微信小程序，同意请点击“确定”。",wetchId, path)
                }else{
                    ToastUtils.showCenterToast(this@IntegratedPaymentActivity,"请先安装微信")
                }
            }
        }
        /**
         * 跳转APP
         */
        @JavascriptInterface
        fun jumpStartAPP(packageName:String,stratPath:String){
            LogUtils.e("TAG------packageName-----",packageName+ "----stratPath------", stratPath)
            // 只有本站页面能让它启动别的应用
            if (!isOwnPage()) return
            runOnUiThread {
                if (!StringUtils.isEmptyAndNull(packageName)) {
                    if (isAppInstalled(packageName)) {
                        var intent = Intent()
                        // With an empty path, the package's launcher intent is used; if the
                        // package has none, the call ends silently. Otherwise the path is treated
                        // as a full activity class name inside that package.
                        if (StringUtils.isEmptyAndNull(stratPath)) {
                            intent = packageManager.getLaunchIntentForPackage(packageName) ?: return@runOnUiThread
                        } else {
                            intent.setClassName(packageName, stratPath)
                        }
                        // NEW_TASK starts the other app in its own task rather than stacking it on
                        // this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        alertShowBg("没有安装该应用，是否去下载安装？")
                    }
                }
            }
        }
        /**
         * 商城首页
         */
        @JavascriptInterface
        fun jumpShoppingMall(){
            LogUtils.e("TAG------wetchId-----","跳转大宗")
            runOnUiThread {
                IntentUtil.get().goActivity(this@IntegratedPaymentActivity, MainActivity::class.java)
            }
        }

        /**
         * 跳转通用H5页面
         */
        @JavascriptInterface
        fun jumpZhaocai(){
            LogUtils.e("TAG------wetchId-----","跳转招采")
            runOnUiThread {
                // Opens WebloadActivity with the value 1 handed over through IntentUtil, the same
                // way this activity receives fromIndex.
                IntentUtil.get().goActivityObj(this@IntegratedPaymentActivity, WebloadActivity::class.java,1)
            }
        }

        /**
         * 设置区域
         */
        @JavascriptInterface
        fun setArea(area:String,areaCode:String){
            runOnUiThread{
                // The code is both persisted and mirrored in BaseApp.SHOP_AREA, and the EventBus
                // message lets other subscribed screens react. The area name argument is not
                // stored.
                SPUtils.put(this@IntegratedPaymentActivity , "SP_IS_AREA", areaCode)
                BaseApp.getInstance().SHOP_AREA = areaCode
                EventBus.getDefault().post(MessageEvent("SP_IS_AREA"))
            }
        }

        /**
         * 获取当前区域
         */
        @JavascriptInterface
        fun getArea():String{
            // Maps the stored code to a display name. Any code outside the three known ones gets
            // the same default name as "BASE". The result is JSON such as {"area": name,
            // "areaCode": "BS-WY"}.
            var areaCode=BaseApp.getInstance().SHOP_AREA
            var areaName = "隆阳区"
            if (BaseApp.getInstance().SHOP_AREA == "BASE"){
                areaName = "隆阳区"
            } else if (BaseApp.getInstance().SHOP_AREA == "BS-WY"){
                areaName = "瓦窑镇"
            } else if (BaseApp.getInstance().SHOP_AREA == "BS-LJ"){
                areaName = "潞江镇"
            }
            val json=JSONObject()
            json.put("area", areaName)
            json.put("areaCode", areaCode)
            return json.toString()
        }

        /**
         * 获取定位
         */
        @JavascriptInterface
        fun getGEOLocation() {
            runOnUiThread {
                // getLocation returns without doing anything when neither fine nor coarse location
                // is granted, so the page then gets no callback.
                getLocation()
            }
        }

        /**
         * 开始定位
         */
        @JavascriptInterface
        fun startGEOLocation(){
            runOnUiThread {
                // Starts continuous GPS updates, which keep calling onGEOInfoCallback until
                // stopGEOLocation, back press or onDestroy removes them.
                getGEOInfoStart()
            }
        }
        /**
         * 关闭定位
         */
        @JavascriptInterface
        fun stopGEOLocation(){
            runOnUiThread {
                // If startGEOLocation never ran, geoManager is null and the safe call skips
                // removal.
                geoManager?.removeUpdates(geoListener)
            }
        }
        /**
         * 获取构建版本
         */
        @JavascriptInterface
        fun getBuildInfo():String{
            val json=JSONObject()
            json.put("targetServer", targetServer)
            return json.toString()
        }
        @JavascriptInterface
        fun getScreenInfo():String{
            val json=JSONObject()
            json.put("screenWidth", ScreenUtil.getScreenWidth())
            json.put("screenHeight", ScreenUtil.getScreenHeight())
            json.put("statusHeight", ScreenUtil.getStatusHeight())
            return json.toString()
        }
        @JavascriptInterface
        fun setStatusBarTextStyle(style:String) {
            // "light" sets the status-bar text flag to false and "dark" sets it to true. Any other
            // value changes nothing.
            if(style=="light") {
                this@IntegratedPaymentActivity.runOnUiThread {
                    Utils.setStatusTextColor(false, this@IntegratedPaymentActivity)
                }
            }
            if(style=="dark") {
                this@IntegratedPaymentActivity.runOnUiThread {
                    Utils.setStatusTextColor(true, this@IntegratedPaymentActivity)
                }
            }
        }
        @JavascriptInterface
        fun getToken():String{
            val json = JSONObject()
            // 别的站点的页面只得到空对象 "{}"
            if (!isOwnPage()) return json.toString()
            // The userId field carries buyerUserId, not BaseApp's userId, which matches the query
            // of the 2, 3 and 4 URLs.
            json.put("token",BaseApp.getInstance().Token)
            json.put("domain",BaseApp.getInstance().Domain)
            json.put("userId",BaseApp.getInstance().buyerUserId)
            return json.toString()
        }

        @JavascriptInterface
        fun finishPage() {
            // finishPage and finishApp both close only this activity.
            finish()
        }

        @JavascriptInterface
        fun finishApp() {
            finish()
        }
        /**
         * 跳转登录
         */
        @JavascriptInterface
        fun gotoLoginPage(){
            IntentUtil.get().goActivityObj(this@IntegratedPaymentActivity,
                LoginOtherActivity::class.java, 1)
        }

        /**
         * 跳转个人中心
         */
        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@IntegratedPaymentActivity, SettingActivity::class.java)
        }

        @JavascriptInterface
        fun showCustomerServiceDialog(){
            val dialog = ContactCustomerDialog()
            dialog.showDialog(supportFragmentManager,"ContactCustomerDialog")
        }
        @JavascriptInterface
        fun jumpFusionPay() {
            runOnUiThread {
                // Opens a new instance of this same activity with index 1, which loads the case-1
                // page on top of the current one.
                IntentUtil.get().goActivityObj(
                    this@IntegratedPaymentActivity,
                    IntegratedPaymentActivity::class.java,
                    1
                )
            }
        }
        /**
         * 调用微信小程序，进入指定页
         * @param stallData
         */
        @JavascriptInterface
        fun jumpAppletStallPay(stallData:String){
            runOnUiThread {
                // stallData is placed into the query text as given, the same way
                // jumpAppletDigitalTownsPay handles payData.
                alertShowJump("即将为您跳转融合支付微信小程序进行支付，同意请点击“确定”。","MINI_PROGRAM_ORIGINAL_ID", "pages/stallPay?stallData=${stallData}")
            }
        }
    }

    /**
     * After every requested permission is granted, builds the progress dialog once, resets it,
     * shows it and starts the download. If any permission is refused, nothing happens. The dialog
     * cannot be cancelled by back or an outside touch, so the close button, which pauses the
     * download, is the only way to dismiss it before completion.
     */
    private fun checkPermission(url: String?, name: String?) {
        XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        if(downloadProgressDialog==null) {
                            downloadProgressDialog = Dialog(this@IntegratedPaymentActivity)
                            val view = LayoutInflater.from(this@IntegratedPaymentActivity).inflate(R.layout.dialog_content_download, null, false)
                            progressBar = view.findViewById(R.id.progressBar)
                            percentTv = view.findViewById(R.id.tv_percent)
                            fileNameTv = view.findViewById(R.id.tv_name)
                            val btnClose = view.findViewById<TextView>(R.id.btn_close)
                            btnClose.setOnClickListener {
                                    downloadManager.pause()
                                downloadProgressDialog!!.dismiss()
                            }
                            // The dialog is 80 percent of the screen width; on a 1080-pixel-wide
                            // screen that is 864 pixels.
                            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams((ScreenUtil.getScreenWidth() * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                            downloadProgressDialog!!.setContentView(view, params)
                            downloadProgressDialog!!.setCancelable(false)
                            downloadProgressDialog!!.setCanceledOnTouchOutside(false)
                        }
                        // The dialog is reused between downloads, so the bar, percentage and name
                        // are reset before each start.
                        progressBar.progress = 0
                        percentTv.text = "0%"
                        fileNameTv.text = name
                        downloadProgressDialog!!.show()
                        downloadManager.start(this@IntegratedPaymentActivity, url, name)
                    }
                }
    }
    private fun checkPermission(imgPath: String?) {
        XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        // For example, "a.jpg,b.jpg" produces two saves. The `!!` throws inside
                        // the permission callback if the page passed null.
                        val imageUrls = imgPath!!.split(",")
                        for (imagePathUrl in imageUrls) {
                            FileUtils.saveImgToLocal(this@IntegratedPaymentActivity, imagePathUrl)
                        }
                    }
                }
    }
    //定位实现
    private var geoManager: LocationManager? = null
    /**
     * Assigned together with geoManager in getGEOInfoStart, so a non-null geoManager means this is
     * initialised; every removeUpdates call relies on that.
     */
    private lateinit var geoListener: LocationListener
    /**
     * Requires at least one of fine or coarse location. Each fix from the project's AMap-based
     * wrapper is pushed to the page as onGEOInfoCallback with a JSON object such as
     * {"latitude":25.1,"longitude":99.2}.
     */
    private fun getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val locationManager=com.dratetra.mall.blocktrade.myutils.LocationManager(this)
        locationManager.setLocationListener { location: AMapLocation ->
            val latitude = location.latitude
            val longitude = location.longitude
            val json=JSONObject()
            try {
                json.put("latitude",latitude)
                json.put("longitude", longitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            agent.jsAccessEntrace.quickCallJs("onGEOInfoCallback", json.toString())
        }
        locationManager.startLocation()

    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
         // Code 1000 calls getLocation whatever the grant results are; getLocation checks the
         // permissions again itself.
         if(requestCode == 1000) {
            getLocation()
        }
        // Needs at least two results, with camera and storage read granted, and the camera request
        // code before it launches the scanner. Its result comes back through onActivityResult
        // under REQUEST_CODE_SCAN_ONE.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && requestCode == BaseCommonConstants.CAMERA_REQ_CODE ) {
            ScanUtil.startScan(this, BaseCommonConstants.REQUEST_CODE_SCAN_ONE, HmsScanAnalyzerOptions.Creator().create())
        }
    }

    //H5 调用定位
    private fun getGEOInfoStart() {
        // The listener is assigned before the permission check, so geoManager and geoListener are
        // set even when the method returns early without registering.
        geoManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        geoListener = LocationListener { location: Location ->
            val json=JSONObject()
            try {
                json.put("latitude",location.latitude)
                json.put("longitude", location.longitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            agent.jsAccessEntrace.quickCallJs("onGEOInfoCallback", json.toString())
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Asks GPS for a fix at most every 1000 ms, and only after the device moves at least 1
        // metre.
        geoManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f, geoListener)
    }

    /**
     * Called for cases 3 and 4 during initWebView. getLocation runs only when both fine and coarse
     * location are granted.
     */
    private fun requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        getLocation()
                    }
                }
    }

    /**
     * Offers a chooser when any app can handle the URL, otherwise shows a toast asking the user to
     * install a browser.
     */
    fun openBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            ToastUtils.showCenterToast(context, "请下载浏览器")
        }
    }
    /**
     * Returns the DATA column of the first row the resolver gives for the URI, or null when the
     * query returns no cursor or no row.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri, proj, null, null, null)
        if (cursor != null && cursor.moveToNext()) {
            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            return cursor.getString(columnIndex)
        }
        cursor?.close()
        return null
    }
    fun allShare(context: Context, file: File) {
        if (file.exists()) {
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws.
            val uri: Uri = FileProvider.getUriForFile(context, "com.dratetra.mall.blocktrade.fileprovider", file)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The file is shared with a Word document MIME type, whatever its actual contents are.
            // Nothing is shared if the file is missing.
            shareIntent.type = "application/msword"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            val title = "分享到:"
            startActivity(Intent.createChooser(shareIntent, title))
        }
    }

    override fun onDestroy() {
        // Removes GPS updates before the activity is torn down; the null check guarantees that
        // geoListener has been assigned.
        if(geoManager!= null) {
            geoManager?.removeUpdates(geoListener)
        }
        super.onDestroy()
    }
    // 页面的主机都在 shop.example 下
    private fun isOwnPage() = WebOriginUtil.isOwnPage(this, agent.webCreator.webView, "shop.example")

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception becomes false.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    private fun isInsideDownloadDir(name: String): Boolean {
        return try {
            val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalFile
            val target = File(base, name).canonicalFile
            // Comparing canonical paths resolves "..", and the separator suffix keeps a sibling
            // such as "Downloads2" from matching the prefix. For example, base "/s/Download" with
            // name "x.pdf" gives "/s/Download/x.pdf", which passes. Any exception while resolving
            // yields false.
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private fun isWXAppInstalled(): Boolean {
        return try {
            // Checks the WeChat package the same way isAppInstalled does, but without logging the
            // exception.
            packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun progressChanged(name: String?, read: Long, contentLength: Long, done: Boolean) {
        // With a known length, read 512 of 2048 gives 25. With an unknown length (0 or less), the
        // formula gives 0 while nothing has been read and 100 once any bytes arrive.
        val percent: Int=if (contentLength > 0) {
            (read * 100 / contentLength).toInt()
        } else {
            (read * 100 / read.coerceAtLeast(1)).toInt()
        }
        progressBar.progress=percent
        percentTv.text = "$percent%"
        // On completion, the dialog is dismissed and the finished file is looked up in the public
        // Downloads folder by the same name given at start, then offered to allShare.
        if (done) {
            downloadProgressDialog!!.dismiss()
            ToastUtils.showCenterToast(this, name + " 下载完成")
            allShare(this, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name))
        }
        // DownloadManager signals failure with a negative contentLength while done is false, and
        // this shows a failure toast.
        if(!done && contentLength < 0){
            ToastUtils.showCenterToast(this, name + " 下载失败")
        }
    }
}
