package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * F4 轮播指示条：每页一格，当前页的格子用主色，超出页数的位置不理会
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerIndicatorViewTest {

    @Test
    public void oneSlotPerPageWithTheCurrentFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerIndicatorView indicator = new BannerIndicatorView(activity, null);
        indicator.setItemCount(4);
        indicator.setCurrentPosition(2);
        indicator.setCurrentPosition(7);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = indicator.getMeasuredWidth();
        int height = indicator.getMeasuredHeight();
        assertTrue(width > 0 && height > 0);
        indicator.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        int slot = width / 4;
        assertEquals(Color.parseColor("#E5E5E5"), bitmap.getPixel(slot / 2, height / 2));
        assertEquals(Color.parseColor("#1449CE"), bitmap.getPixel(2 * slot + slot / 2, height / 2));
        assertEquals(Color.parseColor("#E5E5E5"), bitmap.getPixel(3 * slot + slot / 2, height / 2));
    }
}
