/*
 * Switches fragments in one container from a row of clickable views: a view's index picks the
 * fragment class and the selected-view group at that same index. Setup with setFragments,
 * setClickableViews and addSelectedViews comes before the first click. changeTag then hides the
 * other fragments, shows or creates the target in one transaction and calls onTabChanged.
 * Fragments are found by a tag equal to their class name, so ones the fragment manager restored
 * are reused instead of added twice.
 */
package com.dratetra.mall.blocktrade.view.myview;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签切换：第 i 个可点击的视图显示第 i 个 Fragment，并选中第 i 组视图
 */
public class FragmentSwitchTool implements View.OnClickListener {
    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Empty by default, so a changeTag call before setup finds no match and returns.
     */
    private View[] clickableViews = new View[0];
    private final List<View[]> selectedViews = new ArrayList<>();
    private Class<? extends Fragment>[] fragmentClasses;
    /**
     * Cache parallel to fragmentClasses; a slot stays null until it is found by tag or created.
     */
    private Fragment[] fragments;

    public FragmentSwitchTool(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setClickableViews(View... views) {
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public FragmentSwitchTool addSelectedViews(View... views) {
        // Each call adds one group; group i is marked selected when view i is clicked.
        selectedViews.add(views);
        return this;
    }

    @SafeVarargs
    public final void setFragments(Class<? extends Fragment>... classes) {
        fragmentClasses = classes;
        fragments = new Fragment[classes.length];
    }

    @Override
    public void onClick(View v) {
        changeTag(v);
    }

    /**
     * 切换到该视图对应的标签
     */
    public void changeTag(View view) {
        int index = -1;
        // With no break, a view listed twice maps to its last index.
        for (int i = 0; i < clickableViews.length; i++) {
            if (clickableViews[i] == view) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        for (int i = 0; i < selectedViews.size(); i++) {
            for (View selected : selectedViews.get(i)) {
                // Every view in the matching group is selected and every view in the other groups
                // deselected.
                selected.setSelected(i == index);
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The matched index must also be valid for fragmentClasses, or the lookup after commit
        // fails.
        for (int i = 0; i < fragmentClasses.length; i++) {
            String tag = fragmentClasses[i].getName();
            if (fragments[i] == null) {
                // Picks up a fragment the manager already holds, e.g. after restoring state,
                // before creating a new one.
                fragments[i] = fragmentManager.findFragmentByTag(tag);
            }
            if (i != index) {
                if (fragments[i] != null) {
                    // Hidden rather than removed, so other tabs keep their views and state.
                    transaction.hide(fragments[i]);
                }
            } else if (fragments[i] == null) {
                try {
                    // Needs a no-argument constructor; any reflection failure is rethrown
                    // unchecked.
                    fragments[i] = fragmentClasses[i].getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                transaction.add(containerId, fragments[i], tag);
            } else {
                transaction.show(fragments[i]);
            }
        }
        // Commits even after state was saved instead of throwing; such a change may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
        onTabChanged(fragments[index]);
    }

    /**
     * 切换完成后调用，子类可接着处理
     */
    protected void onTabChanged(Fragment fragment) {
    }
}
