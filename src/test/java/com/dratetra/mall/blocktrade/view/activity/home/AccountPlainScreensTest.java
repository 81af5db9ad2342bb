/*
 * A single test walks several simple screens in turn and checks what each shows on start and how
 * its buttons react. It covers nickname editing, the about screen's video, an empty publish
 * screen, a search screen opened with argument 2, and TestActivity with its tag flow layout and
 * paged grid. The shared user record in BaseApp is set before the nickname screen opens, because
 * that screen shows the name from it on start. dots turns the page indicator images into drawable
 * resource names, so the paging state can be compared as one string.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserInfoEntity;
import com.dratetra.mall.blocktrade.view.activity.TestActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.ChangeNicknameActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.stream.Collectors;

/**
 * 账号区的简单页面，照原样：改用户名、关于我们（视频）、发项目空页、通用搜索、测试页（标签多选、翻页圆点）。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPlainScreensTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void screensWorkAsWritten() throws Exception {
        // This must be set before open, because the name field is filled from this record when the
        // screen is created.
        BaseApp.getInstance().userInfoEntity = new Gson().fromJson("{\"name\":\"张三\"}", UserInfoEntity.class);
        ChangeNicknameActivity nickname = app.open(ChangeNicknameActivity.class, null);
        assertEquals("修改用户名", text(nickname, R.id.tv_title));
        assertEquals("张三", text(nickname, R.id.et_me_name));
        // The right button shows only an alert and leaves the screen open.
        nickname.findViewById(R.id.tv_right).performClick();
        assertEquals("开发中", alert());

        AboutCompanyActivity about = app.open(AboutCompanyActivity.class, null);
        ShadowVideoView video = shadowOf((VideoView) about.findViewById(R.id.vv_us_medio));
        // On open the video has an .mp4 URI and is already in the START state. The back arrow
        // finishes the screen.
        assertTrue(video.getVideoURIString().endsWith(".mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        about.findViewById(R.id.iv_left).performClick();
        assertTrue(about.isFinishing());

        EmptyJurisdictionActivity empty = app.open(EmptyJurisdictionActivity.class, null);
        assertEquals("发项目", text(empty, R.id.tv_title));
        empty.findViewById(R.id.iv_left).performClick();
        assertTrue(empty.isFinishing());

        // Argument 2 selects the waybill-search variant, which sets both the title and the input
        // hint.
        CommonSearchActivity search = app.openWith(CommonSearchActivity.class, 2);
        assertEquals("运单查询", text(search, R.id.tv_title));
        EditText input = search.findViewById(R.id.et_search);
        assertEquals("复制运单号/输入运单号进行查找", input.getHint().toString());
        // Enter is sent as a key-up event. With an empty input the only result is the prompt
        // toast.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", toast());
        input.setText("SF1234");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Any non-empty query shows the empty-result panel with the waybill not-found message.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_walk_search_null).getVisibility());
        assertEquals("暂未查询到该运单信息~", text(search, R.id.tv_common_des));
        // Cancel clears the input and hides the panel again.
        search.findViewById(R.id.btn_cancel).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.ll_walk_search_null).getVisibility());

        TestActivity test = app.open(TestActivity.class, null);
        ViewGroup tags = test.findViewById(R.id.id_flowlayout);
        // There are 24 tags, and the label of the last one, at index 23, marks the end of the
        // list.
        assertEquals(24, tags.getChildCount());
        assertEquals("Button ImageView", ((TextView) tags.getChildAt(23)).getText().toString());
        // Each tap toggles the selection, so a second tap on the same tag clears it.
        tags.getChildAt(3).performClick();
        assertTrue(tags.getChildAt(3).isSelected());
        tags.getChildAt(3).performClick();
        assertFalse(tags.getChildAt(3).isSelected());
        // 网格翻页的圆点：当前页实心，其余空心，翻页后跟着换
        assertEquals("[point_focused, point_unfocused]", dots(test));
        ((ViewPager) test.findViewById(R.id.grid_viewpager)).setCurrentItem(1);
        // idle lets the page-change callback swap the dots before they are read again.
        idle();
        assertEquals("[point_unfocused, point_focused]", dots(test));
    }

    /**
     * Each indicator ImageView maps to its drawable's resource entry name, or "-" if it is not
     * shown. For example, [point_focused, point_unfocused] means two pages with the first one
     * current.
     */
    private static String dots(TestActivity test) {
        return views(test.findViewById(R.id.indicator_container), ImageView.class).stream()
                .map(d -> d.isShown() ? test.getResources().getResourceEntryName(shadowOf(d.getDrawable()).getCreatedFromResId()) : "-")
                .collect(Collectors.toList()).toString();
    }
}
