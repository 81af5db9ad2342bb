/*
 * Hosts a web page inside an AgentWeb view and connects it to native features: location, QR
 * scanning, phone calls, status-bar styling, login data and saving QR images. onCreate builds the
 * container and the web view, then asks for location permission; the permission result starts a
 * location fix, which is pushed back to the page through JavaScript. The page calls native code
 * through the JsInterface object. Those calls either act directly or start a permission request or
 * a child activity, whose outcome returns through onActivityResult. The file-chooser callback and
 * the agent instance are shared state between the web layer and these activity callbacks.
 */
package com.dratetra.mall.blocktrade.view.activity.home.transport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.huawei.hms.ml.scan.HmsScan
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.wsl.biscuit.utils.ScreenUtil
import com.wsl.biscuit.widget.dialog.BiscuitAlertDialog
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.mvp.model.shop.CodeResultEntity
import com.dratetra.mall.blocktrade.myutils.LocationManager
import com.dratetra.mall.blocktrade.view.activity.home.ICBCWebViewActivity
import com.dratetra.mall.blocktrade.view.activity.home.walk.ScaningActivity
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.constant.BaseCommonConstants
import com.dratetra.mall.common.utils.FileUtils
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.LogUtils
import com.dratetra.mall.common.utils.PermissionInterceptor
import com.dratetra.mall.common.utils.QRCodeUtil
import com.dratetra.mall.common.utils.StringUtils
import com.dratetra.mall.common.utils.ToastUtils
import com.dratetra.mall.common.utils.Utils
import com.dratetra.mall.common.utils.WebOriginUtil

import org.json.JSONException
import org.json.JSONObject

