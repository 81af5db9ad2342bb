/*
 * Shows a plain Activity with an image and a close icon. Tapping the close icon finishes it, while
 * tapping the image tries to open a WeChat mini program and then finishes either way.
 * showJumpWeiXinPay builds the launch request and sends it through the app-wide BaseApp.api
 * object. It first checks that WeChat is installed, and if not it shows a toast and sends nothing.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;

public class HomeAcyivityDialogActivity extends Activity implements View.OnClickListener {
    private ImageView iv_home_activity;
    private ImageView iv_colse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activity_dialog);
        iv_home_activity = findViewById(R.id.iv_home_activity);
        iv_home_activity.setOnClickListener(this);
        iv_colse = findViewById(R.id.iv_colse);
        iv_colse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_colse:
                finish();

                break;
            case R.id.iv_home_activity:
                // The page closes right after the tap, whether or not the request was sent and the
                // mini program opened.
                showJumpWeiXinPay("YOUR_MINI_PROGRAM_ID", "/packageH/plugins/index");
                finish();//跳转后销毁当前页面

                break;
        }
    }

    private void showJumpWeiXinPay(String name, String path) {

        // The install check comes first, so sendReq is never reached when WeChat is absent.
        if (!AppNameUtil.isWXAppInstalled(this)) {
            ToastUtils.showCenterToast(this, "请先安装微信");
            return;
        }

        // name is sent as userName; an empty or null path leaves req.path unset.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (!StringUtils.isEmptyAndNull(path)) {
            req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }

        LogUtils.e("TAG", "---------" + req.path);
        LogUtils.e("TAG", "---------" + req.miniprogramType);
        req.userName = name; // 小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
        // The request goes to the WeChat SDK through the shared api instance on BaseApp; its
        // boolean return value is not checked here.
        BaseApp.api.sendReq(req);
    }
}
