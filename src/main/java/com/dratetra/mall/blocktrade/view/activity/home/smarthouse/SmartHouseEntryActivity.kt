/*
 * Hosts a full-screen web page inside an AgentWeb view and links it to native features. onCreate
 * builds a bare FrameLayout, loads the home page into it, then starts a location lookup whose
 * coordinates are pushed into the page through the JavaScript function onLocationResult. The page
 * calls back through the object injected as "android". That object can read screen sizes, change
 * the status bar text colour and open native screens, and it can read the session token only while
 * the loaded URL shares the home origin. File inputs are routed through startActivityForResult,
 * with the pending callback held in filePathCallback until onActivityResult delivers it.
 */
package com.dratetra.mall.blocktrade.view.activity.home.smarthouse

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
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
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.wsl.biscuit.utils.ScreenUtil
import com.dratetra.mall.blocktrade.base.BaseApp
import com.dratetra.mall.blocktrade.myutils.LocationManager
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog
import com.dratetra.mall.common.utils.IntentUtil
import com.dratetra.mall.common.utils.Utils

import org.json.JSONException
import org.json.JSONObject

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

class SmartHouseEntryActivity : AppCompatActivity() {

    /**
     * Sent unchanged to the page by getBuildInfo under the key targetServer.
     */
    private val targetServer: String = "pub"

    /**
     * Loaded once in initWebView; its scheme, host and port also define the origin that getToken
     * requires.
     */
    private val homeUrl: String = "https://h5.shop.example/#/"

