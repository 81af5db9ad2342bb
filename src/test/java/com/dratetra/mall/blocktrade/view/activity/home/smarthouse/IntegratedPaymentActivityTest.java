/*
 * Tests IntegratedPaymentActivity opened from the Mine fragment and from the app center's
 * education entry, then its JavaScript bridge: token and area, navigation, location, launching
 * other apps, saving a code image and downloading a file to share. setUp stubs the enterprise
 * confirm reply and a 300,000-byte file before logging in, so every test starts signed in with
 * both replies in place. Bridge calls go through AppRule's call, and results are read back from
 * started intents, toasts, the content resolver and shared preferences.
 */
package com.dratetra.mall.blocktrade.view.activity.home.smarthouse;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.view.activity.home.AppCenterActivity;
import com.dratetra.mall.blocktrade.view.fragment.MineFragment;
import com.dratetra.mall.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class IntegratedPaymentActivityTest {
    @Rule
    public final AppRule app = new AppRule();
    private BaseApp user;

    @Before
    public void setUp() {
        // 企业认证确认通过；可下载的文件
        app.on("/platform-uc/api/Mgr/Enterprise/enterpriseConfirm", "{\"code\":200,\"data\":{}}")
                .file("/files/ok.doc", new Buffer().write(new byte[300_000]));
        user = login();
    }

    private IntegratedPaymentActivity fromAppCenter() throws Exception {
        // Opens the app center, then the page launched by its tv_main_jiaoyu entry.
        return app.open(app.open(AppCenterActivity.class, null), R.id.tv_main_jiaoyu, IntegratedPaymentActivity.class);
    }

    // “我的”页的集成收款码、“更多”页的教育入口，按序号打开各自的页面
    @Test
    public void indexPicksThePage() throws Exception {
        AppCompatActivity host = app.open(AppCompatActivity.class, null);
        // commitNow adds MineFragment synchronously so its view exists before the click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        host.findViewById(R.id.tv_me_aggregated_payment).performClick();
        // The launch is not immediate, so the test waits for the started intent before opening it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("https://h5charge-ent.shop.example/", url(app.open(host, IntegratedPaymentActivity.class)));
        user.latitude = 25.1;
        user.longitude = 99.2;
        String edu = url(fromAppCenter());
        // As in the loan URL, only the prefix before &rand= is compared.
        assertEquals("https://h5common.shop.example/pages/edu/index?userId=u-7&token=tk-1&domain=DOMAIN_ID_PLACEHOLDER&"
                + screenQuery() + "&buyerUserId=42&device=Android&latitude=25.1&longitude=99.2&jumpType=2",
                edu.substring(0, edu.indexOf("&rand=")));
    }

    // 页面取令牌和地区、切换地区、跳转其他页面、要一次定位；启动别的应用（没有启动页的不开，没装的经 https 下载）；
    // 别的站点的页面拿不到令牌，也不能启动应用
    @Test
    public void bridgeAnswersThePage() throws Exception {
        IntegratedPaymentActivity page = fromAppCenter();
        // Here userId carries 42, the buyer id, unlike WebloadActivity where it is u-7.
        assertEquals("{\"token\":\"tk-1\",\"domain\":\"144b2847e9af42568be377124d946389\",\"userId\":42}", call(page, "getToken"));

        // getArea answers both the name and the code for the stored area code.
        user.SHOP_AREA = "BS-LJ";
        assertEquals("{\"area\":\"潞江镇\",\"areaCode\":\"BS-LJ\"}", call(page, "getArea"));
        // setArea writes the code to the app field and the SP_IS_AREA preference, and app.posted
        // sees SP_IS_AREA.
        call(page, "setArea", "瓦窑镇", "BS-WY");
        assertEquals("BS-WY", user.SHOP_AREA);
        assertEquals("BS-WY", SPUtils.get(page, "SP_IS_AREA", ""));
        assertTrue(app.posted("SP_IS_AREA"));

        call(page, "jumpZhaocai");
        // jumpZhaocai opens WebloadActivity with 1.
        assertEquals("WebloadActivity 1", started(page));

        android.location.LocationManager gps = gps();
        call(page, "getGEOLocation");
        // A one-shot location request answers through onGEOInfoCallback on this page.
        fix(gps, 48.8566, 2.3522, () -> String.valueOf(lastJs(page)).startsWith("onGEOInfoCallback"));
        assertEquals("onGEOInfoCallback('{\"latitude\":48.8566,\"longitude\":2.3522}')", lastJs(page));

        // The activity is finishing after this, but the bridge calls below still run against it.
        call(page, "finishPage");
        assertTrue(page.isFinishing());

        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        shadowOf(page.getPackageManager()).installPackage(tool);
        // The installed package has no launch activity, so nothing is started.
        call(page, "jumpStartAPP", "com.example.tool", "");
        assertNull(next(page));
        // A package that is not installed leads, after confirm, to the https download link.
        call(page, "jumpStartAPP", "com.example.none", "");
        confirm();
        assertEquals("https://downloads.example/APP/android.apk", next(page).getDataString());
        // After moving to another site, getToken answers an empty object and jumpStartAPP starts
        // nothing, even with a class name given.
        webView(page).loadUrl("https://other.example/");
        assertEquals("{}", call(page, "getToken"));
        call(page, "jumpStartAPP", "com.example.tool", "com.example.tool.Main");
        assertNull(next(page));
    }

    // 页面的“下载码图片”把码的文字生成二维码图片存进相册
    @Test
    public void codeImageIsSavedToTheAlbum() throws Exception {
        IntegratedPaymentActivity page = fromAppCenter();
        // The code text becomes a JPEG inserted into the external images collection, followed by
        // the saved toast.
        call(page, "downloadCodeImg", "https://pay.example/code/7");
        assertEquals("图片已保存到相册", toast());
        ShadowContentResolver.InsertStatement saved = shadowOf(page.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    // 下载参数检查；下载中不报失败，完成后经 FileProvider 分享文件；失败只报一次
    @Test
    public void downloadSharesTheFile() throws Exception {
        IntegratedPaymentActivity page = fromAppCenter();
        // "undefined" as the URL and a name containing ../ both fail the parameter check.
        call(page, "downloadFile", "undefined", "a.doc");
        assertEquals("下载参数错误!", toast());
        call(page, "downloadFile", app.url("/files/ok.doc"), "../ok.doc");
        assertEquals("下载参数错误!", toast());

        // Reset so the toast count covers only this download.
        ShadowToast.reset();
        call(page, "downloadFile", app.url("/files/ok.doc"), "ok.doc");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("ok.doc 下载完成", toast());
        // Exactly one toast, so nothing reported failure while the download ran.
        assertEquals(1, ShadowToast.shownToastCount());
        // The started intent carries the SEND intent in EXTRA_INTENT, so it is read from there.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/msword", send.getType());
        // The stream URI uses the fileprovider authority and the download path.
        assertEquals(Uri.parse("content://com.dratetra.mall.blocktrade.fileprovider/download/ok.doc"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        ShadowToast.reset();
        call(page, "downloadFile", app.url("/files/gone.doc"), "gone.doc");
        // gone.doc has no handler, so the download fails; the test waits for the first toast.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("gone.doc 下载失败", toast());
        assertFalse(shadowOf(page).getNextStartedActivity() != null);
        // One failure toast only, and no share was started.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
