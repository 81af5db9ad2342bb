/*
 * Robolectric tests for the publish sheet opened from HomeActivity's middle button. The answers
 * from the mocked account and shop endpoints decide which screen each entry opens. setUp registers
 * successful answers, opens the home screen and then sets the token and buyer id, so requests from
 * later taps carry buyerUserId 7. Each test replaces single answers with app.on() before a tap to
 * walk through the branches that stop early.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentButtonDialogTest {
    /**
     * A minimal success answer with empty data.
     */
    private static final String OK = "{\"code\":200,\"data\":{}}";
    private static final String MGR = "/platform-uc/api/Mgr/";
    @Rule
    public final AppRule app = new AppRule();
    private HomeActivity home;
    private View sheet;

    @Before
    public void setUp() throws Exception {
        app.on(MGR + "UserPortalAppModuleAuth/getUserPortalModuleList", "{\"code\":200,\"data\":[{\"id\":\"f6c46a8a0def489c836669613a4c1940\"}]}")
                .on(MGR + "Enterprise/enterpriseConfirm", OK)
                .on(MGR + "Enterprise/GetShopInfo", OK)
                .on("/app/f2f/shop/shopScope", "{\"code\":200,\"data\":[{\"scopeId\":2},{\"scopeId\":3}]}")
                .on(MGR + "User/ProjMatchUserEntCheck", "{\"code\":200,\"data\":\"U9\"}");
        home = app.open(HomeActivity.class, null);
        // Set after opening, so only requests made by later taps carry these values.
        BaseApp.getInstance().Token = "T1";
        BaseApp.getInstance().buyerUserId = 7;
    }

    // 点中间按钮打开发布面板，点 entry 后等回答，返回下一个打开的页面和参数
    private String tap(int entry) throws Exception {
        home.findViewById(R.id.lil_business).performClick();
        app.settle();
        // Looked up again on every tap. sheet keeps the latest one for the visibility checks.
        sheet = home.getSupportFragmentManager().findFragmentByTag("MainFragmentButtonDialog").getView();
        sheet.findViewById(entry).performClick();
        app.settle();
        // Takes the next started intent; the result is null when nothing opened.
        return started(home);
    }

    // 模块权限决定发项目；发交易/发货经企业和店铺检查；发项目经检查进网页 6；价格和产业链直接打开
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        assertEquals("ChooseGoodsActivity", tap(R.id.ll_send_transaction));
        // Compared as exact text, so key order matters in this check.
        assertEquals("{\"buyerUserId\":7,\"type\":\"3\"}", body(app.requests(MGR + "UserPortalAppModuleAuth/getUserPortalModuleList").get(0)));
        assertEquals("{\"buyerUserId\":7}", body(app.requests(MGR + "Enterprise/GetShopInfo").get(0)));
        assertEquals("ReleaseGoodsListActivity", tap(R.id.ll_distribute_goods));

        String project = tap(R.id.ll_project);
        // With the module list answer from setUp, the project entry is still shown after use.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_project).getVisibility());
        assertEquals("WebloadActivity 6", project);
        // The user-check answer "U9" ends up stored on BaseApp.
        assertEquals("U9", BaseApp.getInstance().hairUserId);

        // The trailing space comes from an extra whose text is empty.
        assertEquals("PriceManagementActivity ", tap(R.id.ll_issue_situation));
        assertEquals("IndustryChainManageActivity", tap(R.id.ll_estate));
    }

    // 发布面板的检查：非企业用户去认证，未开店去开店，店铺范围不对提示，模块无权限时不显示发项目
    @Test
    public void checksStopAtTheirAnswers() throws Exception {
        // Answering the enterprise check with code 40017 makes the entry show an alert instead of
        // opening a screen.
        app.on(MGR + "Enterprise/enterpriseConfirm", "{\"code\":40017,\"message\":\"x\"}");
        tap(R.id.ll_send_transaction);
        assertEquals("您还不是企业用户，请先进行企业认证!", alert());
        confirm();
        // Confirming the alert is what opens the certification screen.
        assertEquals("BasicInformationActivity", started(home));

        app.on(MGR + "Enterprise/enterpriseConfirm", OK).on(MGR + "Enterprise/GetShopInfo", "{\"code\":40011}");
        assertEquals("NewOpenShopActivity", tap(R.id.ll_distribute_goods));

        app.on(MGR + "Enterprise/GetShopInfo", OK).on("/app/f2f/shop/shopScope", "{\"code\":200,\"data\":[{\"scopeId\":5}]}");
        // A shop scope list without the expected entries opens nothing and shows a toast instead.
        assertEquals(null, tap(R.id.ll_send_transaction));
        assertEquals("您暂未开通店铺！", toast());

        app.on(MGR + "UserPortalAppModuleAuth/getUserPortalModuleList", "{\"code\":200,\"data\":[{\"id\":\"x\"}]}");
        // This tap reopens the sheet, which fetches the changed module list, and then closes it
        // with the cancel button.
        tap(R.id.iv_cancel);
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_project).getVisibility());
    }
}
