/*
 * Fragment that only inflates data_fragment_property; it holds no state and does no loading.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata.property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetra.mall.blocktrade.R;

/**
 * 首页-大数据-数据资产
 */
public class DataPropertyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.data_fragment_property, container, false);
    }
}
