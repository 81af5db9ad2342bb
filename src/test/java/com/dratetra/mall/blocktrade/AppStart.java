/*
 * Drives the app's first-run path from one JUnit method. start() brings up StandInBackend and sets
 * RetrofitPresenter.SERVER_PROPERTY to its URL. It then builds each activity from the intent the
 * previous screen started: splash, consent, every guide page, then home. After each screen, show()
 * prints the visible texts through print() and tries to save a picture. settle() alternates
 * main-looper idling with short sleeps so that answers from the backend get delivered and drawn.
 * The backend is stopped in a finally block whatever happens on the screens.
 */
package com.dratetra.mall.blocktrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.view.activity.GuideActivity;
import com.dratetra.mall.blocktrade.view.activity.SplashActivity;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.activity.login.UserAgeetmentDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.StandInBackend;

/**
 * The start of the app, not a test (surefire's default run leaves it out):
 * starts the stand-in backend, points the app at it (blocktrade.server), launches SplashActivity under Robolectric,
 * agrees to the first-run consent, walks the guide to HomeActivity, and prints what each screen shows
 * (a PNG of each screen goes to target/start/ where native graphics run).
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInBackend backend = new StandInBackend();
        backend.start(0);
        // The property has to be set before the first activity is built, because
        // RetrofitPresenter.baseUrl consults it whenever an API is created.
        System.setProperty(RetrofitPresenter.SERVER_PROPERTY, backend.url());
        // The finally block stops the backend even when building or clicking a screen throws.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
            show("SplashActivity", splash);

            // Each screen is built from the intent queued by the one before, so any extras the app
            // put on it reach the next activity.
            Intent next = shadowOf(splash).getNextStartedActivity();
            UserAgeetmentDialogActivity consent = Robolectric.buildActivity(UserAgeetmentDialogActivity.class, next)
                    .setup().visible().get();
            show("UserAgeetmentDialogActivity", consent);
            System.out.println("-> 同意");
            consent.findViewById(R.id.btn_agree).performClick();

            // This is read after the agree click, so the intent queued next is the one that leads
            // to GuideActivity, taken through splash's shadow just like the consent intent.
            next = shadowOf(splash).getNextStartedActivity();
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().visible().get();
            ViewPager pager = guide.findViewById(R.id.viewPager);
            // With false, setCurrentItem switches page without a smooth scroll. settle(5) then
            // gives the page about half a second before its snapshot.
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                settle(5);
                show("GuideActivity page " + (page + 1), guide);
            }
            System.out.println("-> 立即体验");
            guide.findViewById(R.id.btn_goto).performClick();

            next = shadowOf(guide).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
            // Forty rounds of 100 ms give the home screen about four seconds for its backend
            // answers to arrive and render before printing.
            settle(40);
            show("HomeActivity", home);
        } finally {
            backend.stop();
        }
    }

    /** Lets the answers of the stand-in backend arrive and the main looper run them. */
    private static void settle(int rounds) throws InterruptedException {
        // Each round idles the main looper, then sleeps so other threads can post results. The
        // closing idle runs whatever was posted during the last sleep, so settle(5) waits about
        // 0.5 s and idles six times.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, Activity activity) {
        System.out.println("==== " + name);
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        try {
            // Bitmap.createBitmap rejects a width or height of zero, so a root that was never laid
            // out is drawn as a 1x1 image instead of throwing.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            // Spaces become underscores, so "GuideActivity page 2" is saved as
            // GuideActivity_page_2.png.
            File png = new File(dir, name.replace(' ', '_') + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (" + png + ")");
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    /** Prints the texts of the visible views, indented by depth. */
    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            // An empty EditText prints its hint in brackets instead, so a hint Phone shows as
            // [Phone].
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                // Line breaks become spaces so that each view prints on a single line.
                System.out.println(indent + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent grows by one space only under groups with several children. Chains of
                // single-child wrappers below the decor view therefore do not push text to the
                // right.
                print(group.getChildAt(i), indent + (group.getChildCount() > 1 ? " " : ""));
            }
        }
    }
}
