/*
 * Hosts a web page in an AgentWeb-managed WebView that fills a bare FrameLayout, and appends the
 * session's user id, token, domain and screen metrics to the start URL. The first time the page
 * reports full progress, the string from the launching intent goes to the page's JavaScript emit
 * function. The page calls back into the activity through the object registered as "android",
 * which reads session data, sets the status bar text colour, opens other screens and starts
 * downloads. The shared DownloadManager reports download progress through progressChanged into a
 * dialog that is built on first use. Location permission is requested at startup, and the
 * permission result starts a location lookup whose coordinates are pushed to the page.
 */
package com.dratetra.mall.blocktrade.view.activity.home

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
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

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.download.DownloadManager
import com.dratetra.mall.blocktrade.myutils.LocationManager
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.ToastUtils
import com.dratetra.mall.common.utils.Utils
import com.dratetra.mall.common.utils.WebOriginUtil

import org.json.JSONException
import org.json.JSONObject

class PushWebviewActivity : AppCompatActivity(), DownloadManager.ProgressListener {

    private lateinit var agent: AgentWeb
    /**
     * Fixed value reported to the page by getBuildInfo.
     */
    private val targetServer = "pub"
    private lateinit var rootContainer: FrameLayout

    /**
     * Null until the first downloadFile call, then built once and reused for every download; the
     * three views below are bound only when it is built.
     */
    private var downloadProgressDialog: Dialog? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var percentTv: TextView
    private lateinit var fileNameTv: TextView
    private lateinit var downloadManager: DownloadManager

    /**
     * The launching screen's string, passed unchanged to the page as the navigateTo argument.
     */
    private var params: String = ""
    /**
     * Set on the first 100% progress, so the page gets navigateTo once per activity instance even
     * if progress reaches 100 again on later loads.
     */
    private var emitted = false

