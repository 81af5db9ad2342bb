/*
 * Shows a consent dialog whose wording depends on the value passed through IntentUtil: 1 gives the
 * user-registration and privacy wording, anything else the merchant-agreement wording. The text is
 * built in a SpannableStringBuilder and passed through SpannableStringBuilderUtil before display.
 * Disagree simply closes the dialog. Agree posts REQUEST_LOGIN_AGREE_ACTIVITY on EventBus, which
 * RegisterActivity turns into a ticked agreement box, then closes.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.myutils.SpannableStringBuilderUtil;
import com.dratetra.mall.common.utils.IntentUtil;

import de.greenrobot.event.EventBus;

public class TickAgeeDialogActivity extends Activity implements View.OnClickListener {

    private Button btn_agree, btn_disagree;
    private TextView tv_concont;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tick_agee_dialog);
        btn_disagree = findViewById(R.id.btn_disagree);
        btn_disagree.setOnClickListener(this);
        btn_agree = findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        tv_concont = findViewById(R.id.tv_concont);
        // RegisterActivity opens this dialog with 1, which selects the registration wording.
        index = (int) IntentUtil.get().getActvityObj(TickAgeeDialogActivity.this);

        if (index == 1) {
            builder.append("为保障您的个人信息安全,使用登录功能需要您阅读并同意《用户注册协议》及《隐私政策》");
            // LinkMovementMethod makes clickable spans in the text respond to taps.
            tv_concont.setMovementMethod(LinkMovementMethod.getInstance());
            builder = SpannableStringBuilderUtil.setSpannableStringBuilder(TickAgeeDialogActivity.this, builder, 26, 34, 35, 41);
            tv_concont.setText(builder);
        } else {
            builder.append("为保障您的个人信息安全,使用开店功能需要您阅读并同意《商家入驻协议》");
            tv_concont.setMovementMethod(LinkMovementMethod.getInstance());
            builder = SpannableStringBuilderUtil.setSpannableStringBuilder(TickAgeeDialogActivity.this, builder, 26, 34);
            tv_concont.setText(builder);
        }
        // A transparent highlight keeps a tapped link from showing a coloured background.
        tv_concont.setHighlightColor(ContextCompat.getColor(TickAgeeDialogActivity.this,R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disagree:
                // No event is posted, so the caller's agreement flag stays as it was.
                finish();
                break;
            case R.id.btn_agree:
                EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_AGREE_ACTIVITY"));
                finish();
                break;
        }
    }
}
