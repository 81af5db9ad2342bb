/*
 * Hosts a full-screen AgentWeb page and bridges it to the app. The page URL carries the screen and
 * status bar sizes. A JavaScript object named android lets the page read build, screen and session
 * data, set the status bar text colour, and open login, settings or a support dialog. The activity
 * also serves the page's file inputs through a system chooser and sends back presses through web
 * history. After asking for location permission, it pushes each location fix to the page and
 * caches it for getToken.
 */
package com.dratetra.mall.blocktrade.view.activity.home.smarthouse

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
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
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.myutils.LocationManager
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.LogUtils
import com.dratetra.mall.common.utils.Utils
import com.dratetra.mall.common.utils.WebOriginUtil
import org.json.JSONException
import org.json.JSONObject

class RainPollutionActivity : AppCompatActivity() {
    private lateinit var agent: AgentWeb
    private lateinit var rootContainer: FrameLayout
    /**
     * Holds the WebView's pending file-input callback between onShowFileChooser and
     * onActivityResult; null means no chooser is open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val requestCodeChooseFile = 1000

    private val targetServer = "pub"

    /**
     * Both stay 0.0 until the first location fix, so getToken reports zeros before then.
     */
    private var Latitude = 0.0
    private var Longitude = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBar(this, false, false)
        //设置状态栏是白色字体还是黑色字体，这里是黑色字体
        Utils.setStatusTextColor(true, this)

        rootContainer = FrameLayout(this)
        setContentView(rootContainer, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // Runs before the permission request because getLocation's listener calls into agent,
        // which must already be set.
        initWebView()

        requestLocationPermission()
    }

    private fun initWebView() {
        // Appends the screen width, screen height and status bar height as query parameters, the
        // same values getScreenInfo returns.
        val url = "https://h5.example/?targetServer=" + targetServer + "&platform=android"+"&screenWidth="+ScreenUtil.getScreenWidth()+"&screenHeight="+ScreenUtil.getScreenHeight()+"&statusHeight="+ScreenUtil.getStatusHeight()

        agent = AgentWeb.with(this)
            .setAgentWebParent(rootContainer,  LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            .useDefaultIndicator(Color.parseColor("#7DA8FB")) // 设置进度条颜色
            .setWebChromeClient(object : WebChromeClient() {

                //支持文件上传
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Keeps the callback so onActivityResult can complete it; returning true tells
                    // the WebView the app will deliver the result itself.
                    this@RainPollutionActivity.filePathCallback = filePathCallback
                    val intent = fileChooserParams!!.createIntent()
                    startActivityForResult(intent, requestCodeChooseFile)
                    return true
                }
            })

            .createAgentWeb()
            .ready()
            .go(url)

        LogUtils.e("ZHs-------------",url)
        Log.e("ZHs-------------",url)

        agent.agentWebSettings.webSettings.domStorageEnabled = true
        agent.agentWebSettings.webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Exposes JsInterface to page scripts as window.android; only its @JavascriptInterface
        // methods can be called.
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeChooseFile) {
            if (filePathCallback != null) {
                // parseResult turns the chooser result into the Uri array, or null if cancelled;
                // delivering it and clearing the field lets the page open another chooser later.
                val result = FileChooserParams.parseResult(resultCode, data)
                filePathCallback!!.onReceiveValue(result)
                filePathCallback = null
            }
        }
    }

    override fun onBackPressed() {
        val webView = agent.webCreator.webView
        // Back moves through the page's history first and leaves the activity only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Page scripts call these methods on a WebView background thread rather than the main thread,
     * which is why status bar changes are posted with runOnUiThread.
     */
    inner class JsInterface {

        // 获取构建信息
        @JavascriptInterface
        @Throws(JSONException::class)
        fun getBuildInfo(): String {
            val infoObj = JSONObject()
            infoObj.put("targetServer", targetServer)
            return infoObj.toString()
        }

        // 获取屏幕信息
        @JavascriptInterface
        @Throws(JSONException::class)
        fun getScreenInfo(): String {
            val infoObj = JSONObject()
            infoObj.put("screenWidth", ScreenUtil.getScreenWidth())
            infoObj.put("screenHeight", ScreenUtil.getScreenHeight())
            infoObj.put("statusHeight", ScreenUtil.getStatusHeight())
            return infoObj.toString()
        }

        @JavascriptInterface
        fun setStatusBarTextStyle(style:String){
            // Only "light" and "dark" have an effect: light switches to white status bar text,
            // dark to black, and any other value is ignored.
            if(style=="light"){
                runOnUiThread(Runnable {
                    Utils.setStatusTextColor(false, this@RainPollutionActivity);
                })
            }
            if(style=="dark"){
                runOnUiThread(Runnable {
                    Utils.setStatusTextColor(true, this@RainPollutionActivity);
                })

            }
        }


        @JavascriptInterface
        @Throws(JSONException::class)
        fun getToken(): String {
            // 别的站点的页面只得到空对象 "{}"
            if (!WebOriginUtil.isOwnPage(this@RainPollutionActivity, agent.webCreator.webView, "h5.example")) {
                return JSONObject().toString()
            }
            val infoObj = JSONObject()
            // Session values come from the app singleton and the coordinates from the cached fix,
            // so a page that passes the check gets all five keys in one JSON object.
            infoObj.put("token", BaseApp.getInstance().Token)
            infoObj.put("domain", BaseApp.getInstance().Domain)
            infoObj.put("userId", BaseApp.getInstance().userId)

            infoObj.put("latitude", Latitude)
            infoObj.put("longitude", Longitude)
            return infoObj.toString()
        }

        @JavascriptInterface
        fun finishPage() {
            this@RainPollutionActivity.finish()
        }

        @JavascriptInterface
        fun gotoLoginPage() {
            IntentUtil.get().goActivityObj(this@RainPollutionActivity, LoginOtherActivity::class.java, 1)
        }

        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@RainPollutionActivity, SettingActivity::class.java)
        }

        @JavascriptInterface
        fun showCustomerServiceDialog() {
            val contactCustomerDialog = ContactCustomerDialog()
            contactCustomerDialog.showDialog(this@RainPollutionActivity.getSupportFragmentManager(), "ContactCustomerDialog")
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This 1000 belongs to the permission request and is separate from the file chooser's
        // 1000, which arrives in onActivityResult. getLocation runs whatever the grant result is,
        // because it checks the permissions itself.
        if (requestCode == 1000) {
            getLocation()
        }
    }

    private fun getLocation() {
        // Goes on if either fine or coarse location is granted; with neither, it returns without
        // starting updates or telling the page.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val locationManager = LocationManager(this)
        // On every fix, caches the coordinates for getToken and calls the page's onLocationResult
        // with a JSON string such as {"latitude":31.2,"longitude":121.5}.
        locationManager.setLocationListener {
            val latitude = it.latitude
            val longitude = it.longitude
            Latitude = it.latitude
            Longitude = it.longitude

            val infoObj = JSONObject()
            try {
                infoObj.put("latitude", latitude)
                infoObj.put("longitude", longitude)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            LogUtils.e("TAG","latitude-------"+latitude)
            LogUtils.e("TAG","longitude-------"+longitude)
            Log.e("TAG","latitude-------"+latitude)
            Log.e("TAG","longitude-------"+longitude)

            agent.jsAccessEntrace.quickCallJs("onLocationResult", infoObj.toString())
        }
        locationManager.startLocation()
    }

    private fun requestLocationPermission() {
        // Asks for both permissions at once; the answer arrives in onRequestPermissionsResult
        // under the same code.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            1000
        )
    }
}
