/*
 * Hosts a web page in an AgentWeb-managed WebView and exposes a JavaScript bridge named android.
 * Through it the page sets the toolbar title, starts file downloads and opens route planning in a
 * map app. Downloads go through the shared DownloadManager, which reports back to progressChanged
 * while a reused progress dialog is on screen. The toolbar's back icon and the system Back both
 * step back through page history before leaving the activity, while the close button finishes at
 * once.
 */
package com.dratetra.mall.blocktrade.view.activity.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.wsl.biscuit.utils.ScreenUtil
import com.wsl.biscuit.widget.toolbar.BiscuitToolbar
import com.dratetra.mall.blocktrade.R
import com.dratetra.mall.blocktrade.download.DownloadManager
import com.dratetra.mall.common.utils.ToastUtils
import java.io.File

class AttractInvestmentEntryActivity : AppCompatActivity(), DownloadManager.ProgressListener {

    private lateinit var toolbar: BiscuitToolbar
    private lateinit var agent: AgentWeb
    private lateinit var webView: WebView
    private lateinit var downloadManager: DownloadManager
    /**
     * Created on the first download request and reused afterwards. progressBar, percentTv and
     * fileNameTv are bound from its layout at that same moment, so they are set only once a
     * download has been requested.
     */
    private var downloadProgressDialog: Dialog? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var percentTv: TextView
    private lateinit var fileNameTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_attract_investment_entry)
        toolbar = findViewById(R.id.toolbar)
        // A transparent icon hides back on the first page, and onPageFinished turns it black once
        // there is history.
        toolbar.setLeftIconColor(Color.TRANSPARENT)
        toolbar.setOnLeftViewClickListener { onBackPressed() }
        val btnClose = findViewById<TextView>(R.id.btn_close)
        btnClose.setOnClickListener { finish() }

        val webViewContainer = findViewById<FrameLayout>(R.id.webViewContainer)
        webView = WebView(this)
        agent = AgentWeb.with(this)
                .setAgentWebParent(webViewContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#7DA8FB"))
                .setWebView(webView)
                .setWebViewClient(object : WebViewClient() { override fun onPageFinished(view: WebView, url: String?) {
                        // Re-checked after each page load, so the icon tracks whether goBack has
                        // anywhere to go.
                        if(view.canGoBack()) {
                            toolbar.setLeftIconColor(Color.BLACK)
                        } else {
                            toolbar.setLeftIconColor(Color.TRANSPARENT)
                        }

                        super.onPageFinished(view, url)
                    }
                })
                .addJavascriptInterface("android", JsInterface())
                .createAgentWeb()
                .ready()
                .go("https://h5.investment.example/#/")
        // Gives the page access to localStorage and sessionStorage.
        agent.agentWebSettings.webSettings.domStorageEnabled = true
        downloadManager = DownloadManager.getInstance()
        // Registers this activity to receive progressChanged callbacks from the shared instance.
        downloadManager.setProgressListener(this)
    }

    override fun progressChanged(name:String, read: Long, contentLength: Long, done: Boolean) {
        // Percentage from bytes: 512 read of 2048 gives 25. A zero or negative length, such as an
        // unknown size, is treated as 1, so the division cannot throw.
        val progress = (read * 100 / contentLength.coerceAtLeast(1))
        progressBar.progress = progress.toInt()
        percentTv.text = "$progress%"

        if (done) {
            // On completion the dialog is hidden and a centred toast names the finished file.
            downloadProgressDialog!!.dismiss()
            ToastUtils.showCenterToast(this, "$name 下载完成")
        }
    }

    override fun onBackPressed() {
        val webView = agent.webCreator.webView
        // Back walks page history first and leaves the activity only when none remains, matching
        // the toolbar icon's visibility.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class JsInterface {

        /**
         * 改变h5的标题时回调
         */
        @JavascriptInterface
        fun onTitleChanged(title: String) {
            runOnUiThread { toolbar.titleText = title }
        }

        /**
         * 点击下载文件时回调
         *
         * @param url 下载链接
         * @param name 文件名
         */
        @JavascriptInterface
        fun downloadFile(url: String,name:String) {
            // Backslashes become slashes and only the last path segment is kept, so 'docs\a.pdf'
            // or '../x/a.pdf' both become 'a.pdf'.
            val fileName = File(name.replace('\\', '/')).name
            // An empty result or a bare . or .., e.g. from 'a/..', is not a usable file name, so
            // the request is dropped without any feedback.
            if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                return
            }
            runOnUiThread {
                if (downloadProgressDialog == null) {
                    downloadProgressDialog = Dialog(this@AttractInvestmentEntryActivity)
                    val view = LayoutInflater.from(this@AttractInvestmentEntryActivity)
                            .inflate(R.layout.dialog_content_download, null, false)
                    progressBar = view.findViewById(R.id.progressBar)
                    percentTv = view.findViewById(R.id.tv_percent)
                    fileNameTv = view.findViewById(R.id.tv_name)
                    val btnClose = view.findViewById<TextView>(R.id.btn_close)
                    btnClose.setOnClickListener {
                        // Closing the dialog pauses the transfer before hiding it.
                        downloadManager.pause()
                        downloadProgressDialog!!.dismiss()
                    }
                    // The dialog content is 80% of the screen width, e.g. 864 px on a 1080 px
                    // screen.
                    val params = ViewGroup.LayoutParams((ScreenUtil.getScreenWidth() * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    downloadProgressDialog!!.setContentView(view, params)
                    // Back and outside taps cannot dismiss the dialog, so only the close button or
                    // completion hides it.
                    downloadProgressDialog!!.setCancelable(false)
                    downloadProgressDialog!!.setCanceledOnTouchOutside(false)
                }
                // These views are reset on every request because the dialog and its views carry
                // over from the previous download.
                progressBar.progress = 0
                percentTv.text = "0%"
                fileNameTv.text = fileName
                downloadProgressDialog!!.show()
                downloadManager.start(this@AttractInvestmentEntryActivity, url,fileName)
            }
        }

        /**
         * 点击导航图标时回调
         */
        @JavascriptInterface
        fun gotoNavigation(lng: Double, lat: Double, name: String) {
            runOnUiThread {
                try {
                    // The page's longitude and latitude map to dlon and dlat. The name is inserted
                    // as given, and dev=0 and t=0 are passed unchanged.
                    val uri ="amapuri://route/plan/?dlat="+lat+"&dlon="+lng+"&dname="+name+"&dev=0&t=0"
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse(uri)
                    // Binding the intent to one package makes a missing app raise
                    // ActivityNotFoundException, which the catch turns into a toast asking the
                    // user to install the map app.
                    intent.setPackage("com.autonavi.minimap")
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.showCenterToast(this@AttractInvestmentEntryActivity, "请安装高德地图")
                }
            }
        }
    }
}
