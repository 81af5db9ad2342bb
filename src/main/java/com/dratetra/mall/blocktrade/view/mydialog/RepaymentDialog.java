/*
 * Shows a bottom sheet with a repayment list, a button that opens PaymentResultsActivity, and a
 * close icon. The list is created empty in the constructor and handed to the adapter in
 * initRecycler. The adapter's convert binds no fields, so each row shows item_details_select as
 * laid out.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.home.HomeDataEntity;
import com.dratetra.mall.blocktrade.view.activity.mine.PaymentResultsActivity;
import com.dratetra.mall.common.base.BaseRecyclerAdapter;
import com.dratetra.mall.common.base.BaseViewHolder;
import com.dratetra.mall.common.base.RecycleViewDivider;
import com.dratetra.mall.common.utils.IntentUtil;

import java.util.ArrayList;

public class RepaymentDialog extends BaseBottomSheetDialog {


    private RecyclerView rv_details_select;
    private ArrayList<HomeDataEntity> list;
    private BaseRecyclerAdapter adapter;

    @Override
    protected int layoutResId() {
        return R.layout.dialog_repayment;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Creating the list here means it exists before initView, so initRecycler always hands the
     * adapter a non-null list.
     */
    public RepaymentDialog() {
        list = new ArrayList<>();
    }

    @Override
    protected void initView(final View parentView) {
        rv_details_select = parentView.findViewById(R.id.rv_repayment);
        initRecycler();

        parentView.findViewById(R.id.tv_repayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the results screen leaves the sheet open; only the close icon dismisses
                // it.
                IntentUtil.get().goActivity(getActivity(), PaymentResultsActivity.class);
            }
        });

        parentView.findViewById(R.id.iv_repayment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initRecycler() {
        adapter = new BaseRecyclerAdapter<HomeDataEntity>(getActivity(), list, R.layout.item_details_select) {
            @Override
            public void convert(BaseViewHolder holder, HomeDataEntity homeDataEntity, int position, boolean isScrolling) {

            }
        };
        rv_details_select.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds a divider between rows that uses the transparent colour resource, with 2 passed as
        // its size argument.
        rv_details_select.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.transparent)));
        rv_details_select.setAdapter(adapter);
    }


}
