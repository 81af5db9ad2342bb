/*
 * Tests the market screens reached from the home page: the first test follows the navigation from
 * HomeActivity to MarketHomeActivity and on to its follow and category pages, and the second runs
 * FollowMarketActivity against a stubbed server. app.on sets the reply for a path, app.await
 * returns the nth request sent to it, and follow decodes that request's paging and sort fields, so
 * each list action is checked by the request it sends. Request counts run across the whole test,
 * so the n passed to follow must keep rising.
 */
package com.dratetra.mall.blocktrade.view.activity.home.market;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.market.MyFollowEntity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 行情：首页“看行情” -> MarketHomeActivity -> 我的关注（FollowMarketActivity）与市场分类（MarketInfoActivity）
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMarketActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    private static final String MY_FOLLOW = "/productFollow/myFollow";
    private static final String UN_FOLLOW = "/productFollow/reFollow";

    /** 一页关注：品 from..from+count-1，单位吨，状态 1（涨） */
    private static String page(int from, int count) {
        StringBuilder records = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // Puts a comma before every record except the first.
            records.append(i > from ? "," : "").append("{\"productName\":\"品").append(i)
                    .append("\",\"unit\":\"吨\",\"priceShow\":\"").append(100 + i)
                    .append("\",\"rangeShow\":\"+1.5%\",\"status\":1,\"classifyId\":2}");
        }
        return "{\"code\":200,\"success\":true,\"data\":{\"records\":[" + records + "]}}";
    }

    /** 第 n 个关注列表请求的 page/priceSort/rangeSort */
    private String follow(int n) throws Exception {
        // Every list request must ask for 15 per page as user u1; the result reads
        // page/priceSort/rangeSort, e.g. 1/0/0 for the first unsorted page.
        JSONObject body = new JSONObject(body(app.await(MY_FOLLOW, n)));
        assertEquals(15, body.getInt("pageSize"));
        assertEquals("u1", body.getString("userId"));
        return body.getInt("page") + "/" + body.getInt("priceSort") + "/" + body.getInt("rangeSort");
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so callers scroll and idle
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void marketEntry_fromHome_opensFollowAndTheCategoryPages() throws Exception {
        HomeActivity home = app.open(HomeActivity.class, null);
        MarketHomeActivity market = app.open(home, R.id.tv_look_market_quotations, MarketHomeActivity.class);

        // 网页里的“行情”（桥 android.jumpMarketPage）同样打开它
        WebloadActivity web = app.openWith(WebloadActivity.class, 1);
        call(web, "jumpMarketPage");
        assertEquals("MarketHomeActivity", started(web));

        market.findViewById(R.id.tv_market_follow).performClick();
        assertEquals("FollowMarketActivity", started(market));

        market.findViewById(R.id.tv_market_mineral).performClick();
        Intent next = next(market);
        // The mineral entry passes classify id "2", which opens MarketInfoActivity on tab index 1.
        assertEquals("2", extra(next));
        MarketInfoActivity info = app.open(MarketInfoActivity.class, next);
        TabLayout tabs = info.findViewById(R.id.market_info_tablayout);
        assertEquals(8, tabs.getTabCount());
        assertEquals("对外贸易", tabs.getTabAt(7).getText().toString());
        ViewPager pager = info.findViewById(R.id.market_info_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(find(pager, "矿产资源"));

        // 第 4 栏起暂无内容
        tabs.getTabAt(3).select();
        // idle lets the pager settle on the selected tab before it is checked.
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(find(pager, "暂无数据"));

        // 不带分类 id 打开：停在第一栏
        pager = app.open(MarketInfoActivity.class, null).findViewById(R.id.market_info_viewpager);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void followList_sortsPagesOpensAndUnfollows() throws Exception {
        // userId u1 is what follow expects in every request.
        BaseApp.getInstance().userId = "u1";
        app.on(MY_FOLLOW, page(0, 15));
        FollowMarketActivity screen = app.open(FollowMarketActivity.class, null);
        // The first load asks for page 1 with no sorting.
        assertEquals("1/0/0", follow(1));
        RecyclerView list = screen.findViewById(R.id.recyclerView_my_follow);
        View first = row(list, 0);
        assertEquals("品0 (吨) 100 +1.5%", text(first, R.id.my_follow_product_name) + " " + text(first, R.id.my_follow_product_unit)
                + " " + text(first, R.id.my_follow_price) + " " + text(first, R.id.my_follow_rangeShow));
        // Status 1 colours the range text red.
        assertEquals(screen.getResources().getColor(R.color.tv_red_FF4747), find(first, "+1.5%").getCurrentTextColor());

        // 点一行看详情，右上角添加关注
        row(list, 0).performClick();
        Intent info = next(screen);
        assertEquals(ProductInfoActivity.class.getName(), screen(info));
        assertEquals("品0", ((MyFollowEntity.RecordsDao) extra(info)).getProductName());
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals(AddFollowActivity.class.getName(), screen(next(screen)));

        // 排序：最新价先降序，再点升序；涨跌幅降序；每次从第 1 页重取
        View sortBar = screen.findViewById(R.id.blueSortBarmarket);
        // Sort codes seen here: 2 descending, 1 ascending, 0 none; the label changes to "最新价 ↓"
        // after the first click, and choosing range sort clears price sort, as 1/0/2 shows.
        find(sortBar, "最新价").performClick();
        assertEquals("1/2/0", follow(2));
        find(sortBar, "最新价 ↓").performClick();
        assertEquals("1/1/0", follow(3));
        find(sortBar, "涨跌幅").performClick();
        assertEquals("1/0/2", follow(4));

        // 满一页时滑到底取下一页；取失败时底部提示重试，点它再取这一页，接在后面
        app.on(MY_FOLLOW, null);
        // Position 15 is the footer after 15 rows; reaching it sends the page 2 request.
        list.scrollToPosition(15);
        idle();
        assertEquals("2/0/2", follow(5));
        assertEquals("加载失败，请点我重试", text(row(list, 15), R.id.common_load_more_text));
        app.on(MY_FOLLOW, page(15, 3));
        row(list, 15).performClick();
        idle();
        assertEquals("2/0/2", follow(6));
        // 15 + 3 rows, the footer not counted.
        assertEquals(18, list.getAdapter().getItemCount() - 1);

        // 取消关注：确认后提交；失败只提示，成功提示并从第 1 页重取
        app.on(UN_FOLLOW, "{\"code\":500,\"success\":false,\"msg\":\"取消失败\"}");
        // Scrolls back so row 0 is laid out before its button is clicked.
        list.scrollToPosition(0);
        idle();
        row(list, 0).findViewById(R.id.my_follow_concerned).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认要取消关注吗？"));
        confirm();
        // The unfollow body carries the row's classifyId, product name and the user id.
        JSONObject body = new JSONObject(body(app.await(UN_FOLLOW, 1)));
        assertEquals(2, body.getInt("classifyId"));
        assertEquals("品0", body.getString("productName"));
        assertEquals("u1", body.getString("userId"));
        assertEquals("取消失败", toast());
        // Still 6 list requests: a failed unfollow does not refetch.
        assertEquals(6, app.count(MY_FOLLOW));

        app.on(UN_FOLLOW, "{\"code\":200,\"success\":true,\"msg\":\"已取消关注\"}");
        row(list, 0).findViewById(R.id.my_follow_concerned).performClick();
        confirm();
        app.await(UN_FOLLOW, 2);
        assertEquals("已取消关注", toast());
        // Success refetches page 1 and keeps the range sort, as request 7 shows.
        assertEquals("1/0/2", follow(7));
    }
}
