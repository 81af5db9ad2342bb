/*
 * Shows the privacy policy inside an embedded WebView, with agree and disagree buttons and text
 * links to the policy and the user registration agreement. onCreate binds the views and click
 * listeners and styles the "《隐私政策》" phrase through initView, then enables JavaScript and loads the
 * policy page. Agreeing initializes the app SDKs, stores SP_IS_FIRST as true, posts
 * REQUEST_LOGIN_ACTIVITY and starts MyPushMsgService. Disagreeing only posts
 * REQUEST_TWO_AGREE_ACTIVITY and closes. The back key steps through WebView history before
 * leaving, and onDestroy tears the WebView down.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.service.MyPushMsgService;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.SPUtils;

import de.greenrobot.event.EventBus;

/**
 * 隐私政策
 */
public class UserAgeetmentDialogActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private Button btn_agree;
    private Button btn_disagree;
    /**
     * 内容
     */
    private TextView tv_concont;
    /**
     * Holds the runtime class's simple name, which serves as the log tag.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * 平台用户注册协议
     */
    private TextView tv_login_agreement;
    /**
     * 隐私政策
     */
    private TextView tv_login_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_ageetment_dialog);

        webView = findViewById(R.id.web_view);
        btn_disagree = findViewById(R.id.btn_disagree);
        btn_disagree.setOnClickListener(this);
        btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);

        tv_login_privacy = findViewById(R.id.tv_login_privacy);
        /* 平台用户注册协议 */
        tv_login_agreement = findViewById(R.id.tv_login_agreement);
        tv_login_privacy.setOnClickListener(this);
        tv_login_agreement.setOnClickListener(this);
        // initView runs after the buttons and links are bound and before the WebView is
        // configured.
        initView();
        // JavaScript is switched on before the load so the policy page's scripts can run. The text
        // encoding is set only after loadUrl has been issued.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.shop-portal.example/static/legal/PrivacyPolicy.html");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

    }

    private void initView() {
        tv_concont = findViewById(R.id.tv_concont);
        //复杂文本点击
        String text = tv_concont.getText().toString();
        // The phrase "《隐私政策》" must be in the layout text. If indexOf gives -1, the first setSpan
        // throws on the negative start. The end index adds 6, the phrase length with brackets.
        SpannableString spannableString = new SpannableString(text);
//设置多种颜色
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.tv_blue_4D74DB)), text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These two logs print the span's start and end; for example, a start of 10 gives an end
        // of 16. A start of -1 means the phrase was not found.
        LogUtils.e(TAG,"=====text.indexOf(highlightText)========"+text.indexOf("《隐私政策》"));
        LogUtils.e(TAG,"=====text.indexOf(highlightText)=====222==="+(text.indexOf("《隐私政策》")+6));

        ClickableSpan clickableSpan = new ClickableSpan() { //设置点击事件
            @Override
            public void onClick(View widget) {
                LogUtils.e(TAG,"=====widget========"+widget);

                // The tapped phrase opens the same policy URL as the WebView, but in an outside
                // app via openWeb.
                openWeb("https://www.shop-portal.example/static/legal/PrivacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // The clickable span and a second blue span cover exactly the range of the first blue
        // span.
        spannableString.setSpan(clickableSpan, text.indexOf("《隐私政策》"),  text.indexOf("《隐私政策》") +6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//  这里设置点击事件区域
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.tv_blue_4D74DB)),  text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//  这里设置变色区域

        // LinkMovementMethod is what routes touches on the text to the ClickableSpan.
        tv_concont.setMovementMethod(LinkMovementMethod.getInstance());
        tv_concont.setText(spannableString);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_agreement: /*平台用户注册协议*/
                openWeb("http://app.shop-portal.example/apk/protocol/PlatformUserRegistrationAgreement.html");

                break;
            case R.id.tv_login_privacy:    /*隐私政策*/
                openWeb("https://www.shop-portal.example/static/legal/PrivacyPolicy.html");
                break;
            case R.id.btn_disagree:
                // Unlike agreeing, refusing leaves SP_IS_FIRST untouched and starts no SDK or
                // service.
                EventBus.getDefault().post(new MessageEvent("REQUEST_TWO_AGREE_ACTIVITY"));
                finish();
                break;
            case R.id.btn_agree:

                // The order matches the other consent prompt: SDKs first, then the flag, then the
                // event, then the push service.
                BaseApp.getInstance().initSDK();
                SPUtils.put(this, "SP_IS_FIRST", true);
                EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_ACTIVITY"));
                //启动推送服务
                try {
                    startService(new Intent(UserAgeetmentDialogActivity.this, MyPushMsgService.class));
                    // If startService throws SecurityException, it is swallowed and finish is
                    // skipped, so this dialog stays open.
                    finish();
                } catch (SecurityException e) {
                }
                break;
        }
    }


    /**
     * 打开网页
     */
    private void openWeb(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the viewer launch in its own task. With no handler app, startActivity
        // throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history, and the activity's default back handling
        // runs only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {//假如webview可以后退，就返回webview上个页面
            webView.goBack();//返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order is: blank the content, drop the history, detach from the parent, then
        // destroy. The field is nulled so nothing in this instance touches the destroyed view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The superclass call comes last, after the WebView is released.
        super.onDestroy();
    }
}