    /**
     * Holds the WebView's pending chooser callback from onShowFileChooser until onActivityResult,
     * which clears it so each request is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val requestCodeChooseFile = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(true, this)

        rootContainer = FrameLayout(this)
        setContentView(rootContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // The launching screen must have stored a String through IntentUtil, because a null or
        // non-String object makes this cast throw.
        params = IntentUtil.get().getActvityObj(this) as String
        Log.e("TAG-----params------", params)

        //init webview
        initWebView()

        //请求定位权限
        requestLocationPermission()
    }

    private fun initWebView() {
        // Session values and screen sizes are joined in this fixed order, e.g.
        // "userId=42&token=abc&domain=...&screenWidth=1080&screenHeight=2340&statusHeight=...".
        var urlParams = "userId=${BaseApp.getInstance().buyerUserId}&token=${BaseApp.getInstance().Token}&domain=${BaseApp.getInstance().Domain}&screenWidth=${ScreenUtil.getScreenWidth()}&screenHeight=${ScreenUtil.getScreenHeight()}&statusHeight=${ScreenUtil.getStatusHeight()}"
        urlParams = "?" + urlParams
        var url = "https://h5.shop.example/#/"
        // The query follows the "#/" fragment marker, so it is part of the fragment the page's
        // script reads rather than a query sent to the server.
        var realUrl = url + urlParams
        // 只输出地址部分，参数中带有 token
        Log.e("TAG-----------", url)

        agent = AgentWeb.with(this)
            .setAgentWebParent(rootContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(Color.parseColor("#7DA8FB"))
            .setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The page script may not be ready before the load completes, so the
                    // navigation call waits for 100.
                    if (newProgress == 100) {
                        if (!emitted) {
                            emitted = true
                            // Calls the page's global emit with "navigateTo" and the intent string
                            // as arguments.
                            agent.jsAccessEntrace.quickCallJs("emit", "navigateTo", params)
                        }
                    }
                }
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Returning true tells the WebView the chooser is handled here, and the stored
                    // callback must later be answered in onActivityResult.
                    this@PushWebviewActivity.filePathCallback = filePathCallback
                    val intent = fileChooserParams!!.createIntent()
                    startActivityForResult(intent, requestCodeChooseFile)
                    return true
                }
            })
            .createAgentWeb()
            .ready()
            .go(realUrl)
        // DOM storage is enabled and caching is disabled, so each load fetches fresh content.
        agent.agentWebSettings.webSettings.domStorageEnabled = true
        agent.agentWebSettings.webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Exposes JsInterface to the page as window.android; its methods run on the WebView's
        // bridge thread, which is why the UI work below goes through runOnUiThread.
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())

        downloadManager = DownloadManager.getInstance()
        // Registering this activity makes progressChanged the receiver of the shared manager's
        // progress.
        downloadManager.setProgressListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only chooser results are forwarded; parseResult yields null on cancel, which still
        // answers the pending callback.
        if (requestCode == requestCodeChooseFile && filePathCallback != null) {
            filePathCallback?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    /**
     * Walks back through the WebView history first and leaves the activity only when no earlier
     * page exists.
     */
    override fun onBackPressed() {
        val mWebView = agent.webCreator.webView
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    //js interface
    inner class JsInterface {

        @JavascriptInterface
        @Throws(JSONException::class)
        fun getBuildInfo() : String {
            val jsonObj = JSONObject()
            jsonObj.put("targetServer", targetServer)
            return jsonObj.toString()
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun getScreenInfo() : String {
            val jsonObj = JSONObject()
            jsonObj.put("screenWidth", ScreenUtil.getScreenWidth())
            jsonObj.put("screenHeight", ScreenUtil.getScreenHeight())
            jsonObj.put("statusHeight", ScreenUtil.getStatusHeight())
            return jsonObj.toString()
        }

        @JavascriptInterface
        fun setStatusBarTextStyle(style: String) {
            if (style == "light") {
                this@PushWebviewActivity.runOnUiThread {
                    Utils.setStatusTextColor(false, this@PushWebviewActivity)
                }
            }
            if (style == "dark") {
                this@PushWebviewActivity.runOnUiThread {
                    Utils.setStatusTextColor(true, this@PushWebviewActivity)
                }
            }
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun getToken(): String {
            val jsonObj = JSONObject()
            // 别的站点的页面只得到空对象 "{}"
            if (!WebOriginUtil.isOwnPage(this@PushWebviewActivity, agent.webCreator.webView, "shop.example")) return jsonObj.toString()
            // The page receives token, domain and userId, with the user id sent as an integer.
            jsonObj.put("token", BaseApp.getInstance().Token)
            jsonObj.put("domain", BaseApp.getInstance().Domain)
            jsonObj.put("userId", BaseApp.getInstance().buyerUserId.toInt())
            return jsonObj.toString()
        }


        @JavascriptInterface
        @Throws(JSONException::class)
        fun emit(data: String?): String {
            val jsonObj = JSONObject()
            // 别的站点的页面只得到空对象 "{}"
            if (!WebOriginUtil.isOwnPage(this@PushWebviewActivity, agent.webCreator.webView, "shop.example")) return jsonObj.toString()
            jsonObj.put("token", BaseApp.getInstance().Token)
            jsonObj.put("domain", BaseApp.getInstance().Domain)
            jsonObj.put("userId", BaseApp.getInstance().buyerUserId.toInt())
            return jsonObj.toString()
        }

        @JavascriptInterface
        fun finishPage() {
            finish()
        }

        @JavascriptInterface
        fun finishApp() {
            finish()
        }

        @JavascriptInterface
        fun gotoLoginPage() {
            // Opens the login screen with 1 as the object passed through IntentUtil.
            IntentUtil.get().goActivityObj(this@PushWebviewActivity, LoginOtherActivity::class.java, 1)
        }

        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@PushWebviewActivity, SettingActivity::class.java)
        }

        @JavascriptInterface
        fun showCustomerServiceDialog() {
            ContactCustomerDialog().showDialog(supportFragmentManager, "ContactCustomerDialog")
        }

        @JavascriptInterface
        fun downloadFile(url: String?, name: String?) {

            if (url == "undefined") {
                ToastUtils.showCenterToast(this@PushWebviewActivity, "下载参数错误!")
                return
            }

            runOnUiThread {
                // The dialog and its views are built only here, so progressChanged needs a prior
                // downloadFile call before it can touch progressBar or percentTv.
                if (downloadProgressDialog == null) {
                    downloadProgressDialog = Dialog(this@PushWebviewActivity)
                    val contentView = LayoutInflater.from(this@PushWebviewActivity).inflate(R.layout.dialog_content_download, null, false)
                    progressBar = contentView.findViewById(R.id.progressBar)
                    percentTv = contentView.findViewById(R.id.tv_percent)
                    fileNameTv = contentView.findViewById(R.id.tv_name)

                    val closeBtn = contentView.findViewById<TextView>(R.id.btn_close)
                    // Closing pauses the shared download before hiding the dialog.
                    closeBtn.setOnClickListener {
                        downloadManager.pause()
                        downloadProgressDialog!!.dismiss()
                    }

                    // The dialog is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
                    val params = ViewGroup.LayoutParams((ScreenUtil.getScreenWidth() * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    downloadProgressDialog!!.setContentView(contentView, params)
                    // Back presses and outside touches cannot dismiss the dialog, so until a
                    // download is done the close button is the only way out.
                    downloadProgressDialog!!.setCancelable(false)
                    downloadProgressDialog!!.setCanceledOnTouchOutside(false)
                }
                // Resetting each time keeps a reused dialog from showing the previous file's
                // progress.
                progressBar.progress = 0
                percentTv.text = "0%"
                fileNameTv.text = name
                downloadProgressDialog!!.show()

                // The download starts only after the dialog is on screen, inside the same
                // UI-thread block.
                downloadManager.start(this@PushWebviewActivity, url, name)
            }
        }

        @JavascriptInterface
        fun gotoIdentityAuthPage() {
            IntentUtil.get().goActivity(this@PushWebviewActivity, BasicInformationActivity::class.java)
        }

    }

    override fun progressChanged(name: String?, read: Long, contentLength: Long, done: Boolean) {
        // Gives an integer percentage, e.g. 512000 of 2048000 bytes gives 25; coerceAtLeast(1)
        // prevents division by zero when the length is 0 or negative.
        val progress = read * 100 / contentLength.coerceAtLeast(1)
        progressBar.progress = progress.toInt()
        percentTv.text = "$progress%"
        if (done) {
            // When the download is done, the dialog closes and a toast names the file.
            downloadProgressDialog!!.dismiss()
            ToastUtils.showCenterToast(this, "$name 下载完成")
        }
    }

    //关于定位权限
    private val requestCodeLocationPermission = 1000
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls getLocation whatever the user chose, and getLocation checks the grant itself.
        if (requestCode == requestCodeLocationPermission) {
            getLocation()
        }
    }

    /**
     * Goes ahead if either fine or coarse location is granted; otherwise it does nothing and the
     * page gets no location.
     */
    private fun getLocation() {
        //检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //创建定位管理器
            val locationManager = LocationManager(this)
            //设置定位监听器
            locationManager.setLocationListener { aMapLocation ->
                val latitude = aMapLocation.latitude
                val longitude = aMapLocation.longitude

                // The page receives {"latitude":...,"longitude":...}; a JSON failure is only
                // printed, and any fields already added are still sent.
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("latitude", latitude)
                    jsonObject.put("longitude", longitude)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Passes the JSON text to the page's global onLocationResult function.
                agent.jsAccessEntrace.quickCallJs("onLocationResult", jsonObject.toString())
            }
            //开始定位
            locationManager.startLocation()
        }
    }

    private fun requestLocationPermission() {
        // Asks for fine and coarse location together, and the answer arrives in
        // onRequestPermissionsResult under requestCodeLocationPermission.
        requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).toTypedArray(), requestCodeLocationPermission)
    }

}
