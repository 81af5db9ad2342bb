/*
 * Robolectric tests for PaymentTypeActivity. Each scenario first stubs the customer check, then
 * opens the screen with an OrdeParam parsed from JSON. The check reply decides how the credit
 * (stages) option is shown and whether it can be used. Clicks on the payment rows and the buy
 * button then end in an alert, a toast, or a submit request whose body is checked for its
 * paymentMode. The screen field is replaced on every open, so later scenarios in one test act only
 * on the newest screen, and the text, click and submitted helpers all read from it.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.cart.GoodsBuySuccessRequest;
import com.dratetra.mall.blocktrade.mvp.request.OrdeParam;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 选择支付方式：可用的支付方式、账期检查（checkCustomer / addCustomer）、下单（order_submit）后的结果页，以及下单前的检查
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTypeActivityTest {
    /**
     * The tests use these paths both to stub replies and to count or await the requests the screen
     * sends.
     */
    private static final String CHECK = "/app/customer/check";
    private static final String SUBMIT = "/app/order/submit";
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Set by open and read by every helper, so open must run before text, click or submitted.
     */
    private PaymentTypeActivity screen;

    /** 以 modes 可用的订单打开页面，账期检查回 customer */
    private void open(String modes, String customer) throws InterruptedException {
        // The stub is registered before the screen opens because the check is sent as the screen
        // starts. The customer value is spliced in raw, so it must be a JSON object literal.
        app.on(CHECK, "{\"code\":200,\"data\":" + customer + "}");
        // A price of 100 shows as ¥100.00. The check body must echo shopId 9 and productList
        // [1,2], with productList renamed to productIdList.
        OrdeParam param = new Gson().fromJson("{\"shopId\":9,\"price\":100,\"enablePaymentMode\":" + modes
                + ",\"telPone\":\"0875-2100000\",\"productList\":[1,2]}", OrdeParam.class);
        // The count is taken before opening, so the wait below is for this screen's check and not
        // one sent by an earlier open in the same test. For example, a second open counts 1 and
        // then waits for 2.
        int checks = app.count(CHECK);
        screen = app.openWith(PaymentTypeActivity.class, param);
        assertEquals(json("{\"shopId\":9,\"productIdList\":[1,2]}"), json(body(app.await(CHECK, checks + 1))));
    }

    private String text(int id) {
        return AppRule.text(screen, id);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** 下单在 500 毫秒后发出 */
    private String submitted() throws InterruptedException {
        // The target is taken as the current count plus one, so an earlier submit in the same test
        // cannot satisfy the wait. later(500) covers the delay the screen waits before sending the
        // order.
        int n = app.count(SUBMIT) + 1;
        app.later(500);
        return body(app.await(SUBMIT, n));
    }

    @Test
    public void creditUsableSubmitsTheOrder() throws Exception {
        // Modes 1, 3 and 4 are offered, with flag 3 and a balance of 500, which is above the price
        // of 100. Credit is therefore usable, and the header shows the price with two decimals and
        // the balance as 500.
        open("[1,3,4]", "{\"flag\":3,\"balanceAmount\":500}");
        assertEquals("¥100.00 500", text(R.id.tv_buy_money) + " " + text(R.id.tv_buy_by_stages));
        // 在线支付已选中，但不支持
        click(R.id.btn_buy);
        assertEquals("暂不支持在线支付！", alert());

        // 大额公转：服务器拒绝时提示并留在本页
        app.on(SUBMIT, "{\"code\":500,\"message\":\"库存不足\"}");
        // The large-amount row sends paymentMode 3 without a confirmation step. A code 500 reply
        // puts the server's message in a toast and the screen does not finish.
        click(R.id.rlt_payment_type_large_amount);
        click(R.id.btn_buy);
        assertTrue(submitted().contains("\"paymentMode\":3"));
        assertEquals("库存不足", toast());
        assertFalse(screen.isFinishing());

        // 账期支付：确认付款 -> 下单 -> 下单成功页
        app.on(SUBMIT, "{\"code\":200,\"data\":{\"orderId\":77}}");
        // The stages row sends paymentMode 4, but only after the confirm dialog, and its body adds
        // creditConfirm 1 next to the order's shopId.
        click(R.id.rlt_payment_type_stages_top);
        click(R.id.btn_buy);
        assertEquals("是否确认付款？", alert());
        confirm();
        String body = submitted();
        assertTrue(body, body.contains("\"paymentMode\":4") && body.contains("\"creditConfirm\":1") && body.contains("\"shopId\":9"));
        // The screen finishes only after the submit reply is handled, so finishing is polled
        // rather than asserted at once.
        await(screen::isFinishing);
        Intent success = next(screen);
        assertEquals(GoodsBuySuccessNewActivity.class.getName(), screen(success));
        // The orderId of 77 from the reply reaches the success screen inside its
        // GoodsBuySuccessRequest extra.
        assertEquals(77, ((GoodsBuySuccessRequest) extra(success)).getOrderId());
    }

    @Test
    public void noModeOrUnusableCreditStopsTheOrder() throws Exception {
        // 账期可用但额度不足：不能用账期下单
        open("[1,3,4]", "{\"flag\":3,\"balanceAmount\":50}");
        // Flag 3 with a balance of 50, below the price of 100, is shown as insufficient. Choosing
        // stages then gives the contact-merchant toast and no submit is sent.
        assertEquals("（额度不足）", text(R.id.tv_buy_by_stages_type));
        click(R.id.rlt_payment_type_stages_top);
        click(R.id.btn_buy);
        assertEquals("请你联系商家,获取账期支付额度", toast());

        // 两种方式、都未选：先要选择；未开通账期：开通时添加客户记录，成功后去申请页
        open("[3,4]", "{\"flag\":1,\"balanceAmount\":0}");
        // Two modes are offered and none is preselected here, so buy only asks for a choice.
        click(R.id.btn_buy);
        assertEquals("请选择支付方式！", toast());
        // Flag 1 hides the stages button and leaves btn_by_open as the way to enable credit.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_by_stages_top).getVisibility());
        app.on("/app/customer/add", "{\"code\":200,\"data\":{}}");
        click(R.id.btn_by_open);
        // Enabling credit posts only the shopId. The apply screen is then started later, which is
        // why its start is polled.
        assertEquals("POST {\"shopId\":9}", sent(app.await("/app/customer/add", 1)));
        app.await(CHECK, 2);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent apply = next(screen);
        // The apply screen receives the order's telPone as its extra.
        assertEquals(PaymentApplyActivity.class.getName() + "0875-2100000", screen(apply) + extra(apply));

        // 只有账期一种方式、额度不可用：不能下单，只能联系商家
        open("[4]", "{\"flag\":2,\"balanceAmount\":0,\"msg\":\"审核中\"}");
        // Flag 2 shows the server's msg in parentheses, and the balance line reads 0 remaining.
        assertEquals("（审核中） 剩余 0 元额度可用", text(R.id.tv_buy_by_stages_type) + " " + text(R.id.tv_buy_by_stages));
        assertFalse(screen.findViewById(R.id.btn_by_stages_top).isEnabled());
        click(R.id.btn_buy);
        assertEquals("请你联系商家,获取账期支付额度", toast());
        // When stages is the only mode and it is disabled, btn_by_open becomes a contact-merchant
        // button that still leads to the apply screen.
        assertEquals("联系商家", text(R.id.btn_by_open));
        click(R.id.btn_by_open);
        assertEquals(PaymentApplyActivity.class.getName(), screen(next(screen)));
        // No submit was sent anywhere in this test.
        assertEquals(0, app.count(SUBMIT));

        // 可用方式里没有账期：列出给的方式，不显示账期
        open("[1,3]", "{\"flag\":3,\"balanceAmount\":500}");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlt_payment_type_large_amount).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlt_payment_type_stages_top).getVisibility());
        click(R.id.btn_buy);
        assertEquals("暂不支持在线支付！", alert());
    }
}
