/*
 * Builds HomeAcyivityDialogActivity directly and checks its two buttons. With a WeChat package
 * installed, the activity image sends one release-type mini-program launch with a fixed id and
 * path and then closes the screen. The close button only closes the screen.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.AppRule;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 首页活动弹窗：点活动图拉起活动小程序并关闭，点关闭只关闭
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAcyivityDialogActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void activityImageOpensTheMiniProgram() {
        // 微信已安装
        PackageInfo weChat = new PackageInfo();
        // Installing a package with this name makes the screen treat WeChat as present.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        HomeAcyivityDialogActivity screen = Robolectric.buildActivity(HomeAcyivityDialogActivity.class).setup().get();
        screen.findViewById(R.id.iv_home_activity).performClick();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) app.wx.get(0);
        assertEquals("YOUR_MINI_PROGRAM_ID", req.userName);
        assertEquals("/packageH/plugins/index", req.path);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
        assertTrue(screen.isFinishing());

        HomeAcyivityDialogActivity closed = Robolectric.buildActivity(HomeAcyivityDialogActivity.class).setup().get();
        closed.findViewById(R.id.iv_colse).performClick();
        assertTrue(closed.isFinishing());
        // There is still only one request, so closing the second screen sent none.
        assertEquals(1, app.wx.size());
    }
}
