/*
 * Shows the page at the address passed in as the activity's String object. JavaScript and DOM
 * storage are on, links open inside the WebView, and the page's own title replaces the empty title
 * once it arrives. The back key steps through the WebView history first and closes the page only
 * when there is none.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;
import com.dratetra.mall.common.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页：打开传入的 String 地址（扫码得到的页面），标题取网页标题，返回键先退网页历史
 */
public class ICBCWebViewActivity extends PlainPageActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    public ICBCWebViewActivity() {
        // Empty at first; onReceivedTitle fills in the title.
        super("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.web_activity_icbc_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Without its own WebViewClient, link taps would leave this page for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title, R.mipmap.ic_back, "", ICBCWebViewActivity.this);
            }
        });
        // The object passed in must be a String; any other type makes this cast throw.
        webView.loadUrl((String) IntentUtil.get().getActvityObj(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once there is no history left, the key goes to the base class, which closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
