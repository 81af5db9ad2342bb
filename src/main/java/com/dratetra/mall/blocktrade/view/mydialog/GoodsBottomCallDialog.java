/*
 * Shows a bottom sheet with two contact actions for a goods item: a phone card and a WeChat card,
 * whose labels are filled from the entity given to setData. Tapping the phone card requests call
 * permissions and, if CALL_PHONE is granted, posts the number on EventBus; tapping the WeChat card
 * copies the text through UiUtils.copyContent. Call setData before the view is built, because
 * initView reads the entity only once. Both actions read the label text back rather than the
 * entity, and every button dismisses the sheet.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.home.GoodsDetailsMoreEntity;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

//底部拨打电话dialog类
public class GoodsBottomCallDialog extends BaseBottomSheetDialog {

    private AppCompatTextView tv_menu_telphone;
    private AppCompatTextView tv_menu_wetch;
    /**
     * Set through setData. When it is null, both labels keep their layout text, and the actions
     * then work on that text.
     */
    private GoodsDetailsMoreEntity moreEntity;

    @Override
    protected int layoutResId() {
        return R.layout.dialog_menu_goods_bottom;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View parentView) {
        tv_menu_telphone = parentView.findViewById(R.id.tv_menu_telphone);
        tv_menu_wetch = parentView.findViewById(R.id.tv_menu_wetch);
        if (moreEntity != null) {
            tv_menu_telphone.setText(moreEntity.servicePhone);
            tv_menu_wetch.setText(moreEntity.serviceWechat);
        }
        parentView.findViewById(R.id.cv_telphone).setOnClickListener(v -> {
            // The number is read back from the label and trimmed. dismiss runs as soon as the
            // request starts, without waiting for the permission answer.
            checkCallPhonePermission(tv_menu_telphone.getText().toString().trim());
            dismiss();
        });
        parentView.findViewById(R.id.cv_wetch).setOnClickListener(v -> {
            UiUtils.copyContent(getActivity(), tv_menu_wetch.getText().toString().trim());
            dismiss();
        });
        parentView.findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Asks for CALL_PHONE and ANSWER_PHONE_CALLS in one XXPermissions request, with
     * PermissionInterceptor attached. Only onGranted is overridden, so this code does nothing on
     * denial.
     */
    private void checkCallPhonePermission(String number) {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .permission(Manifest.permission.ANSWER_PHONE_CALLS)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Without CALL_PHONE the tap is dropped with no feedback. Dialing is left to
                        // an EventBus subscriber matching this tag, which receives the number.
                        if (!permissions.contains(Manifest.permission.CALL_PHONE)) {
                            return;
                        }
                        EventBus.getDefault().post(new MessageEvent("REQUEST_TEL_GoodsBottom", number));
                    }
                });
    }

    /**
     * Only stores the entity. A call made after initView has run does not update the labels.
     */
    public void setData(GoodsDetailsMoreEntity moreEntity) {
        this.moreEntity = moreEntity;
    }

}
