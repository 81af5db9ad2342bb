package com.dratetra.mall.blocktrade.view.mydialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeServer;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.blocktrade.view.activity.home.industrychain.IndustryChainManageActivity;
import com.dratetra.mall.blocktrade.view.activity.home.market.PriceManagementActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ChooseGoodsActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ReleaseGoodsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentButtonDialogTest {
    private static final String OK = "{\"code\":200,\"data\":{}}";
    private HomeServer server;
    private HomeActivity home;
    private View sheet;

    @Before
    public void setUp() throws Exception {
        server = new HomeServer();
        server.answers.put("/platform-uc/api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList",
                "{\"code\":200,\"data\":[{\"id\":\"f6c46a8a0def489c836669613a4c1940\"}]}");
        server.answers.put("/platform-uc/api/Mgr/Enterprise/enterpriseConfirm", OK);
        server.answers.put("/platform-uc/api/Mgr/Enterprise/GetShopInfo", OK);
        server.answers.put("/app/f2f/shop/shopScope", "{\"code\":200,\"data\":[{\"scopeId\":2},{\"scopeId\":3}]}");
        server.answers.put("/platform-uc/api/Mgr/User/ProjMatchUserEntCheck", "{\"code\":200,\"data\":\"U9\"}");
        home = HomeServer.startHome();
        BaseApp.getInstance().Token = "T1";
        BaseApp.getInstance().buyerUserId = 7;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    // 点中间按钮打开发布面板，点 entry 后等回答，返回下一个打开的页面
    private Intent tap(int entry) throws Exception {
        home.findViewById(R.id.lil_business).performClick();
        HomeServer.settle();
        sheet = home.getSupportFragmentManager().findFragmentByTag("MainFragmentButtonDialog").getView();
        sheet.findViewById(entry).performClick();
        HomeServer.settle();
        return shadowOf(home).getNextStartedActivity();
    }

    // B6：模块权限决定发项目；发交易/发货经企业和店铺检查；发项目经检查进网页 6；价格和产业链直接打开
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HomeServer.assertOpens(ChooseGoodsActivity.class, null, tap(R.id.ll_send_transaction));
        assertEquals("{\"buyerUserId\":7,\"type\":\"3\"}",
                server.requests("/getUserPortalModuleList").get(0).getBody().readUtf8());
        assertEquals("{\"buyerUserId\":7}", server.requests("/GetShopInfo").get(0).getBody().readUtf8());
        HomeServer.assertOpens(ReleaseGoodsListActivity.class, null, tap(R.id.ll_distribute_goods));

        Intent project = tap(R.id.ll_project);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_project).getVisibility());
        HomeServer.assertOpens(WebloadActivity.class, 6, project);
        assertEquals("U9", BaseApp.getInstance().hairUserId);

        HomeServer.assertOpens(PriceManagementActivity.class, "", tap(R.id.ll_issue_situation));
        HomeServer.assertOpens(IndustryChainManageActivity.class, null, tap(R.id.ll_estate));
    }

    // B6 的检查：非企业用户去认证，未开店去开店，店铺范围不对提示，模块无权限时不显示发项目
    @Test
    public void checksStopAtTheirAnswers() throws Exception {
        server.answers.put("/platform-uc/api/Mgr/Enterprise/enterpriseConfirm", "{\"code\":40017,\"message\":\"x\"}");
        tap(R.id.ll_send_transaction);
        assertEquals("您还不是企业用户，请先进行企业认证!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        HomeServer.assertOpens(BasicInformationActivity.class, null, shadowOf(home).getNextStartedActivity());

        server.answers.put("/platform-uc/api/Mgr/Enterprise/enterpriseConfirm", OK);
        server.answers.put("/platform-uc/api/Mgr/Enterprise/GetShopInfo", "{\"code\":40011}");
        HomeServer.assertOpens(NewOpenShopActivity.class, null, tap(R.id.ll_distribute_goods));

        server.answers.put("/platform-uc/api/Mgr/Enterprise/GetShopInfo", OK);
        server.answers.put("/app/f2f/shop/shopScope", "{\"code\":200,\"data\":[{\"scopeId\":5}]}");
        assertEquals(null, tap(R.id.ll_send_transaction));
        assertEquals("您暂未开通店铺！", HomeServer.toast());

        server.answers.put("/platform-uc/api/Mgr/UserPortalAppModuleAuth/getUserPortalModuleList", "{\"code\":200,\"data\":[]}");
        tap(R.id.iv_cancel);
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_project).getVisibility());
    }
}
