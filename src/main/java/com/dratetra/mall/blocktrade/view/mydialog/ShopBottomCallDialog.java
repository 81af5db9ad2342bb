/*
 * Shows a bottom sheet listing up to two shop phone numbers, each in a row labelled "拨打" with the
 * number beside it. Call setData before the view is built: it creates the list that initRecycler
 * gives the adapter, and the field is null until then. A tap goes through checkCallPhonePermission
 * to callPhone, which checks CALL_PHONE again and then starts a dial or call intent. Unlike
 * GoodsBottomCallDialog, this class places the call itself instead of posting an event. Only the
 * cancel button dismisses the sheet.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopTelphoneEntity;
import com.dratetra.mall.common.base.BaseRecyclerAdapter;
import com.dratetra.mall.common.base.BaseViewHolder;
import com.dratetra.mall.common.base.RecycleViewDivider;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//底部拨打电话dialog类
public class ShopBottomCallDialog extends BaseBottomSheetDialog {


    private RecyclerView rv_menu_list;
    /**
     * Replaced by each setData call and null until the first one.
     */
    private ArrayList<String> list;
    private BaseRecyclerAdapter adapter;

    @Override
    protected int layoutResId() {
        return R.layout.dialog_menu_bottom;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(final View parentView) {
        rv_menu_list = parentView.findViewById(R.id.rv_menu_list);
        initRecycler();
        parentView.findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }


    private void initRecycler() {
        adapter = new BaseRecyclerAdapter<String>(getActivity(), list, R.layout.menu_item_bottom) {
            @Override
            public void convert(BaseViewHolder holder, String number, int position, boolean isScrolling) {
                AppCompatTextView tv_menu_text = holder.getView(R.id.tv_menu_text);
                tv_menu_text.setText("拨打");
                AppCompatTextView tv_menu_telphone = holder.getView(R.id.tv_menu_telphone);
                // Reads the number by position from the same list that supplies the number
                // parameter, so both hold the same value.
                tv_menu_telphone.setText(ShopBottomCallDialog.this.list.get(position));
                // Taps on the number label and taps on the row both lead to the same permission
                // request.
                tv_menu_telphone.setOnClickListener(v -> {
                    checkCallPhonePermission(tv_menu_telphone.getText().toString().trim());
                });
            }
        };
        adapter.setOnItemClickListener((view, viewHolder, position) -> {
            checkCallPhonePermission(list.get(position));
        });
        rv_menu_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_menu_list.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.transparent)));
        rv_menu_list.setAdapter(adapter);
    }


    /**
     * Requests CALL_PHONE and ANSWER_PHONE_CALLS together. Only the granted callback is handled,
     * so denial produces no feedback.
     */
    private void checkCallPhonePermission(final String number) {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .permission(Manifest.permission.ANSWER_PHONE_CALLS)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Calling needs CALL_PHONE alone; without it the tap is dropped.
                        if (!permissions.contains(Manifest.permission.CALL_PHONE)) {
                            return;
                        }
                        callPhone(number);
                    }
                });
    }

    private void callPhone(String phoneNumber) {
        // Stops if the fragment is no longer attached, because getActivity() can then be null.
        if (!isAdded()) {
            return;
        }
        // 检查权限
        int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Intent intent;
            // On MIUI, ACTION_DIAL only opens the dialer with the number filled in. Everywhere
            // else, ACTION_CALL places the call directly, which is why CALL_PHONE is checked
            // first.
            if (Utils.isMIUI()) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + phoneNumber));
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + phoneNumber));
            }
            getActivity().startActivity(intent);
        }
    }


    /**
     * Adds phoneNum1 and then phoneNum2, skipping any that is null or empty, so the list holds
     * zero to two numbers in that order. A number starting with '0' is passed through
     * StringUtils.newStr, and any other number is added as is. For example, an empty phoneNum1 and
     * a non-empty phoneNum2 give a one-row list. The entity itself must be non-null.
     */
    public void setData(ShopTelphoneEntity entity) {
        LogUtils.e("Utils.isMIUI()", "---------Utils.isMIUI()是小米-----------" + Utils.isMIUI());
        list = new ArrayList<>();
        if (!StringUtils.isEmptyAndNull(entity.getPhoneNum1())) {
            if (entity.getPhoneNum1().charAt(0) == '0') {
                list.add(StringUtils.newStr(entity.getPhoneNum1()));
            } else {
                list.add(entity.getPhoneNum1());
            }
        }

        if (!StringUtils.isEmptyAndNull(entity.getPhoneNum2())) {
            if (entity.getPhoneNum2().charAt(0) == '0') {
                list.add(StringUtils.newStr(entity.getPhoneNum2()));
            } else {
                list.add(entity.getPhoneNum2());
            }
        }
    }

}
