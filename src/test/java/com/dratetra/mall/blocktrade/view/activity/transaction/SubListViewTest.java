/*
 * Checks SubListView, a category block whose header TextView shows the category name and whose
 * other children are one row per sub-category. The test builds the block by hand in a bare
 * Activity and feeds it parsed JSON plus a callback that records every child list reported. It
 * then drives expand, row clicks and collapse in that order, because rows are only shown, selected
 * and reported once the block is expanded.
 */
package com.dratetra.mall.blocktrade.view.activity.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.goods.CategoryEntity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 分类块：标题 + 子分类行；展开时选中第一行，点未选中的行选中它并报出它的下级分类，收起时隐藏各行
 */
@RunWith(RobolectricTestRunner.class)
public class SubListViewTest {
    @Rule
    public final AppRule app = new AppRule(); // 同意隐私政策后初始化过 SDK

    @Test
    public void expandSelectAndCollapse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubListView block = new SubListView(activity, null);
        TextView header = new TextView(activity);
        // The header carries tv_name and is added before setData, so it stays child 0 and the two
        // sub-category rows land at indexes 1 and 2.
        header.setId(R.id.tv_name);
        block.addView(header);
        activity.setContentView(block);
        CategoryEntity data = new Gson().fromJson("{\"categoryName\":\"建材\",\"childs\":["
                + "{\"categoryName\":\"水泥\",\"childs\":[{\"categoryName\":\"P.O42.5\"}]},"
                + "{\"categoryName\":\"钢材\",\"childs\":[{\"categoryName\":\"螺纹钢\"},{\"categoryName\":\"线材\"}]}]}", CategoryEntity.class);
        List<List<? extends CategoryEntity>> picked = new ArrayList<>();
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE; each call
        // appends the children of the row just selected.
        block.setData(data, childs -> {
            picked.add(childs);
            return Unit.INSTANCE;
        });
        assertEquals("建材", header.getText().toString());
        assertEquals(3, block.getChildCount());
        assertEquals("钢材", ((TextView) block.getChildAt(2)).getText().toString());
        // Before expand the rows already exist but are hidden.
        assertEquals(View.GONE, block.getChildAt(1).getVisibility());

        block.expand();
        assertEquals(View.VISIBLE, block.getChildAt(2).getVisibility());
        assertTrue(block.getChildAt(1).isSelected());
        // Expanding selects row 1 and reports its single child at once.
        assertEquals("P.O42.5", picked.get(0).get(0).getCategoryName());
        block.getChildAt(2).performClick();
        // The second click lands on a row that is already selected and reports nothing, so there
        // are two entries in all, the second holding row 2's two children.
        block.getChildAt(2).performClick();
        assertEquals(2, picked.size());
        assertEquals(2, picked.get(1).size());
        assertFalse(block.getChildAt(1).isSelected());

        block.collapse();
        assertEquals(View.GONE, block.getChildAt(2).getVisibility());
        assertFalse(block.getChildAt(2).isSelected());
    }
}
