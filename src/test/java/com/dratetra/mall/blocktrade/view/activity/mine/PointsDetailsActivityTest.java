/*
 * Exercises the points detail screen, which pages records from one endpoint by record type, page
 * number and a page size of 10. open() sets the user's phone and total points on the BaseApp
 * singleton and stubs page one before the screen is created, because its first request uses both.
 * Each later stub answers the next request, so a test stubs, then scrolls, refreshes or taps, then
 * reads the last request body and the adapter count. The adapter holds one footer row after the
 * records for the load-more state, so its count is records plus one.
 */
package com.dratetra.mall.blocktrade.view.activity.mine;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * 咖币明细：总数、收入/支出两页、按页取记录（getRecord）、下拉刷新与加载更多、失败页的底部重试。
 */
@RunWith(RobolectricTestRunner.class)
public class PointsDetailsActivityTest {
    private static final String RECORD = "/platform-pay/jk/b2c/user/piont/getUserRecordPage";

    @Rule
    public final AppRule app = new AppRule();

    private PointsDetailsActivity points;
    private RecyclerView list;

    // n 条 type 类记录，标题带起始序号
    private static String page(int type, int from, int n) {
        StringBuilder content = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            content.append(i == from ? "" : ",").append("{\"body\":\"记录").append(i)
                    .append("\",\"createTime\":\"2024-05-0").append(i % 9 + 1).append("\",\"point\":\"").append(i)
                    .append("\",\"type\":").append(type).append("}");
        }
        return "{\"code\":200,\"data\":{\"content\":[" + content + "]}}";
    }

    private void open() throws Exception {
        BaseApp.getInstance().userPhone = "13800138000";
        BaseApp.getInstance().TotalPoint = new BigDecimal("120.5");
        app.on(RECORD, page(1, 1, 10));
        points = app.open(PointsDetailsActivity.class, null);
        list = points.findViewById(R.id.rv_list_integral);
    }

    private String body() {
        // Reads a clone of the recorded Okio buffer, because readUtf8 consumes what it reads and
        // the body must stay readable for later calls.
        return app.last(RECORD).getBody().clone().readUtf8();
    }

    // 滑到底，底部出现后 800 ms 取下一页
    private void scrollToEnd() throws Exception {
        // later(0) runs the work posted when the footer comes into view; the second call then
        // advances the clock past the 800 ms delay so the request goes out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.later(0);
        app.later(800);
    }

    private String row(int position, int id) {
        list.scrollToPosition(position);
        // Measuring and laying out at a fixed 480 by 4000 makes the RecyclerView bind the row
        // scrolled to, so its view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private String footer() {
        return row(list.getAdapter().getItemCount() - 1, R.id.common_load_more_text);
    }

    @Test
    public void recordsLoadByPageTabAndRefresh() throws Exception {
        open();
        assertEquals("120.5", AppRule.text(points, R.id.tv_integral));
        assertEquals("{\"mobile\":\"13800138000\",\"recordType\":1,\"pageNum\":1,\"pageSize\":10}", body());
        // Ten records plus the footer give 11.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("记录1", row(0, R.id.tv_integral_title));
        assertEquals("+1", row(0, R.id.tv_integral));

        app.on(RECORD, page(1, 11, 3));
        scrollToEnd();
        assertTrue(body().contains("\"pageNum\":2"));
        // Three more records make 13 plus the footer, 14; position 12 holds the record numbered
        // 13.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("记录13", row(12, R.id.tv_integral_title));
        // An empty page still requests page 3 but adds nothing and switches the footer to the
        // no-more text.
        app.on(RECORD, page(1, 0, 0));
        scrollToEnd();
        assertTrue(body().contains("\"pageNum\":3"));
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("没有更多数据了", footer());

        app.on(RECORD, page(2, 1, 2));
        // The expense tab restarts at page 1 with recordType 2; 3 is two records plus the footer,
        // and type 2 amounts show "-" where type 1 shows "+".
        points.findViewById(R.id.rlt_tab_zhichu).performClick();
        app.settle();
        assertEquals("{\"mobile\":\"13800138000\",\"recordType\":2,\"pageNum\":1,\"pageSize\":10}", body());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("-2", row(1, R.id.tv_integral));

        app.on(RECORD, page(2, 5, 1));
        // Refresh asks again for page 1 of the current tab and replaces the list, so record 5 is
        // first.
        points.onRefresh();
        app.later(800);
        assertEquals("{\"mobile\":\"13800138000\",\"recordType\":2,\"pageNum\":1,\"pageSize\":10}", body());
        assertEquals("记录5", row(0, R.id.tv_integral_title));
    }

    @Test
    public void failedPageOffersRetryOfThatPage() throws Exception {
        open();
        // A null answer makes the request fail; the list stays at 11 and the footer offers a
        // retry.
        app.on(RECORD, null);
        scrollToEnd();
        assertTrue(body().contains("\"pageNum\":2"));
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("加载失败，请点我重试", footer());

        // 点底部重试，取的还是第 2 页
        app.on(RECORD, page(1, 11, 2));
        // Position 10 is the footer after ten records; tapping it shows the loading text at once,
        // then needs the same two clock steps to fetch page 2 again, giving 10 + 2 + footer = 13.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals("正在加载中...", footer());
        app.later(0);
        app.later(800);
        assertTrue(body().contains("\"pageNum\":2"));
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
