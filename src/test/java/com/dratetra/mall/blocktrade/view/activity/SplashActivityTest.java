/*
 * Walks SplashActivity through first-run consent and later-run session restore. Every activity a
 * test builds goes through open and is kept in started, so destroyAll tears them all down
 * afterwards. next asserts the class of the next activity a screen started and returns its intent,
 * which usually feeds the following open. First runs go from splash to the consent dialog,
 * possibly a second consent, then the guide. Later runs load the saved session into BaseApp, count
 * an ad down, and then open home or, after a versionCode change, the guide.
 */
package com.dratetra.mall.blocktrade.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.service.MyPushMsgService;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.login.TwoAgeetmentDialogActivity;
import com.dratetra.mall.blocktrade.view.activity.login.UserAgeetmentDialogActivity;
import com.dratetra.mall.common.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Controllers for every activity opened in a test, so each one is paused, stopped and
     * destroyed even when an assertion fails midway.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The BaseApp instance used as a Context for SPUtils and SharedPreferences; the tests read its
     * fields directly too.
     */
    private final Context app = BaseApp.getInstance();

    @After
    public void destroyAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its buttons can
        // be clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each expected start can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** First run, consent agreed: flag saved, SDK and push service started, splash goes on to the guide. */
    @Test
    public void firstRunAgreeGoesToGuide() {
        SplashActivity splash = open(SplashActivity.class, null);
        // The intent splash started is reused, so the dialog receives exactly what splash sent.
        UserAgeetmentDialogActivity consent = open(UserAgeetmentDialogActivity.class, next(splash, UserAgeetmentDialogActivity.class));

        consent.findViewById(R.id.btn_agree).performClick();

        // SP_IS_FIRST is read with default false, so only a real true write passes.
        assertTrue((boolean) SPUtils.get(app, "SP_IS_FIRST", false));
        // A non-null BaseApp.api shows that the setup behind agreeing has run.
        assertNotNull(BaseApp.api);
        assertEquals(MyPushMsgService.class.getName(), shadowOf(consent).getNextStartedService().getComponent().getClassName());
        assertTrue(consent.isFinishing());
        // The guide start is read from splash's shadow: splash, not the dialog, opens it.
        next(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** First run, consent refused: the second consent; refusing it too still goes on to the guide, unflagged. */
    @Test
    public void firstRunDisagreeShowsSecondConsent() {
        SplashActivity splash = open(SplashActivity.class, null);
        UserAgeetmentDialogActivity consent = open(UserAgeetmentDialogActivity.class, next(splash, UserAgeetmentDialogActivity.class));

        consent.findViewById(R.id.btn_disagree).performClick();
        TwoAgeetmentDialogActivity second = open(TwoAgeetmentDialogActivity.class, next(splash, TwoAgeetmentDialogActivity.class));
        // Splash stays alive while the second consent is showing.
        assertFalse(splash.isFinishing());

        second.findViewById(R.id.btn_disagree).performClick();
        // Read with default true, so only an explicit false write passes.
        assertFalse((boolean) SPUtils.get(app, "SP_IS_FIRST", true));
        assertNull(shadowOf(second).getNextStartedService());
        next(splash, GuideActivity.class);
    }

    /** The second consent's agree does what the first one's does. */
    @Test
    public void secondConsentAgreeFlagsAndStartsPush() {
        SplashActivity splash = open(SplashActivity.class, null);
        next(splash, UserAgeetmentDialogActivity.class);
        // Opened with no intent, which shows the second dialog needs no extras from splash.
        TwoAgeetmentDialogActivity second = open(TwoAgeetmentDialogActivity.class, null);

        second.findViewById(R.id.btn_agree).performClick();

        assertTrue((boolean) SPUtils.get(app, "SP_IS_FIRST", false));
        assertEquals(MyPushMsgService.class.getName(), shadowOf(second).getNextStartedService().getComponent().getClassName());
        next(splash, GuideActivity.class);
    }

    /**
     * Writes the state a previous logged-in run leaves behind: the consent flag, the area code and
     * the APP_LOGIN_INFO entries, with versionCode chosen by the caller. commit writes
     * synchronously, so splash sees the values when it is created.
     */
    private void savedSession(int versionCode) {
        SPUtils.put(app, "SP_IS_FIRST", true);
        SPUtils.put(app, "SP_IS_AREA", "BS-WY");
        app.getSharedPreferences("APP_LOGIN_INFO", Context.MODE_PRIVATE).edit().putString("Token", "t-1")
                .putString("userId", "u-1").putString("userPhone", "13800000000").putInt("buyerUserId", 42)
                .putInt("versionCode", versionCode).commit();
    }

    /** Later run: the saved session is loaded, the ad counts down from 3 and home opens after it. */
    @Test
    public void laterRunLoadsSessionAndCountsDownToHome() {
        savedSession(1);
        SplashActivity splash = open(SplashActivity.class, null);

        assertEquals("t-1", BaseApp.getInstance().Token);
        // The session is copied into BaseApp during creation, before any delay.
        assertEquals(42, BaseApp.getInstance().buyerUserId.intValue());
        assertEquals("BS-WY", BaseApp.getInstance().SHOP_AREA);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Three seconds in, the ad layout is visible and the label shows 3. Five seconds more
        // bring it to 0, and home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_show_ad).getVisibility());
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals("跳过广告3S", time.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过广告0S", time.getText().toString());
        next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** Tapping the countdown skips the ad; a new versionCode goes to the guide instead of home. */
    @Test
    public void skipAfterUpdateGoesToGuide() {
        // versionCode 0 differs from the installed 1, which sends this run to the guide instead of
        // home.
        savedSession(0);
        SplashActivity splash = open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Tapping the countdown label skips the rest of the ad.
        splash.findViewById(R.id.tv_time).performClick();

        next(splash, GuideActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Idling past the countdown's end starts no second screen, so the skip also stopped the
        // timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
