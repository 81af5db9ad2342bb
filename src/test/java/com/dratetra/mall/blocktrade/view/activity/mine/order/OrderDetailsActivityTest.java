package com.dratetra.mall.blocktrade.view.activity.mine.order;

import static com.dratetra.mall.blocktrade.ShopTesting.answerDialog;
import static com.dratetra.mall.blocktrade.ShopTesting.dialogMessage;
import static com.dratetra.mall.blocktrade.ShopTesting.extra;
import static com.dratetra.mall.blocktrade.ShopTesting.request;
import static com.dratetra.mall.blocktrade.ShopTesting.screen;
import static com.dratetra.mall.blocktrade.ShopTesting.sent;
import static com.dratetra.mall.blocktrade.ShopTesting.serve;
import static com.dratetra.mall.blocktrade.ShopTesting.settle;
import static com.dratetra.mall.blocktrade.ShopTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.ShopTesting;
import com.dratetra.mall.blocktrade.mvp.request.OrderJumpRequest;
import com.dratetra.mall.common.utils.IntentUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * F2 订单详情：按订单 id 取订单，显示状态、金额、商品、物流；确认收货、评价、复制订单号、再次购买
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<>();
    private BlockingQueue<RecordedRequest> requests;
    private ActivityController<OrderDetailsActivity> controller;
    private OrderDetailsActivity screen;

    @After
    public void close() {
        controller.destroy();
        System.clearProperty("blocktrade.server");
    }

    private String text(int id) {
        return ShopTesting.text(screen.getWindow().getDecorView(), id);
    }

    /** 服务器回 state / category 的订单，重新加载并等到显示出 status */
    private void load(int state, int category, String status) throws InterruptedException {
        answers.put("order/getById", "{\"code\":200,\"data\":{\"orderId\":103,\"state\":" + state + ",\"category\":" + category
                + ",\"orderFrom\":0,\"orderFormid\":\"NO103\",\"orderPrice\":100,\"checkPrice\":100,\"checkEdited\":1,"
                + "\"originalOrderPrice\":120,\"price\":106,\"receiveAdress\":\"云南省保山市\",\"address\":\"隆阳区1号\",\"paymentMode\":\"4\","
                + "\"ifNotComment\":1,\"logistics\":{\"state\":\"运输中\",\"traces\":[{\"acceptStation\":\"已到达保山\"}]},"
                + "\"skus\":[{\"productName\":\"高原大米\",\"number\":3,\"price\":10}]}}");
        screen.onRefresh();
        assertEquals("/app/order/getById?type=0&orderId=103", request(requests, "order/getById").getPath());
        settle(() -> text(R.id.tv_order_daizhifu).equals(status));
        assertEquals(status, text(R.id.tv_order_daizhifu));
    }

    @Test
    public void orderByIdWithItsActions() throws Exception {
        answers.put("order/getById", "{\"code\":404,\"message\":\"订单不存在\"}");
        answers.put("order/confirm", "{\"code\":200,\"data\":{},\"message\":\"确认收货成功\"}");
        answers.put("cart/buyAgain", "{\"code\":200,\"data\":{},\"message\":\"成功\"}");
        requests = serve(server, answers);
        controller = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, 103)).setup();
        screen = controller.get();
        settle(() -> "订单不存在".equals(toast()));
        assertEquals("订单不存在", toast());

        // 已发货的零售订单：金额、地址、物流摘要，确认收货
        load(3, 0, "平台已发货");
        assertEquals("运输中 已到达保山", text(R.id.tv_buy_wuliu_stuat) + " " + text(R.id.tv_buy_userinfo1));
        assertEquals("¥120.00 ¥106.00 账期支付", text(R.id.tv_order_goods_money) + " " + text(R.id.tv_buy_money) + " " + text(R.id.tv_order_tpye));
        assertEquals("云南省保山市隆阳区1号", text(R.id.tv_order_userinfo));
        View receive = screen.findViewById(R.id.tv_again_finish_del1);
        assertEquals(View.VISIBLE, receive.getVisibility());
        receive.performClick();
        answerDialog(true);
        assertEquals("PUT {\"orderId\":103}", sent(request(requests, "order/confirm")));
        settle(() -> "确认收货成功".equals(toast()));
        assertEquals("确认收货成功", toast());

        // 交易成功的大宗订单：商品行按大宗显示；评价、物流、复制订单号、再次购买
        load(4, 1, "交易成功");
        RecyclerView goods = screen.findViewById(R.id.rv_order_list_goods);
        settle(() -> goods.getChildCount() > 0);
        assertEquals("大宗 高原大米", ShopTesting.text(goods.getChildAt(0), R.id.tv_goods_type) + " " + ShopTesting.text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals(View.GONE, receive.getVisibility());
        assertEquals("去评价", text(R.id.tv_again_finish_evaluate));
        screen.findViewById(R.id.tv_again_finish_evaluate).performClick();
        assertEquals(103, ((OrderJumpRequest) extra(shadowOf(screen).getNextStartedActivity())).getOrderId());
        screen.findViewById(R.id.tv_order_wuliu2).performClick();
        Intent logistics = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderLogisticsActivity.class.getName() + 103, screen(logistics) + extra(logistics));
        screen.findViewById(R.id.tv_order_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NO103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.tv_again_buy).performClick();
        assertEquals("是否再次购买？", dialogMessage());
        answerDialog(true);
        assertEquals("PUT {\"orderId\":103}", sent(request(requests, "cart/buyAgain")));
        settle(screen::isFinishing);
        assertEquals("加入采购单成功", toast());
        assertTrue(screen.isFinishing());
    }
}
