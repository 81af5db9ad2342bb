/*
 * Bottom sheet that fetches the customer-service phone numbers and dials one when tapped. initView
 * binds the shared list to a RecyclerView adapter, loadData fills that list from the server and
 * refreshes the adapter, and a row tap runs call with that row's number. call first asks for
 * CALL_PHONE. Once it is granted, call either posts the number on EventBus when the dialog was
 * opened from a parent fragment, or starts the call from the host activity itself.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopTelphoneEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.CustomerService;
import com.dratetra.mall.common.base.BaseRecyclerAdapter;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.base.BaseViewHolder;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

//联系客服：底部列出客服电话（服务器的客服信息），点击拨打
public class ContactCustomerDialog extends BaseBottomSheetDialog {

    /**
     * Numbers shown, in row order; the adapter and the click handler both index it by position.
     */
    private final ArrayList<String> list = new ArrayList<>();
    private BaseRecyclerAdapter<String> adapter;

    @Override
    protected int layoutResId() {
        return R.layout.dialog_menu_bottom;
    }

    @Override
    protected void initView(View parentView) {
        RecyclerView rv_menu_list = parentView.findViewById(R.id.rv_menu_list);
        adapter = new BaseRecyclerAdapter<String>(getActivity(), list, R.layout.menu_item_bottom) {
            @Override
            public void convert(BaseViewHolder holder, String number, int position, boolean isScrolling) {
                AppCompatTextView tv_menu_text = holder.getView(R.id.tv_menu_text);
                // Every row has the same action label; only the number differs.
                tv_menu_text.setText("拨打");
                AppCompatTextView tv_menu_telphone = holder.getView(R.id.tv_menu_telphone);
                tv_menu_telphone.setText(number);
            }
        };
        // Reads the number from list rather than from the view, so the row's position selects the
        // entry.
        adapter.setOnItemClickListener((view, viewHolder, position) -> call(list.get(position)));
        rv_menu_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_menu_list.setAdapter(adapter);
        // Cancel only closes the sheet; nothing is dialed.
        parentView.findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(CustomerService.class).getShopTelphome(),
                new RetrofitPresenter.IResponseListener<BaseResponse<ShopTelphoneEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<ShopTelphoneEntity> response) {
                        // The response can arrive after the sheet was closed; without this check
                        // getActivity could be null and the adapter no longer on screen.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.getCode() != 200 || response.getData() == null) {
                            // For a non-200 code or missing data, shows the server's message and
                            // lists nothing.
                            ToastUtils.showCenterToast(getActivity(), response.getMsg());
                            return;
                        }
                        // 电话1在前，空号码不列出
                        for (String number : new String[]{response.getData().getPhoneNum1(), response.getData().getPhoneNum2()}) {
                            if (!StringUtils.isEmptyAndNull(number)) {
                                list.add(number);
                            }
                        }
                        // One refresh after both numbers are checked; if both were empty the list
                        // stays empty.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String message) {
                        // Same guard as onSuccess: no toast once the sheet is gone.
                        if (isAdded()) {
                            ToastUtils.showCenterToast(getActivity(), message);
                        }
                    }
                });
    }

    private void call(String number) {
        // 从页面的 Fragment 打开（我的）时由它拨号，否则这里拨号
        boolean byFragment = getParentFragment() != null;
        FragmentActivity activity = getActivity();
        dismiss();
        XXPermissions.with(activity)
                .permission(Permission.CALL_PHONE)
                .interceptor(new PermissionInterceptor())
                .request((permissions, all) -> {
                    // Nothing happens unless every requested permission was granted.
                    if (!all) {
                        return;
                    }
                    if (byFragment) {
                        // Hands the number to whatever subscriber handles the REQUEST_TEL event
                        // instead of dialing here.
                        EventBus.getDefault().post(new MessageEvent("REQUEST_TEL", number));
                    } else {
                        // ACTION_CALL dials directly, which is why CALL_PHONE is requested above.
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                    }
                });
    }
}
