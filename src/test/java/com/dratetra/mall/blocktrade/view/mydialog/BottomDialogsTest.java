package com.dratetra.mall.blocktrade.view.mydialog;

import static com.dratetra.mall.blocktrade.ShopTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.GoodsDetailsMoreEntity;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopTelphoneEntity;
import com.dratetra.mall.blocktrade.view.activity.mine.PaymentResultsActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * F4 底部弹窗：商品客服（电话、微信）、店铺客服电话、还款；宿主页面由本测试提供
 */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogsTest {
    private AppCompatActivity host;
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private View show(BaseBottomSheetDialog dialog) throws InterruptedException {
        dialog.showDialog(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    @Test
    public void goodsServiceCallsOrCopiesWeChat() throws Exception {
        GoodsDetailsMoreEntity more = new GoodsDetailsMoreEntity();
        more.servicePhone = "13800001111";
        more.serviceWechat = "baoshan_mall";
        GoodsBottomCallDialog dialog = new GoodsBottomCallDialog();
        dialog.setData(more);
        View sheet = show(dialog);
        assertEquals("13800001111", ((TextView) sheet.findViewById(R.id.tv_menu_telphone)).getText().toString());
        sheet.findViewById(R.id.cv_wetch).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("baoshan_mall", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isAdded());

        // 打电话：号码交给订阅者拨打
        sheet = show(dialog);
        sheet.findViewById(R.id.cv_telphone).performClick();
        idle();
        assertEquals("REQUEST_TEL_GoodsBottom", events.get(0).getMessage());
        assertEquals("13800001111", events.get(0).getTel());
    }

    @Test
    public void shopServiceListsAndDialsItsNumbers() throws Exception {
        ShopTelphoneEntity phones = new Gson().fromJson("{\"phoneNum1\":\"13800002222\",\"phoneNum2\":\"\"}", ShopTelphoneEntity.class);
        ShopBottomCallDialog dialog = new ShopBottomCallDialog();
        dialog.setData(phones);
        RecyclerView list = show(dialog).findViewById(R.id.rv_menu_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("拨打", ((TextView) row.findViewById(R.id.tv_menu_text)).getText().toString());
        assertEquals("13800002222", ((TextView) row.findViewById(R.id.tv_menu_telphone)).getText().toString());
        row.performClick();
        idle();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString(), call.getData().getSchemeSpecificPart().trim().equals("13800002222"));
        dialog.getView().findViewById(R.id.tv_menu_cancel).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void repaymentOpensResultsAndCloses() throws Exception {
        RepaymentDialog dialog = new RepaymentDialog();
        View sheet = show(dialog);
        sheet.findViewById(R.id.tv_repayment).performClick();
        assertEquals(PaymentResultsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        sheet.findViewById(R.id.iv_repayment_close).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}
