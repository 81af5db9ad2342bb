/*
 * Runs GuideActivity under AppRule and follows the guide from creation to leaving it. The test
 * checks several things in order: the pager holds three pages, and creating the guide stores the
 * installed versionCode under APP_LOGIN_INFO. The go button starts off-screen below and slides in
 * on the last page. Clicking it opens HomeActivity and finishes the guide.
 */
package com.dratetra.mall.blocktrade.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Rule
    public final AppRule app = new AppRule(); // the guide follows the consent, which starts the SDKs

    /** Three pages, the last brings the go button in; go opens home; the installed versionCode is stored. */
    @Test
    public void lastPageGoesHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View go = guide.findViewById(R.id.btn_goto);
        assertEquals(3, pager.getAdapter().getCount());
        // A value of 1 here matches the versionCode that SplashActivityTest saves to make a later
        // run go straight home.
        assertEquals(1, guide.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE).getInt("versionCode", 0));
        // A positive translationY means the button starts pushed below its resting place.
        assertTrue(go.getTranslationY() > 0);

        pager.setCurrentItem(2);
        // Idling the main looper lets the page-change callback and its animation finish, so
        // translationY can reach 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, go.getTranslationY(), 0.01f);

        go.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
