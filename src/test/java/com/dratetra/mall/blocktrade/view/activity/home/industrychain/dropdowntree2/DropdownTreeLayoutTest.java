/*
 * Builds a DropdownTreeLayout in a bare activity and fills it from JSON with two roots, one with a
 * child and one without. Each root becomes one child block, only the root with children shows a
 * visible expand indicator, and clicking the title toggles the child container. The more listener
 * records title@level, so the final list shows both the click order and each node's depth.
 */
package com.dratetra.mall.blocktrade.view.activity.home.industrychain.dropdowntree2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.industrychain.SelectTreeNodeEty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 下拉树：每个根节点一块，点标题展开/收起下级，点"更多"报出节点和层级
 */
@RunWith(RobolectricTestRunner.class)
public class DropdownTreeLayoutTest {
    @Rule
    public final AppRule app = new AppRule(); // 同意隐私政策后初始化过 SDK

    @Test
    public void nodesExpandAndReportMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropdownTreeLayout tree = new DropdownTreeLayout(activity, null);
        activity.setContentView(tree);
        List<String> more = new ArrayList<>();
        // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
        tree.setOnMoreClickListener((node, level) -> {
            more.add(node.getTitle() + "@" + level);
            return Unit.INSTANCE;
        });
        // The first root has one child, the second has none.
        List<SelectTreeNodeEty> roots = new Gson().fromJson("[{\"title\":\"水泥产业\",\"children\":[{\"title\":\"熟料\"}]},{\"title\":\"物流\"}]",
                new TypeToken<List<SelectTreeNodeEty>>() {}.getType());
        tree.setData(roots);
        assertEquals(2, tree.getChildCount());
        // Each block holds its DropdownItemView as child 0.
        DropdownItemView first = (DropdownItemView) ((ViewGroup) tree.getChildAt(0)).getChildAt(0);
        DropdownItemView second = (DropdownItemView) ((ViewGroup) tree.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_indicator).getVisibility());
        // The leaf root keeps its indicator INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_indicator).getVisibility());

        ViewGroup children = first.findViewById(R.id.childContainer);
        // Children start collapsed.
        assertEquals(View.GONE, children.getVisibility());
        TextView title = first.findViewById(R.id.tv_title);
        assertEquals("水泥产业", title.getText().toString());
        title.performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        // The child reports level 1 and the root level 0, listed in click order.
        children.getChildAt(0).findViewById(R.id.btn_more).performClick();
        first.findViewById(R.id.btn_more).performClick();
        assertEquals("[熟料@1, 水泥产业@0]", more.toString());
        // A second click on the title collapses the children again.
        title.performClick();
        assertEquals(View.GONE, children.getVisibility());
    }
}
