package com.dratetra.mall.blocktrade.view.activity.home;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页：打开传入的 String 地址（扫码得到的页面），标题取网页标题，返回键先退网页历史
 */
public class ICBCWebViewActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.web_activity_icbc_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setStatusTextColor(true, this);
        setTitle3("", R.mipmap.ic_back, "", this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle3(title, R.mipmap.ic_back, "", ICBCWebViewActivity.this);
            }
        });
        webView.loadUrl((String) IntentUtil.get().getActvityObj(this));
    }

    @Override
    public void onClick(View v) {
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
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
