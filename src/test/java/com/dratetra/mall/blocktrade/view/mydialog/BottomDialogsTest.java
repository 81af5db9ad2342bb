/*
 * Tests the bottom-sheet dialogs inside a plain `AppCompatActivity` that has the phone permissions
 * granted by default. The goods dialog copies the WeChat id and closes, or posts the phone number
 * as an event. The shop dialog lists its non-empty numbers, dials on a row click and checks the
 * permission answer. The repayment dialog opens the results screen and closes. `show` must idle
 * after `showDialog`, because the dialog view exists only after the fragment transaction runs.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import static com.dratetra.mall.blocktrade.AppRule.idle;
import static com.dratetra.mall.blocktrade.AppRule.screen;
import static com.dratetra.mall.blocktrade.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * 底部弹窗：商品客服（电话、微信）、店铺客服电话、还款；宿主页面由本测试提供
 */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogsTest {
    @Rule
    public final AppRule app = new AppRule();
    private AppCompatActivity host;

    @Before
    public void open() throws Exception {
        host = app.open(AppCompatActivity.class, null);
        // Both permissions start granted; individual tests deny some before clicking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
    }

    private View show(BaseBottomSheetDialog dialog) throws InterruptedException {
        dialog.showDialog(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    /**
     * `phoneNum2` is empty, so the list holds only the first number.
     */
    private static ShopBottomCallDialog shop() {
        ShopBottomCallDialog dialog = new ShopBottomCallDialog();
        dialog.setData(new Gson().fromJson("{\"phoneNum1\":\"13800002222\",\"phoneNum2\":\"\"}", ShopTelphoneEntity.class));
        return dialog;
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
        // Copying the WeChat id also closes the sheet, so the call test below shows it again.
        assertFalse(dialog.isAdded());
        // 打电话：号码交给订阅者拨打
        click(show(dialog).findViewById(R.id.cv_telphone));
        // Calling from the goods dialog does not dial; it posts an event carrying the number,
        // which `app.events` records.
        assertEquals("REQUEST_TEL_GoodsBottom 13800001111", app.events.get(0).getMessage() + " " + app.events.get(0).getTel());
    }

    @Test
    public void shopServiceListsAndDialsItsNumbers() throws Exception {
        ShopBottomCallDialog dialog = shop();
        RecyclerView list = show(dialog).findViewById(R.id.rv_menu_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("拨打 13800002222", text(row, R.id.tv_menu_text) + " " + text(row, R.id.tv_menu_telphone));
        click(row);
        Intent call = shadowOf(host).getNextStartedActivity();
        // The call intent uses a `tel`-style URI; the trimmed specific part is the bare number.
        assertEquals(Intent.ACTION_CALL + " 13800002222", call.getAction() + " " + call.getData().getSchemeSpecificPart().trim());
        click(dialog.getView().findViewById(R.id.tv_menu_cancel));
        assertFalse(dialog.isAdded());
    }

    /** 回答最近一次权限申请（结果按系统里的授权状态） */
    private void answer(int... results) {
        // Replays the last permission request to the activity with the given results, as the
        // system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    @Test
    public void shopServiceDialsWithTheCallPermissionAlone() throws Exception {
        // 给了打电话、拒绝了接听电话：照样拨打
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        RecyclerView list = show(shop()).findViewById(R.id.rv_menu_list);
        click(list.getChildAt(0));
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Intent.ACTION_CALL, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void shopServiceAnsweredAfterClosingDoesNotDial() throws Exception {
        // 授权的回答在弹窗关闭后才到：不拨打，不闪退
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        // With both denied, clicking the row asks for permissions instead of dialing.
        device.denyPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShopBottomCallDialog dialog = shop();
        click(((RecyclerView) show(dialog).findViewById(R.id.rv_menu_list)).getChildAt(0));
        // The sheet is closed before the permission answer arrives.
        click(dialog.getView().findViewById(R.id.tv_menu_cancel));
        device.grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        // Clears any earlier intents, so the null check below only sees what the late answer
        // starts.
        shadowOf(host).clearNextStartedActivities();
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // A grant arriving after the sheet closed starts no call.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void repaymentOpensResultsAndCloses() throws Exception {
        RepaymentDialog dialog = new RepaymentDialog();
        View sheet = show(dialog);
        // The pay button opens `PaymentResultsActivity`; the close icon then removes the dialog.
        sheet.findViewById(R.id.tv_repayment).performClick();
        assertEquals(PaymentResultsActivity.class.getName(), screen(shadowOf(host).getNextStartedActivity()));
        click(sheet.findViewById(R.id.iv_repayment_close));
        assertFalse(dialog.isAdded());
    }
}