    private lateinit var agent: AgentWeb
    private lateinit var rootContainer: FrameLayout
    private val requestCodeChooseFile = 1000 // request code
    /**
     * Set only while a system picker is open: it is taken in onShowFileChooser and cleared after
     * the result is delivered, so it holds at most one pending callback.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null // 选择文件回调


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(true, this)

        // A plain FrameLayout is the content view so AgentWeb can insert its own WebView and
        // progress indicator into it.
        rootContainer = FrameLayout(this)
        setContentView(rootContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWebView()

        // Must run after initWebView, because the location listener calls into agent, which is
        // lateinit and unset before then.
        getLocation()

    }

    private fun initWebView() {
        agent = AgentWeb.with(this)
            .setAgentWebParent(rootContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(Color.parseColor("#7DA8FB"))
            .setWebChromeClient(object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Returning true below claims the callback, so the page's file input waits
                    // until onActivityResult passes a value to it.
                    this@SmartHouseEntryActivity.filePathCallback = filePathCallback
                    // Throws if WebView passes null params; createIntent builds the picker from
                    // the accept types and the multiple-selection flag that the input declares.
                    val intent = fileChooserParams!!.createIntent()
                    startActivityForResult(intent, requestCodeChooseFile)
                    return true
                }

            })
            .createAgentWeb()
            .ready()
            .go(homeUrl)

        // DOM storage lets the page keep localStorage data, and with caching off every load
        // fetches from the network.
        agent.agentWebSettings.webSettings.domStorageEnabled = true

        /*设置不用的 cached*/
        agent.agentWebSettings.webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
//为JS注入对象
        agent.jsInterfaceHolder.addJavaObject("android", JsInterface())


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeChooseFile) {
            if (filePathCallback != null) {
                // parseResult yields null when the picker was cancelled, and passing that null
                // still completes the request; clearing the field afterwards stops a second
                // delivery to the same callback.
                filePathCallback!!.onReceiveValue(
                    FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
                filePathCallback = null
            }
        }
    }

    override fun onBackPressed() {
        // Back walks the WebView history first, so the activity only closes once the page has no
        // earlier entry.
        val webView: WebView = agent.webCreator.webView
        if (webView.canGoBack()) {
            webView.goBack()
        } else super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1000 is the code used by requestLocationPermission. The lookup is retried after the user
        // answers; if neither permission was granted, getLocation again does nothing.
        if (requestCode == 1000) {
            getLocation()
        }
    }

    private fun getLocation() {
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

        } else {

            // Each call creates its own LocationManager and listener, so the retry from
            // onRequestPermissionsResult starts a separate lookup.
            var locationManager = LocationManager(this)
            locationManager.setLocationListener { location: AMapLocation ->
                val latitude = location.latitude
                val longitude = location.longitude
                var infoObj = JSONObject()
                try {
                    infoObj.put("latitude", latitude)
                    infoObj.put("longitude", longitude)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // For a fix at 31.2, 121.4, the page's onLocationResult receives the JSON text
                // {"latitude":31.2,"longitude":121.4}.
                agent.jsAccessEntrace.quickCallJs("onLocationResult", infoObj.toString())
            }
            locationManager.startLocation()
        }
    }

    private fun isHomeOrigin(): Boolean {
        // JavaScript bridge calls arrive off the main thread, but WebView methods must be called
        // on it. The URL read is therefore posted to the UI thread, and this thread blocks on
        // task.get until it runs; any exception or a null URL makes the method return false.
        val task = FutureTask<String?>(Callable { agent.webCreator.webView.url })
        runOnUiThread(task)
        val url = try {
            task.get()
        } catch (e: Exception) {
            null
        } ?: return false
        val current = Uri.parse(url)
        val home = Uri.parse(homeUrl)
        // Only scheme, host and port are compared, so any path or fragment on the home host
        // passes, while another host or scheme fails.
        return current.scheme == home.scheme && current.host == home.host && current.port == home.port
    }

    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 1000
        )
    }


    /**
     * The page calls these methods on a WebView background thread, which is why the status bar
     * changes are posted with runOnUiThread.
     */
    inner class JsInterface {

        @JavascriptInterface
        fun getScreenInfo(): String {
            var infoObj = JSONObject()
            infoObj.put("screenWidth", ScreenUtil.getScreenWidth())
            infoObj.put("screenHeight", ScreenUtil.getScreenHeight())
            infoObj.put("statusHeight", ScreenUtil.getStatusHeight())
            return infoObj.toString()
        }

        @JavascriptInterface
        fun setStatusBarTextStyle(style: String) {
            // Any style other than light or dark is ignored.
            if (style == "light") { // light为黑字
                runOnUiThread { Utils.setStatusTextColor(false, this@SmartHouseEntryActivity) }
            }
            if (style == "dark") {  // dark为白字
                runOnUiThread { Utils.setStatusTextColor(true, this@SmartHouseEntryActivity) }
            }
        }

        @JavascriptInterface
        fun getBuildInfo(): String {
            var infoObj = JSONObject()
            infoObj.put("targetServer", targetServer)
            return infoObj.toString()
        }

        @JavascriptInterface
        fun getToken(): String {
            // Pages from another origin get an empty object {} instead of the session values.
            if (!isHomeOrigin()) {
                return JSONObject().toString()
            }
            var infoObj = JSONObject()
            infoObj.put("token", BaseApp.getInstance().Token)
            infoObj.put("domain", BaseApp.getInstance().Domain)
            infoObj.put("userId", BaseApp.getInstance().userId)

            return infoObj.toString()
        }

        @JavascriptInterface
        fun finishPage() {
            finish()
        }

        @JavascriptInterface
        fun gotoLoginPage() {
            IntentUtil.get().goActivityObj(
                this@SmartHouseEntryActivity, LoginOtherActivity::class.java, 1
            )
        }

        @JavascriptInterface
        fun gotoSettingPage() {
            IntentUtil.get().goActivity(this@SmartHouseEntryActivity, SettingActivity::class.java)
        }

        @JavascriptInterface
        fun showCustomerServiceDialog() {
            val contactCustomerDialog = ContactCustomerDialog()
            contactCustomerDialog.showDialog(
                supportFragmentManager, "ContactCustomerDialog"
            )
        }
    }
}
