/*
 * Base for pages that show one URL in a WebView built in code. onCreateView makes the WebView, and
 * onViewCreated runs initData and then initView. initView turns on JavaScript, DOM storage and
 * file access, keeps navigation inside the view, and loads getUrl(). onDestroyView destroys the
 * WebView.
 */
package com.dratetra.mall.blocktrade.view.activity.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 统计页面基类：WebView 加载子类 getUrl() 给出的本地页面
 */
public abstract class BaseWebViewFragment extends Fragment {

    protected WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first, so a subclass can set up whatever getUrl reads before initView
        // loads it.
        initData();
        initView(view);
    }

    protected void initData() {
    }

    protected void initView(View view) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 要加载的页面地址，空串时不加载
     */
    public abstract String getUrl();

    /**
     * 页面所连的服务环境，与各页面 getBuildInfo 返回的一致
     */
    public String getTargetServer() {
        // Returns a fixed value here; subclasses may override it.
        return "pub";
    }

    @Override
    public void onDestroyView() {
        // destroy releases the WebView and the field is nulled. The next onCreateView then builds
        // a new one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
