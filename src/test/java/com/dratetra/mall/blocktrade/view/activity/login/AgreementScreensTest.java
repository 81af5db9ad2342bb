/*
 * Checks the agreement screens. UserProtocolActivity picks its title and page from an int code.
 * The agreement prompt links both documents and, when the user agrees, ticks the box on a login
 * screen opened first so that screen exists to be updated.
 */
package com.dratetra.mall.blocktrade.view.activity.login;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementScreensTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Joins the title text and the web view's last loaded URL with a space, so one assertion
     * checks both.
     */
    private String shownUrl(int code) throws Exception {
        UserProtocolActivity page = app.openWith(UserProtocolActivity.class, code);
        return text(page, R.id.tv_title) + " " + shadowOf(page.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The int code picks the agreement page and its title; 13 is the privacy policy the privacy links open. */
    @Test
    public void protocolPageByCode() throws Exception {
        String user = RuntimeEnvironment.getApplication().getString(R.string.me_user_protocol);
        // Code 11's title comes from the me_user_protocol string resource; 12 and 13 have fixed
        // titles.
        assertEquals(user + " http://app.shop-portal.example/apk/protocol/PlatformUserRegistrationAgreement.html", shownUrl(11));
        assertEquals("账期支付用户服务协议 http://app.shop-portal.example/apk/protocol/billAgreement.html", shownUrl(12));
        assertEquals("隐私政策 https://www.shop-portal.example/static/legal/PrivacyPolicy.html", shownUrl(13));
    }

    /** The prompt links the two documents, and agreeing ticks the login screen's agreement box. */
    @Test
    public void agreeTicksLoginBox() throws Exception {
        LoginOtherActivity login = app.openWith(LoginOtherActivity.class, 0);
        TickAgeeDialogActivity prompt = app.openWith(TickAgeeDialogActivity.class, 1);

        TextView text = prompt.findViewById(R.id.tv_concont);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order: the registration agreement, then the privacy
        // policy.
        assertEquals(2, links.length);
        assertEquals("《用户注册协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
        // Clicking the privacy link starts UserProtocolActivity with code 13, the same page
        // checked in the test above.
        links[1].onClick(text);
        assertEquals("UserProtocolActivity 13", started(prompt));

        prompt.findViewById(R.id.btn_agree).performClick();

        // Agreeing closes the prompt and switches the login box image to ic_select.
        assertTrue(prompt.isFinishing());
        ImageView box = login.findViewById(R.id.img_user_agree);
        assertEquals(R.mipmap.ic_select, shadowOf(box.getDrawable()).getCreatedFromResId());
    }
}
