/*
 * Tests the order list in `OrderActivity`: one page of buyer orders, then the per-row actions.
 * Confirming receipt sends a PUT and reloads the list. Buying again posts to the cart, and the
 * evaluate, logistics and row clicks start screens carrying the order. A failed refresh shows the
 * empty page. `row` scrolls a position into view before reading it, and `click` returns the intent
 * it started.
 */
package com.dratetra.mall.blocktrade.view.fragment.order;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.request.OrderJumpRequest;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderLogisticsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * 我的订单（OrderActivity 承载 OrderFinishFragment）：按页取买家订单，确认收货、再次购买、评价、物流、打开详情
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFinishFragmentTest {
    private static final String ALL = "/app/order/getAll";
    @Rule
    public final AppRule app = new AppRule();
    private OrderActivity orders;
    private RecyclerView list;

    /**
     * Every order has SKUs of 3 and 2 pieces, so rows read "共5件商品". Category 1 rows show the check
     * price 90 as "￥90.00"; category 0 rows show the order price "￥100.5".
     */
    private static String order(int id, int state, int category, String express) {
        return "{\"orderId\":" + id + ",\"orderFormid\":\"NO" + id + "\",\"state\":" + state + ",\"category\":" + category
                + ",\"express\":\"" + express + "\",\"paymentMode\":4,\"orderPrice\":100.5,\"checkPrice\":90,\"ifNotComment\":1"
                + ",\"skus\":[{\"number\":3,\"price\":10},{\"number\":2,\"price\":5}]}";
    }

    /**
     * The holder exists only once the row is laid out, so this waits after scrolling.
     */
    private View row(int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent click(View view) {
        view.performClick();
        return next(orders);
    }

    @Test
    public void ordersByPageWithTheirActions() throws Exception {
        app.on(ALL, "{\"code\":200,\"data\":{\"list\":[" + order(101, 3, 1, "10") + ","
                + order(102, 4, 1, "10") + "," + order(103, 3, 0, "SF") + "]}}")
                .on("/app/cart/buyAgain", "{\"code\":200,\"data\":{},\"message\":\"成功\"}")
                .on("/app/order/confirm", "{\"code\":200,\"data\":{},\"message\":\"确认收货成功\"}");
        BaseApp.getInstance().buyerUserId = 5;
        orders = app.openWith(OrderActivity.class, 0);
        // The first page asks for page 1 of 10, filtered by the buyer id 5 set just before.
        assertEquals("/app/order/getAll?buyerUserId=5&page=1&pageSize=10&search=&state=4", app.await(ALL, 1).getPath());
        list = orders.findViewById(R.id.rw_order);
        await(() -> list.getAdapter().getItemCount() >= 3);

        // 大宗待收货：价格取核价；确认收货确认后发送订单 id 并重新加载
        View first = row(0);
        // Order 101 is category 1 with state 3, which shows as "大宗" and "待收货".
        assertEquals("订单编号：NO101 待收货 共5件商品 ￥90.00 大宗", text(first, R.id.tv_order_num) + " " + text(first, R.id.tv_order_status)
                + " " + text(first, R.id.tv_num_money) + " " + text(first, R.id.tv_money) + " " + text(first, R.id.tv_order_form_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_again_finish_receiving).getVisibility());
        first.findViewById(R.id.tv_again_finish_receiving).performClick();
        assertEquals("为了保证您的售后权益，请收到商品检查无误后再确认收货。", alert());
        // The PUT is sent only after the warning dialog is confirmed.
        confirm();
        RecordedRequest confirm = app.await("/app/order/confirm", 1);
        assertEquals("PUT /app/order/confirm {\"orderId\":101}", confirm.getMethod() + " " + confirm.getPath() + " " + body(confirm));
        // A successful confirm reloads the list, so a second request to `/app/order/getAll` is
        // awaited.
        app.await(ALL, 2);
        await(() -> "确认收货成功".equals(alert()));

        // 交易成功：再次购买（加入采购单）、去评价
        View second = row(1);
        // State 4 ("交易成功") hides the confirm-receipt button.
        assertEquals(View.GONE, second.findViewById(R.id.tv_again_finish_receiving).getVisibility());
        second.findViewById(R.id.tv_again_finish_buy).performClick();
        // Buying again PUTs the order id and toasts its own success text, not the server message.
        assertEquals("PUT {\"orderId\":102}", sent(app.await("/app/cart/buyAgain", 1)));
        assertEquals("加入采购单成功", toast());
        assertEquals("去评价", text(second, R.id.tv_again_finish_evaluate));
        // The evaluate screen receives an `OrderJumpRequest` holding order 102.
        assertEquals(102, ((OrderJumpRequest) extra(click(second.findViewById(R.id.tv_again_finish_evaluate)))).getOrderId());

        // 零售待收货：订单价、物流；点行打开详情
        View third = row(2);
        assertEquals("零售 ￥100.5", text(third, R.id.tv_order_form_type) + " " + text(third, R.id.tv_money));
        assertEquals(View.GONE, third.findViewById(R.id.tv_again_finish_receiving).getVisibility());
        Intent logistics = click(third.findViewById(R.id.tv_order_wuliu));
        // Both the logistics and the detail screen receive the order id, 103, as their extra.
        assertEquals(OrderLogisticsActivity.class.getName() + 103, screen(logistics) + extra(logistics));
        Intent details = click(third);
        assertEquals(OrderDetailsActivity.class.getName() + 103, screen(details) + extra(details));

        // 刷新时服务器出错且没有订单：显示空页
        app.on(ALL, "{\"code\":500,\"message\":\"服务异常\"}");
        ((OrderFinishFragment) orders.getSupportFragmentManager().findFragmentById(R.id.fl_order_content)).onRefresh();
        app.later(800);
        View empty = orders.findViewById(R.id.rtl_no_order);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.rtl_yes_order).getVisibility());
    }
}
