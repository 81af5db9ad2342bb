/*
 * Checks that `MyHorizontalScrollView` passes each scroll to its listener as new and old offsets.
 * The view is measured and laid out by hand inside a real activity so that a scroll range exists.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 横向滚动：滚动时把新旧位置报给监听
 */
@RunWith(RobolectricTestRunner.class)
public class MyHorizontalScrollViewTest {

    @Test
    public void scrollReportsNewAndOldOffsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyHorizontalScrollView scroll = new MyHorizontalScrollView(activity, null);
        View content = new View(activity);
        // A 2000 px wide child in a 300 px wide view leaves room to scroll up to 1700 px, so 150
        // and 400 are not clamped.
        content.setMinimumWidth(2000);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
        activity.setContentView(scroll, new ViewGroup.LayoutParams(300, 100));
        // Measures and lays out explicitly so the scroll range is known before `scrollTo`; without
        // this the offsets could stay at 0.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 300, 100);
        List<String> seen = new ArrayList<>();
        // The listener is a Kotlin function with four ints, so the Java lambda must return
        // `Unit.INSTANCE`.
        scroll.setOnScrollChangeListener((l, t, oldl, oldt) -> {
            seen.add(l + "," + t + "<-" + oldl + "," + oldt);
            return Unit.INSTANCE;
        });
        scroll.scrollTo(150, 0);
        scroll.scrollTo(400, 0);
        // Each report pairs the new offset with the previous one: (150 from 0), then (400 from
        // 150).
        assertEquals("[150,0<-0,0, 400,0<-150,0]", seen.toString());
    }
}
