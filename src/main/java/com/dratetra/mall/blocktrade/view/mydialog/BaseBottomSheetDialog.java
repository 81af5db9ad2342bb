/*
 * Base for bottom-sheet dialogs: onCreateView inflates the subclass's layout, then calls initView
 * and loadData in that order before returning the view. Subclasses supply only those three hooks.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹窗基类：加载 layoutResId() 的布局，交给子类 initView，再 loadData
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    protected abstract int layoutResId();

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void initView(View parentView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order inflate, initView, loadData lets loadData rely on views and adapters set up in
        // initView; the view is not yet attached while both run.
        View parentView = inflater.inflate(layoutResId(), container, false);
        initView(parentView);
        loadData(savedInstanceState);
        return parentView;
    }

    /**
     * Plain wrapper over show.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }
}
