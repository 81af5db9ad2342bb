/*
 * Checks the order detail screen loaded by order id. The screen first opens on a failing response;
 * load() then stubs an order with a given state and category, refreshes and waits for the status
 * text, so each later block sees fresh data on the same screen. Action buttons go through
 * confirmation dialogs: confirm() accepts the alert and sent() renders a recorded request as
 * method plus body. Requests are awaited by count because the network answers off the main thread.
 */
package com.dratetra.mall.blocktrade.view.activity.mine.order;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.request.OrderJumpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 订单详情：按订单 id 取订单，显示状态、金额、商品、物流；确认收货、评价、复制订单号、再次购买
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    private static final String GET = "/app/order/getById";
    @Rule
    public final AppRule app = new AppRule();
    private OrderDetailsActivity screen;

    /**
     * Reads a text view on the screen under test.
     */
    private String text(int id) {
        return AppRule.text(screen, id);
    }

    /** 服务器回 state / category 的订单，重新加载并等到显示出 status */
    private void load(int state, int category, String status) throws InterruptedException {
        app.on(GET, "{\"code\":200,\"data\":{\"orderId\":103,\"state\":" + state + ",\"category\":" + category
                + ",\"orderFrom\":0,\"orderFormid\":\"NO103\",\"orderPrice\":100,\"checkPrice\":100,\"checkEdited\":1,"
                + "\"originalOrderPrice\":120,\"price\":106,\"receiveAdress\":\"云南省保山市\",\"address\":\"隆阳区1号\",\"paymentMode\":\"4\","
                + "\"ifNotComment\":1,\"logistics\":{\"state\":\"运输中\",\"traces\":[{\"acceptStation\":\"已到达保山\"}]},"
                + "\"skus\":[{\"productName\":\"高原大米\",\"number\":3,\"price\":10}]}}");
        // n is the count this refresh's request will reach; waiting for n rather than any request
        // keeps an earlier fetch from matching.
        int n = app.count(GET) + 1;
        screen.onRefresh();
        // The order id from the opening extra travels as a query parameter together with type=0.
        assertEquals("/app/order/getById?type=0&orderId=103", app.await(GET, n).getPath());
        // Binding follows the asynchronous response, so this polls until the expected status
        // shows.
        await(() -> text(R.id.tv_order_daizhifu).equals(status));
        assertEquals(status, text(R.id.tv_order_daizhifu));
    }

    @Test
    public void orderByIdWithItsActions() throws Exception {
        app.on(GET, "{\"code\":404,\"message\":\"订单不存在\"}")
                .on("/app/order/confirm", "{\"code\":200,\"data\":{},\"message\":\"确认收货成功\"}")
                .on("/app/cart/buyAgain", "{\"code\":200,\"data\":{},\"message\":\"成功\"}");
        screen = app.openWith(OrderDetailsActivity.class, 103);
        // A 404 answer surfaces its message as a toast.
        assertEquals("订单不存在", toast());

        // 已发货的零售订单：金额、地址、物流摘要，确认收货
        load(3, 0, "平台已发货");
        // The logistics state is shown with the first trace's station.
        assertEquals("运输中 已到达保山", text(R.id.tv_buy_wuliu_stuat) + " " + text(R.id.tv_buy_userinfo1));
        assertEquals("¥120.00 ¥106.00 账期支付", text(R.id.tv_order_goods_money) + " " + text(R.id.tv_buy_money) + " " + text(R.id.tv_order_tpye));
        assertEquals("云南省保山市隆阳区1号", text(R.id.tv_order_userinfo));
        View receive = screen.findViewById(R.id.tv_again_finish_del1);
        assertEquals(View.VISIBLE, receive.getVisibility());
        receive.performClick();
        confirm();
        // Confirming receipt sends a PUT whose body holds only the order id.
        assertEquals("PUT {\"orderId\":103}", sent(app.await("/app/order/confirm", 1)));
        assertEquals("确认收货成功", toast());

        // 交易成功的大宗订单：商品行按大宗显示；评价、物流、复制订单号、再次购买
        load(4, 1, "交易成功");
        RecyclerView goods = screen.findViewById(R.id.rv_order_list_goods);
        // Goods rows appear only after the list lays out, so this polls for the first child.
        await(() -> goods.getChildCount() > 0);
        assertEquals("大宗 高原大米", AppRule.text(goods.getChildAt(0), R.id.tv_goods_type) + " " + AppRule.text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals(View.GONE, receive.getVisibility());
        assertEquals("去评价", text(R.id.tv_again_finish_evaluate));
        screen.findViewById(R.id.tv_again_finish_evaluate).performClick();
        assertEquals(103, ((OrderJumpRequest) extra(next(screen))).getOrderId());
        screen.findViewById(R.id.tv_order_wuliu2).performClick();
        Intent logistics = next(screen);
        // The logistics screen receives the order id as its extra; both are checked in one joined
        // string.
        assertEquals(OrderLogisticsActivity.class.getName() + 103, screen(logistics) + extra(logistics));
        screen.findViewById(R.id.tv_order_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts orderFormid on the clipboard, not the numeric orderId.
        assertEquals("NO103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.tv_again_buy).performClick();
        assertEquals("是否再次购买？", alert());
        confirm();
        assertEquals("PUT {\"orderId\":103}", sent(app.await("/app/cart/buyAgain", 1)));
        await(screen::isFinishing);
        // The toast is the screen's own text, not the server's "成功", and it appears once the
        // screen is finishing.
        assertEquals("加入采购单成功", toast());
        assertTrue(screen.isFinishing());
    }
}
