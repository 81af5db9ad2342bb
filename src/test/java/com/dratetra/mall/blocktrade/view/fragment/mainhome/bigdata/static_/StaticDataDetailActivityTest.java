/*
 * Tests `StaticDataDetailActivity`, opened with a category tree node parsed from JSON. The screen
 * requests a data table for the first leaf: a child's first segment when it has segments,
 * otherwise the child itself, and the chosen year. Picking a year reloads the tree for that year
 * and requests again. Each request body is read back through `sent` to check its `typeId/yearNum`.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.bigdata.TreeNodeEty;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 静态数据详情：静态数据列表点开的分类节点（extra "data"）按子分类、分段取数据表
 */
@RunWith(RobolectricTestRunner.class)
public class StaticDataDetailActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    private static final String LIST = "/staticData/getDataList";
    /**
     * `%s` fills the single data cell, so each test can tell which reply a table was built from,
     * such as "100" or "205".
     */
    private static final String TABLE = "{\"code\":200,\"data\":{\"headers\":[\"年份\",\"人数\"],\"rows\":[[\"2020\",\"%s\"]]}}";
    // 子分类 户籍 有两个分段，流动 没有
    private static final String NODE = "{\"id\":\"7\",\"title\":\"人口普查\",\"children\":["
            + "{\"id\":\"71\",\"title\":\"户籍\",\"children\":[{\"id\":\"711\",\"title\":\"男\",\"children\":[]},{\"id\":\"712\",\"title\":\"女\",\"children\":[]}]},"
            + "{\"id\":\"72\",\"title\":\"流动\",\"children\":[]}]}";

    /**
     * The parsed node is passed as the `data` extra, as the list screen would pass it.
     */
    private StaticDataDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaticDataDetailActivity.class);
        return app.open(StaticDataDetailActivity.class, intent.putExtra("data", new Gson().fromJson(NODE, TreeNodeEty.class)));
    }

    /** 第 n 个取表请求的 typeId / yearNum */
    private String sent(int n) throws Exception {
        // Waits for the n-th request to the list path, so the count is cumulative across the test:
        // 1, 2, 3.
        JSONObject body = new JSONObject(body(app.await(LIST, n)));
        return body.getString("typeId") + "/" + body.getString("yearNum");
    }

    @Test
    public void node_showsTheTableOfEachChildAndSegment() throws Exception {
        app.on(LIST, String.format(TABLE, "100"));
        StaticDataDetailActivity screen = open();
        View table = screen.findViewById(R.id.tableView);
        assertEquals("人口普查", text(screen, R.id.tv_title));

        // 第一个子分类有两个分段：出分段条，取第一段
        assertEquals("711/2020", sent(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabView).getVisibility());
        assertNotNull(find(table, "人数"));
        assertNotNull(find(table, "100"));

        // 点在分段上（文字所在的选项卡）
        ((View) find(screen.findViewById(R.id.tabView), "女").getParent()).performClick();
        assertEquals("712/2020", sent(2));

        // 没有分段的子分类取自己；非 200 的答复不换表
        app.on(LIST, "{\"code\":500,\"msg\":\"失败\"}");
        find(screen.findViewById(R.id.segmentationView), "流动").performClick();
        assertEquals("72/2020", sent(3));
        // "流动" has no segments, so it requests its own id 72 and hides the segment bar.
        assertEquals(View.GONE, screen.findViewById(R.id.tabView).getVisibility());
        assertNotNull(find(table, "100"));
    }

    @Test
    public void yearChange_reloadsTheNodeOfThatYear() throws Exception {
        app.on(LIST, String.format(TABLE, "100"));
        // The tree for the new year has one child, "常住" (73), with no segments.
        app.on("/staticData/getAllType", "{\"code\":200,\"data\":[{\"id\":\"7\",\"title\":\"人口普查\",\"children\":[{\"id\":\"73\",\"title\":\"常住\",\"children\":[]}]}]}");
        StaticDataDetailActivity screen = open();
        assertEquals("711/2020", sent(1));

        app.on(LIST, String.format(TABLE, "205"));
        screen.findViewById(R.id.tv_picker_value).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView years = (ListView) popup.getContentView();
        // The second year in the list is 2021, as the next assertions show.
        years.performItemClick(null, 1, 1);
        idle();

        // The year goes to the type request as the `yearNum` query parameter.
        assertEquals("2021", app.await("/staticData/getAllType", 1).getRequestUrl().queryParameter("yearNum"));
        // After the reload the first leaf of the new tree, 73, is requested for 2021, and the old
        // child "户籍" is gone.
        assertEquals("73/2021", sent(2));
        assertNotNull(find(screen.findViewById(R.id.segmentationView), "常住"));
        assertNull(find(screen.findViewById(R.id.segmentationView), "户籍"));
        assertNotNull(find(screen.findViewById(R.id.tableView), "205"));
    }
}