// 智能运输
class IntelligentTransportationActivity : AppCompatActivity(){
    private val targetServer = "pub"
    /**
     * Assigned once in onCreate; AgentWeb puts its web view inside this frame.
     */
    private lateinit var rootContainer: FrameLayout
    /**
     * Set in initWebView; onBackPressed, getLocation and the JS methods all read it, so
     * initWebView must run before any of them.
     */
    private lateinit var agent: AgentWeb
    /**
     * Links the file-chooser launch in onShowFileChooser to the result branch in onActivityResult.
     */
    private val requestCodeChooseFile = 1000
    /**
     * Holds at most one pending web file request; a new chooser replaces it, and onActivityResult
     * clears it after answering.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //隐藏状态栏
        Utils.setStatusBar(this, false, false)
        //将状态栏字体颜色改为黑色
        Utils.setStatusTextColor(false, this)

        // 创建Container
        rootContainer = FrameLayout(this).also {
            setContentView(it, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }

        // The web view is created before location is requested, because the location listener
        // calls into agent.
        initWebView()
        requestLocationPermission()
    }

    /**
     * 初始化WebView并加载页面
     */
    private fun initWebView(){
        // The query string carries session values from BaseApp plus screen and status-bar sizes;
        // rand lies in [1, 101), e.g. a random draw of 0.25 gives 26.0, so each load gets a
        // different query value.
        val webURl = "https://webapp.example/#/?userId=${BaseApp.getInstance().userId}"+
                "&token=${BaseApp.getInstance().Token}&domain=${BaseApp.getInstance().Domain}&screenWidth=${ScreenUtil.getScreenWidth()}&"+
                "screenHeight=${ScreenUtil.getScreenHeight()}&statusHeight=${ScreenUtil.getStatusHeight()}&buyerUserId=${BaseApp.getInstance().buyerUserId}"+
                "&device=Android&latitude=${BaseApp.getInstance().latitude}&longitude=${BaseApp.getInstance().longitude}&jumpType=2"+
                "&rand=${Math.random() * 100 + 1}"
        // Only the text before the first "?" is logged, so the token and user ids in the query are
        // not written to the log.
        Log.e("TAG","------webURL---"+ webURl.substringBefore("?"))

        agent = AgentWeb.with(this)
            .setAgentWebParent(rootContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(Color.parseColor("#7DA8FB"))
            .setWebChromeClient(object : WebChromeClient() {

                // Returning true tells the WebView that the app will answer through
                // filePathCallback; the non-null assertion throws if the WebView passes no params.
                override fun onShowFileChooser( webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams? ): Boolean {
                // 保存回调并打开系统文件选择器
                this@IntelligentTransportationActivity.filePathCallback = filePathCallback
                val intent = fileChooserParams!!.createIntent()
                startActivityForResult(intent, requestCodeChooseFile)
                return true
                }

            })
            .createAgentWeb().ready().go(webURl)

        // These settings are applied after go(), on the settings object that AgentWeb owns: DOM
        // storage is enabled and the HTTP cache is bypassed.
        agent.agentWebSettings.webSettings.apply {
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // Exposes JsInterface to page scripts under the name "android".
        agent.jsInterfaceHolder.addJavaObject("android",JsInterface())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 将文件选择结果回传给网页
        if (requestCode == requestCodeChooseFile) {
            // parseResult gives null when the chooser was cancelled or returned no data, which
            // tells the page there is no selection; the callback is then cleared so it is answered
            // only once.
            filePathCallback?.let {
                it.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
                filePathCallback=null
            }
        }

        // 二维码扫码结果
        if (resultCode != Activity.RESULT_OK || data==null) return
        // Only successful results that carry data get here; the file-chooser request has already
        // been answered above.
        when (requestCode) {
            BaseCommonConstants.REQUEST_CODE_SCAN_ONE -> {
                val hmsScan = data.getParcelableExtra<HmsScan>("SCAN_RESULT")
                LogUtils.e("TAG","---objobjobj------"+hmsScan)
                if (hmsScan != null && !StringUtils.isEmptyAndNull(hmsScan.showResult)) {
                    var codeData = hmsScan.showResult

                    //截取第一个字符串，判断是什么码--转义（{  开头为二维码） 否则为条形码不做处理
                    var codeType = codeData.substring(0, 1)
                    // Only codes whose text starts with "{" are handled, e.g. {"extraData":...};
                    // any other scan, such as a bar code, is ignored without a message.
                    if (codeType == "{") {
                        // 不是 JSON 的码同没有 extraData 的码一样不支持
                        var codeResultEntity: CodeResultEntity? = try {
                            // Text that starts with "{" but is not valid JSON makes Gson throw,
                            // and that becomes null here.
                            Gson().fromJson(codeData, CodeResultEntity::class.java)
                        } catch (e: JsonSyntaxException) {
                            null
                        }
                        LogUtils.e("TAG", "-----扫描二维码回传結果---转义-----$codeResultEntity")

                        // The non-null assertion on the next line relies on this check having
                        // already rejected a null entity or a blank extraData.
                        if (!StringUtils.isEmptyAndNull(codeResultEntity?.extraData)) {
                            IntentUtil.get().goActivityObj(this, ICBCWebViewActivity::class.java, codeResultEntity!!.extraData)
                        } else {
                            ToastUtils.showCenterToast(this, "扫码失败，暂不支持特殊扫码！")
                        }
                    }

                } else {
                    ToastUtils.showCenterToast(this, "扫码失败，请重新扫码！")
                }

            }

        }

    }

    override fun onBackPressed() {
        // 拦截返回键逻辑
        val webView = agent.webCreator.webView
        // Back steps through the page's own history first and closes the activity only when there
        // is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 权限回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //定位回调
        if (requestCode == 1000) {
            // Code 1000 matches requestLocationPermission; getLocation checks the grants again
            // itself, so a denial just ends there.
            getLocation()
        }

        //扫码权限回调
        if(requestCode == BaseCommonConstants.CAMERA_REQ_CODE){
            // The scanner is opened on this code, and its result is handled in the
            // REQUEST_CODE_SCAN_ONE branch of onActivityResult.
            startActivityForResult(Intent(this, ScaningActivity::class.java), BaseCommonConstants.REQUEST_CODE_SCAN_ONE)
        }

    }

    /**
     * 获取当前位置
     */
    private fun getLocation() {

        // Location goes ahead if either fine or coarse location is granted; it returns only when
        // both are denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val locationManager = LocationManager(this)
        // Each fix is sent to the page as a JSON string, e.g. {"latitude":31.2,"longitude":121.4},
        // through the page function onLocationResult.
        locationManager.setLocationListener { aMapLocation: AMapLocation ->
            //获取到了当前位置
            val latitude = aMapLocation.latitude
            val longitude = aMapLocation.longitude

            val latLng = JSONObject()
            try {
                latLng.put("latitude", latitude)
                latLng.put("longitude", longitude)
            } catch (e: JSONException) {
                // JSONObject.put throws for NaN or infinite doubles; in that case the object is
                // still sent, with any missing key left out.
                e.printStackTrace()
            }
            //将定位结果传给网页
            agent.jsAccessEntrace.quickCallJs("onLocationResult", latLng.toString())
        }
        //开始定位。
        locationManager.startLocation()
    }


    /**
     * 请求定位权限
     */
    private fun requestLocationPermission() {
        // This is the platform request; its result arrives in onRequestPermissionsResult under
        // code 1000.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            1000
        )

    }

    /**
     * 请求权限
     */
    private fun requestPermission(state: Int, switchCapture: Int) {
        decodePermission(state)
    }

    /**
     * 扫码权限
     */
    private fun decodePermission(state: Int) {
        // The given state becomes the request code, so onRequestPermissionsResult routes the
        // result by that value.
        var permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        requestPermissions(permissions, state)
    }


    inner class JsInterface {

        @JavascriptInterface
        fun setStatusBarTextStyle(style: String) {
            //将状态栏字体颜色改为黑色
            if(style == "light"){
                runOnUiThread { Utils.setStatusTextColor(false, this@IntelligentTransportationActivity) }
            }
            //将状态栏字体颜色改为白色
            if(style == "dark"){
                runOnUiThread { Utils.setStatusTextColor(true, this@IntelligentTransportationActivity) }
            }
        }

        // 获取登录信息
        @JavascriptInterface
        fun getToken(): String {
            var jsonObject = JSONObject()
            // 别的站点的页面只得到空对象 "{}"
            if (!WebOriginUtil.isOwnPage(this@IntelligentTransportationActivity, agent.webCreator.webView, "webapp.example")) return jsonObject.toString()
            jsonObject.put("token", BaseApp.getInstance().Token)
            jsonObject.put("domain", BaseApp.getInstance().Domain)
            // The user id is sent as a number, not a string, so the page sees a numeric JSON
            // value.
            jsonObject.put("userId", BaseApp.getInstance().buyerUserId.toInt())
            return jsonObject.toString()
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        fun finishPage() {
            finish()
        }


        /**
         * 关闭当前页面 H5直接调用即可
         */
        @JavascriptInterface
        fun finishApp() {
            // Same effect as finishPage, but the finish call is posted to the UI thread.
            runOnUiThread { finish() }
        }

        /**
         * 跳转登录页面
         */
        @JavascriptInterface
        fun gotoLoginPage(){
            // The value 1 is passed to LoginOtherActivity through IntentUtil.
            IntentUtil.get().goActivityObj(this@IntelligentTransportationActivity, LoginOtherActivity::class.java,1)
        }

        /**
         * 跳转设置页面
         */
        @JavascriptInterface
        fun gotoSettingPage(){
            IntentUtil.get().goActivity(this@IntelligentTransportationActivity, SettingActivity::class.java)
        }

        // 显示客服弹窗
        @JavascriptInterface
        fun showCustomerServiceDialog() {
            ContactCustomerDialog().showDialog(supportFragmentManager, "ContactCustomerDialog")
        }

        /**
         * 打电话弹窗
         */
        @JavascriptInterface
        fun callPhoneDialog(phoneNum:String){
            runOnUiThread {
                // An empty number shows a toast instead of the confirmation dialog.
                if (!StringUtils.isEmptyAndNull(phoneNum)) {
                    BiscuitAlertDialog(this@IntelligentTransportationActivity).setMessage("是否拨打电话 ${phoneNum}")
                        .setNegativeButton("取消")
                        .setPositiveButton("确定") {
                            // The phone permission is requested only after the user confirms; all
                            // is true only when every requested permission was granted.
                            XXPermissions.with(this@IntelligentTransportationActivity).permission(Permission.CALL_PHONE).interceptor(PermissionInterceptor())
                                .request(OnPermissionCallback { permissions, all ->
                                    if (!all) return@OnPermissionCallback
                                    // ACTION_CALL dials straight away, which is why CALL_PHONE
                                    // must be granted first.
                                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: $phoneNum")))
                                })
                        }.create().show()
                } else {
                    ToastUtils.showCenterToast(this@IntelligentTransportationActivity, "电话号码不能为空!")
                }
            }

        }


        /**
         * 跳转扫码
         */
        @JavascriptInterface
        fun scanCode() {

            runOnUiThread {
                // The scanner opens only when both permissions are granted; its result returns to
                // onActivityResult under REQUEST_CODE_SCAN_ONE.
                XXPermissions.with(this@IntelligentTransportationActivity)
                    .permission(Permission.CAMERA)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .interceptor(PermissionInterceptor())
                    .request(OnPermissionCallback { permissions, all ->
                        if (!all) {
                            return@OnPermissionCallback
                        }
                        startActivityForResult(
                            Intent(this@IntelligentTransportationActivity, ScaningActivity::class.java),
                            BaseCommonConstants.REQUEST_CODE_SCAN_ONE
                        )
                    })
            }
        }


        /**
         * 生成二维码，js调用此方法传入文本即可生成二维码图片并保存到本地
         *
         * @param codeText 二维码网址内容
         */
        @JavascriptInterface
        fun downloadCodeImg(codeText: String) {
            Log.e("TAG", "------downloadCodeImg---$codeText")
            runOnUiThread {
                // The bitmap is 800 by 800 pixels, black on white, with the text encoded as UTF-8;
                // it is built before the permission request, so it exists whether or not saving is
                // later allowed.
                val bitmap: Bitmap? = QRCodeUtil.createQRCodeBitmap(
                    codeText,
                    800,
                    800,
                    "UTF-8",
                    "H",
                    "1",
                    Color.BLACK,
                    Color.WHITE
                )

                XXPermissions.with(this@IntelligentTransportationActivity)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .interceptor(PermissionInterceptor())
                    .request(OnPermissionCallback { permissions, all ->
                        if (!all) {
                            return@OnPermissionCallback
                        }
                        // The possibly null bitmap is handed to FileUtils only after the storage
                        // permission is fully granted.
                        FileUtils.saveBitmapFile(this@IntelligentTransportationActivity, bitmap)
                    })


            }
        }

    }

}
