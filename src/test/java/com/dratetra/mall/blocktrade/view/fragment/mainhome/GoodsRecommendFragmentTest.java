/*
 * Checks the paged product list on the first HomeActivity page, for B2B when a token is set and
 * B2C when it is empty. setUp registers one B2C category, a full page 1 of ten products and a
 * short page 2 of three. firstCategory opens the screen, loadMore scrolls to the end and lets 800
 * ms pass, and pages() reads back the page numbers requested for one category, so the tests show
 * when the list fetches more, how it retries after a failure and which screen an item opens.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.view.activity.b2c.B2CEntryActivity;
import com.dratetra.mall.blocktrade.view.activity.goods.GoodsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GoodsRecommendFragmentTest {
    private static final String PRODUCTS = "/app/classify/getClaasifyProducts";
    @Rule
    public final AppRule app = new AppRule();
    private HomeActivity home;

    @Before
    public void setUp() {
        app.on("/platform-uc/api/Mgr/Enterprise/enterpriseConfirm", "{\"code\":200,\"data\":{}}")
                .on("/app/canvas/getClassify", "{\"code\":200,\"data\":[{\"id\":\"101\",\"categoryName\":\"咖啡\"}]}")
                .on(PRODUCTS + "?page=1", page(1, 10))
                .on(PRODUCTS + "?page=2", page(11, 3));
    }

    // 一页商品：productId 从 first 起 count 个
    private static String page(int first, int count) {
        // For example page(11, 3) yields products 11 to 13 with prices 11.5 to 13.5 and skuIds 111
        // to 113, all in shop 7.
        StringBuilder list = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // Every entry but the first is preceded by a comma so the JSON array stays valid.
            list.append(i == first ? "" : ",").append("{\"productName\":\"商品").append(i).append("\",\"price\":").append(i)
                    .append(".5,\"shopName\":\"店").append(i).append("\",\"shopId\":7,\"productId\":").append(i).append(",\"skuId\":").append(100 + i).append("}");
        }
        return "{\"code\":200,\"data\":{\"list\":[" + list + "]}}";
    }

    // 登录状态 token 下首页分类页的第一页商品列表
    private RecyclerView firstCategory(String token) throws Exception {
        // The token is set before opening because it selects the source: T1 queries classifyIds,
        // an empty token queries category 101.
        BaseApp.getInstance().Token = token;
        home = app.open(HomeActivity.class, null);
        ViewPager pager = home.findViewById(R.id.vp_main);
        // The list lives in the view of the pager's first fragment.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView_goods_recom);
    }

    // 滑到列表底部：加载更多的 800 ms 和回答
    private void loadMore(RecyclerView list) throws Exception {
        // Scrolling to the last adapter position, the footer row, starts loading the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        app.later(800);
    }

    // 某分类请求过的页码
    private String pages(String param, String category) {
        StringBuilder pages = new StringBuilder();
        for (RecordedRequest request : app.requests(PRODUCTS)) {
            // Page numbers are joined in request order, so "12" means page 1 then page 2.
            if (category.equals(request.getRequestUrl().queryParameter(param))) {
                pages.append(request.getRequestUrl().queryParameter("page"));
            }
        }
        return pages.toString();
    }

    // B2B 分类的商品按页加载；点商品打开商品详情
    @Test
    public void b2bProductsPageAndOpenDetails() throws Exception {
        RecyclerView list = firstCategory("T1");
        // 同时还有别的栏目（classifyId）的请求，到达的先后不定
        HttpUrl first = app.requests(PRODUCTS).stream().map(RecordedRequest::getRequestUrl)
                .filter(url -> !url.queryParameter("classifyIds").isEmpty()).findFirst().get();
        // Other strips send an empty classifyIds, so the filter above keeps only this list's
        // requests.
        assertEquals("1279,1617", first.queryParameter("classifyIds"));
        assertEquals("", first.queryParameter("classifyId"));
        loadMore(list);
        assertEquals("12", pages("classifyIds", "1279,1617"));
        // Ten plus three products, plus one footer row.
        assertEquals(13 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        idle();
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("商品1", text(item, R.id.tv_item_home_title));

        item.performClick();
        Intent details = next(home);
        assertEquals(GoodsDetailsActivity.class.getName(), screen(details));
        // The click passes the whole entity, here productId 1.
        assertEquals(1, ((HomeDataEntity) extra(details)).getProductId());
        // 满 10 条就再取下一页，直到空页为止
        app.on(PRODUCTS + "?page=3", "{\"code\":200,\"data\":{\"list\":[]}}");
        loadMore(list);
        // The B2B list fetched page 3 even after the short page 2; the empty page 3 ends paging,
        // so the second loadMore asks for nothing and the count stays at 14.
        loadMore(list);
        assertEquals("123", pages("classifyIds", "1279,1617"));
        assertEquals(13 + 1, list.getAdapter().getItemCount());
    }

    // 下一页没取到时已显示的商品留着，点“加载失败”重取同一页
    @Test
    public void failedPageKeepsItemsAndRetries() throws Exception {
        // A null answer makes the page 2 request fail.
        app.on(PRODUCTS + "?page=2", null);
        RecyclerView list = firstCategory("T1");
        loadMore(list);
        assertEquals(View.VISIBLE, list.getVisibility());
        app.on(PRODUCTS + "?page=2", page(11, 3));
        // Position 10 is the footer, right after the ten loaded items; clicking it after the
        // failure asks for page 2 again.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        idle();
        app.later(800);
        // Page 2 appears twice: the failed request and the retry.
        assertEquals("122", pages("classifyIds", "1279,1617"));
        assertEquals(13 + 1, list.getAdapter().getItemCount());
    }

    // B2C 分类的商品按页加载；点商品打开 B2C 商城页，带店铺、商品和规格
    @Test
    public void b2cProductsPageAndOpenMall() throws Exception {
        RecyclerView list = firstCategory("");
        loadMore(list);
        // B2C requests carry classifyId 101, the id from the getClassify answer.
        assertEquals("12", pages("classifyId", "101"));
        assertEquals(13 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        idle();

        // Row 1 is product 2, so the extras are shop 7, product 2 and sku 102, all passed as
        // strings.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent mall = next(home);
        assertEquals(B2CEntryActivity.class.getName(), screen(mall));
        assertEquals("7", mall.getStringExtra("shopId"));
        assertEquals("2", mall.getStringExtra("productId"));
        assertEquals("102", mall.getStringExtra("skuId"));
        // 第二页不满一页，不再请求
        loadMore(list);
        // Unlike the B2B list, a short page 2 ends B2C paging, so no page 3 is requested.
        assertEquals("12", pages("classifyId", "101"));
    }
}
