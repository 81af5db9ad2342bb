/*
 * A placeholder page for the market shortcut bar that only inflates home_fragment_nldz and holds
 * no logic or data.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratetra.mall.blocktrade.R;

/**
 * 首页市场快捷栏中暂无内容的栏目
 */
public class NLDZFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_fragment_nldz, container, false);
    }
}
