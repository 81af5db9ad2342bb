package com.dratetra.mall.blocktrade.view.mydialog;

import static com.dratetra.mall.blocktrade.AppRule.idle;
import static com.dratetra.mall.blocktrade.AppRule.screen;
import static com.dratetra.mall.blocktrade.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.home.GoodsDetailsMoreEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopTelphoneEntity;
import com.dratetra.mall.blocktrade.view.activity.mine.PaymentResultsActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * F4 底部弹窗：商品客服（电话、微信）、店铺客服电话、还款；宿主页面由本测试提供
 */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogsTest {
    @Rule
    public final AppRule app = new AppRule();
    private AppCompatActivity host;

    @Before
    public void open() throws Exception {
        host = app.open(AppCompatActivity.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
    }

    private View show(BaseBottomSheetDialog dialog) throws InterruptedException {
        dialog.showDialog(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        idle();
    }

    @Test
    public void goodsServiceCallsOrCopiesWeChat() throws Exception {
        GoodsDetailsMoreEntity more = new GoodsDetailsMoreEntity();
        more.servicePhone = "13800001111";
        more.serviceWechat = "baoshan_mall";
        GoodsBottomCallDialog dialog = new GoodsBottomCallDialog();
        dialog.setData(more);
        View sheet = show(dialog);
        assertEquals("13800001111", text(sheet, R.id.tv_menu_telphone));
        click(sheet.findViewById(R.id.cv_wetch));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("baoshan_mall", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isAdded());
        // 打电话：号码交给订阅者拨打
        click(show(dialog).findViewById(R.id.cv_telphone));
        assertEquals("REQUEST_TEL_GoodsBottom 13800001111", app.events.get(0).getMessage() + " " + app.events.get(0).getTel());
    }

    @Test
    public void shopServiceListsAndDialsItsNumbers() throws Exception {
        ShopBottomCallDialog dialog = new ShopBottomCallDialog();
        dialog.setData(new Gson().fromJson("{\"phoneNum1\":\"13800002222\",\"phoneNum2\":\"\"}", ShopTelphoneEntity.class));
        RecyclerView list = show(dialog).findViewById(R.id.rv_menu_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("拨打 13800002222", text(row, R.id.tv_menu_text) + " " + text(row, R.id.tv_menu_telphone));
        click(row);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " 13800002222", call.getAction() + " " + call.getData().getSchemeSpecificPart().trim());
        click(dialog.getView().findViewById(R.id.tv_menu_cancel));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void repaymentOpensResultsAndCloses() throws Exception {
        RepaymentDialog dialog = new RepaymentDialog();
        View sheet = show(dialog);
        sheet.findViewById(R.id.tv_repayment).performClick();
        assertEquals(PaymentResultsActivity.class.getName(), screen(shadowOf(host).getNextStartedActivity()));
        click(sheet.findViewById(R.id.iv_repayment_close));
        assertFalse(dialog.isAdded());
    }
}
