package com.dratetra.mall.blocktrade.view.activity.mine.order;

import static com.dratetra.mall.blocktrade.ShopTesting.answerDialog;
import static com.dratetra.mall.blocktrade.ShopTesting.dialogMessage;
import static com.dratetra.mall.blocktrade.ShopTesting.request;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.R;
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
    private ActivityController<OrderDetailsActivity> controller;
    private OrderDetailsActivity screen;

    @After
    public void close() {
        controller.destroy();
        System.clearProperty("blocktrade.server");
    }

    private static String order(int state, int category) {
        return "{\"code\":200,\"data\":{\"orderId\":103,\"state\":" + state + ",\"category\":" + category
                + ",\"orderFrom\":0,\"shopId\":9,\"shopName\":\"保山粮油店\",\"orderFormid\":\"NO103\",\"transactionId\":\"TX1\","
                + "\"orderPrice\":100,\"checkPrice\":100,\"checkEdited\":1,\"originalOrderPrice\":120,\"logisticsPrice\":8,"
                + "\"discountPrice\":2,\"price\":106,\"receiveName\":\"张三\",\"receiveAdress\":\"云南省保山市\",\"address\":\"隆阳区1号\","
                + "\"paymentMode\":\"4\",\"ifNotComment\":1,\"logistics\":{\"state\":\"运输中\",\"traces\":[{\"acceptStation\":\"已到达保山\"}]},"
                + "\"skus\":[{\"productId\":1,\"skuId\":2,\"productName\":\"高原大米\",\"number\":3,\"price\":10}]}}";
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void load(Map<String, String> answers, String answer, BlockingQueue<RecordedRequest> requests) throws InterruptedException {
        answers.put("order/getById", answer);
        screen.onRefresh();
        assertEquals("/app/order/getById?type=0&orderId=103", request(requests, "order/getById").getPath());
    }

    @Test
    public void orderByIdWithItsActions() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("order/getById", "{\"code\":404,\"message\":\"订单不存在\"}");
        answers.put("order/confirm", "{\"code\":200,\"data\":{},\"message\":\"确认收货成功\"}");
        answers.put("cart/buyAgain", "{\"code\":200,\"data\":{},\"message\":\"成功\"}");
        BlockingQueue<RecordedRequest> requests = serve(server, answers);
        controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY, 103)).setup();
        screen = controller.get();
        request(requests, "order/getById");
        settle(() -> "订单不存在".equals(toast()));
        assertEquals("订单不存在", toast());

        // 已发货的零售订单：物流摘要，确认收货
        load(answers, order(3, 0), requests);
        settle(() -> text(R.id.tv_order_daizhifu).equals("平台已发货"));
        assertEquals("请核对好商品数量再收货", text(R.id.tv_order_result));
        assertEquals("运输中", text(R.id.tv_buy_wuliu_stuat));
        assertEquals("已到达保山", text(R.id.tv_buy_userinfo1));
        assertEquals("¥120.00", text(R.id.tv_order_goods_money));
        assertEquals("¥106.00", text(R.id.tv_buy_money));
        assertEquals("账期支付", text(R.id.tv_order_tpye));
        assertEquals("云南省保山市隆阳区1号", text(R.id.tv_order_userinfo));
        View receive = screen.findViewById(R.id.tv_again_finish_del1);
        assertEquals(View.VISIBLE, receive.getVisibility());
        receive.performClick();
        answerDialog(true);
        RecordedRequest confirm = request(requests, "order/confirm");
        assertEquals("PUT {\"orderId\":103}", confirm.getMethod() + " " + confirm.getBody().readUtf8());
        settle(() -> "确认收货成功".equals(toast()));
        assertEquals("确认收货成功", toast());

        // 交易成功的大宗订单：商品行按大宗显示；评价、物流、复制订单号、再次购买
        load(answers, order(4, 1), requests);
        settle(() -> text(R.id.tv_order_daizhifu).equals("交易成功"));
        RecyclerView goods = screen.findViewById(R.id.rv_order_list_goods);
        settle(() -> goods.getChildCount() > 0);
        assertEquals("大宗", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_goods_type)).getText().toString());
        assertEquals("高原大米", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(View.GONE, receive.getVisibility());
        assertEquals("去评价", text(R.id.tv_again_finish_evaluate));
        screen.findViewById(R.id.tv_again_finish_evaluate).performClick();
        Intent comment = shadowOf(screen).getNextStartedActivity();
        assertEquals(103, ((OrderJumpRequest) comment.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY)).getOrderId());
        screen.findViewById(R.id.tv_order_wuliu2).performClick();
        Intent logistics = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderLogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(103, logistics.getSerializableExtra(IntentUtil.OPEN_NEW_ACTIVITY_KEY));
        screen.findViewById(R.id.tv_order_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NO103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View again = screen.findViewById(R.id.tv_again_buy);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        assertEquals("是否再次购买？", dialogMessage());
        answerDialog(true);
        RecordedRequest buy = request(requests, "cart/buyAgain");
        assertEquals("PUT {\"orderId\":103}", buy.getMethod() + " " + buy.getBody().readUtf8());
        settle(screen::isFinishing);
        assertEquals("加入采购单成功", toast());
        assertTrue(screen.isFinishing());
    }
}
