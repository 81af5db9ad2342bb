/*
 * Shows a follow-up consent prompt whose body text links to the privacy policy page and whose two
 * buttons settle the user's choice. initView styles the "《隐私政策》" phrase in the layout's text and
 * makes it tappable, and onClick handles the buttons. Both buttons write SP_IS_FIRST through
 * SPUtils, post a REQUEST_LOGIN_ACTIVITY event on the default EventBus and close the prompt. They
 * differ in the stored flag, and only agreeing also initializes the app SDKs and starts
 * MyPushMsgService first.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.service.MyPushMsgService;
import com.dratetra.mall.common.utils.SPUtils;

import de.greenrobot.event.EventBus;

/**
 * 隐私政策拒绝弹窗
 */
public class TwoAgeetmentDialogActivity extends Activity implements View.OnClickListener {

    private Button btn_agree;
    private Button btn_disagree;
    /**
     * 内容
     */
    private TextView tv_concont;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, since initView looks up its views from it.
        setContentView(R.layout.activity_two_ageetment_dialog);
        initView();
    }

    private void initView() {
        btn_disagree = findViewById(R.id.btn_disagree);
        btn_disagree.setOnClickListener(this);
        btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);


        tv_concont = findViewById(R.id.tv_concont);
        //复杂文本点击
        String text = tv_concont.getText().toString();
        // The span ranges below rely on the layout text containing "《隐私政策》". When it is absent,
        // indexOf returns -1 and setSpan rejects the negative start. The end offset adds 6, the
        // length of that phrase including both brackets.
        SpannableString spannableString = new SpannableString(text);
        //设置多种颜色
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(highlightSpan, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Tapping the phrase opens the policy URL in an outside app through openWeb.
        ClickableSpan clickableSpan = new ClickableSpan() { //设置点击事件
            @Override
            public void onClick(View widget) {
                openWeb("https://www.shop-portal.example/static/legal/PrivacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeping the superclass drawing gives the span the paint's link color and an
                // underline.
                super.updateDrawState(ds);
            }
        };
        spannableString.setSpan(clickableSpan, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//  这里设置点击事件区域
        // This blue span is the last of three spans laid on the same range, after the red one and
        // the clickable one.
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.tv_blue_4D74DB)), text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//  这里设置变色区域

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_concont.setMovementMethod(LinkMovementMethod.getInstance());
        tv_concont.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disagree:
                // Refusing stores false, then posts the same event as the agree path.
                SPUtils.put(this, "SP_IS_FIRST", false);
                EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_ACTIVITY"));
                finish();
                break;
            case R.id.btn_agree:

                // SDK setup runs before the flag is saved and before the event is posted.
                BaseApp.getInstance().initSDK();
                //保存标识
                SPUtils.put(this, "SP_IS_FIRST", true);
                EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_ACTIVITY"));
                //启动推送服务
                try {
                    // finish is inside the try, so if starting the service throws
                    // SecurityException, the exception is dropped and the prompt stays open.
                    startService(new Intent(TwoAgeetmentDialogActivity.this, MyPushMsgService.class));
                    finish();
                } catch (SecurityException e) {
                }
                break;
        }
    }

    /**
     * 打开网页
     */
    private void openWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the viewer start in its own task. If no app handles the URL, startActivity
        // throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
