/*
 * Lists static-data categories for one fixed year and opens a detail screen for the tapped one.
 * onViewCreated builds an empty list backed by a plain string adapter, then getAllType fetches the
 * categories. On success the same response fills both nodes and the adapter in one order, so a
 * row's position is also its index in nodes. Until data arrives, or when the request fails, the
 * list is empty and its empty view shows.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.static_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.bigdata.TreeNodeEty;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.BigDataService;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 首页-大数据-静态数据：列出静态数据分类，点击进入详情
 */
public class StaticDataFragment extends Fragment {

    private static final String TAG = "StaticDataFragment";
    // 与详情页的默认年份一致
    private static final String YEAR = "2020";

    /**
     * Full category objects, kept parallel to the adapter's titles; the click handler reads from
     * here by row position.
     */
    private final ArrayList<TreeNodeEty> nodes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_fragment_static, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.lv_static_data);
        // setEmptyView makes the list show this view whenever the adapter holds no rows.
        listView.setEmptyView(view.findViewById(R.id.tv_static_empty));
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), StaticDataDetailActivity.class);
            // Sends the whole node, not just its title, so the detail screen gets everything this
            // list received.
            intent.putExtra("data", nodes.get(position));
            startActivity(intent);
        });
        // Runs each time the view is created, so coming back to this fragment with a fresh view
        // fetches again.
        getAllType();
    }

    private void getAllType() {
        RetrofitPresenter.request(RetrofitPresenter.createRecordAPi(BigDataService.class).getAllType(YEAR),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<TreeNodeEty>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<TreeNodeEty>> response) {
                        // Any response other than code 200 with data leaves the current list
                        // unchanged.
                        if (response.getCode() == 200 && response.getData() != null) {
                            // Cleared before adding so a repeated fetch replaces rather than
                            // appends.
                            nodes.clear();
                            nodes.addAll(response.getData());
                            adapter.clear();
                            for (TreeNodeEty node : nodes) {
                                adapter.add(node.getTitle());
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Failure is only logged; the list keeps whatever it showed before.
                        LogUtils.e(TAG, "=======" + message);
                    }
                });
    }
}
