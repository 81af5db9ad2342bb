/*
 * Shows one of several agreement or policy pages full-screen in a WebView, chosen by an integer
 * code handed over through IntentUtil. initData reads the code, and initView maps it to a title
 * and URL, loads the page and keeps any followed link inside the same WebView. The back key steps
 * through that in-view history before leaving. The title bar's left controls close the screen, and
 * onDestroy releases the WebView.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

/**
 * 用户协议
 *
 */
public class UserProtocolActivity extends BaseActivity {



    /**
     * xUtils injects this WebView by its layout id, so the field is null until injection has run.
     */
    @ViewInject(R.id.web_view)
    private WebView webView;
    /**
     * Stays 0 until initData assigns it, and 0 matches no case in initView.
     */
    private int code=0;
    private String url="";

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The object from IntentUtil is unboxed to int, so it must be a non-null Integer or the
        // cast throws. initView depends on this having run first.
        code = (int)IntentUtil.get().getActvityObj(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true,this);

        webView.getSettings().setJavaScriptEnabled(true);

        // Only codes 10 to 13 set a title and URL. Any other code leaves no title and loads
        // the empty url.
        switch (code) {
            case 10:
                // Codes 10 and 11 take their titles from string resources, while 12 and 13 use
                // fixed titles. Each case sets a back icon and its own page URL.
                setTitle(getString(R.string.me_shop_protocol), R.mipmap.ic_back, "", this);//设置标题
                url = "http://app.shop-portal.example/apk/protocol/xhnUser.html";
                break;
            case 11:
                setTitle(getString(R.string.me_user_protocol), R.mipmap.ic_back, "", this);//设置标题
                url = "http://app.shop-portal.example/apk/protocol/PlatformUserRegistrationAgreement.html";
                break;
            case 12:
                setTitle("账期支付用户服务协议", R.mipmap.ic_back, "", this);//设置标题
                url = "http://app.shop-portal.example/apk/protocol/billAgreement.html";
                break;
            case 13:
                setTitle("隐私政策", R.mipmap.ic_back, "", this);//设置标题
                url = "https://www.shop-portal.example/static/legal/PrivacyPolicy.html";
                break;

        }
        // loadUrl runs once after the switch, using whatever url the matched case set.
        webView.loadUrl(url);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //覆写shouldOverrideUrlLoading实现内部显示网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在WebView内部加载该Url
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first. The left icon and its container id fall through to the same
        // finish.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pages back inside the WebView while it has history, and falls to default handling
        // only otherwise.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {//假如webview可以后退，就返回webview上个页面
            webView.goBack();//返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared, then it is detached and destroyed. The
        // field is nulled before the superclass call runs.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
