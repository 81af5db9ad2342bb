/*
 * Shows a news web page in a WebView with JavaScript and DOM storage enabled. Links open in the
 * same view, and the page can call a share hook exposed as "android". On init, and again when a
 * MessageEvent "REQUEST_InformationNew_DARK_Fragment" arrives, it draws the activity's decor view
 * through a hardware layer with a saturation colour filter. The host can drive back navigation
 * through webViewCanBack and onBackPressed.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wsl.biscuit.utils.ScreenUtil;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;

public class InformationNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.toolbar)
    private RelativeLayout toolbar;
    @ViewInject(R.id.web_content)
    private WebView webView;
    @ViewInject(R.id.refresh)
    private SwipeRefreshLayout mRefresh;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before super.initData. onDestroy unregisters only if registration actually
        // took place.
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 1 is the identity colour matrix, so colours stay as they are, but the
        // whole window is still drawn through a hardware layer with this paint.
        colorMatrix.setSaturation(1);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        View view = getActivity().getWindow().getDecorView();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {

        LogUtils.e(TAG,"======MainThread=======" + event.getMessage());

        // Only this message applies the filter again; every other message is just logged.
        if ("REQUEST_InformationNew_DARK_Fragment".equals(event.getMessage())) {

            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(1);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorMatrixColorFilter);
            View view = getActivity().getWindow().getDecorView();
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
    @Override
    protected void initView() {
        super.initView();
        webView.getSettings().setJavaScriptEnabled(true);
        // The status bar height is passed to the page as a query parameter.
        String url = "https://news.mall.example/?endpoint=app&statusHeight=" + ScreenUtil.getStatusHeight();
        LogUtils.e(TAG, "Url---------" + url);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Page scripts reach JsInterface under the name "android".
        webView.addJavascriptInterface(new JsInterface(), "android");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private class JsInterface {
        /**
         * JavaScript interface methods are not called on the UI thread, so the toast is posted
         * through runOnUiThread.
         */
        @JavascriptInterface
        public void shareClicked(final String str, String str2) {
            getActivity().runOnUiThread(() -> {
                ToastUtils.showCenterToast(mContext, "-----------shareClicked------分享-" + str);
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_information;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page is blanked, history cleared and the view detached from its parent before
            // destroy. webView is null from then on.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing only hides the spinner after 1500 ms; the page is not reloaded.
        new Handler().postDelayed(() -> {
            mRefresh.setRefreshing(false);
        }, 1500);
    }



    /**
     * Needs webView, so it must be called before onDestroy. Check webViewCanBack first, since
     * goBack with no history does nothing.
     */
    public void onBackPressed() {
        webView.goBack();
    }

    public boolean webViewCanBack(){
        return webView.canGoBack();
    }


}
