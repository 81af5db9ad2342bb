// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitFrameLayout, a FrameLayout whose
// background is drawn through its view helper (fill, stroke, radius).
package com.wsl.biscuit.widget.container;

import android.content.Context;
import android.widget.FrameLayout;

import com.wsl.biscuit.widget.base.BiscuitViewHelper;

public class BiscuitFrameLayout extends FrameLayout {

    private final BiscuitViewHelper viewHelper = new BiscuitViewHelper(this);

    public BiscuitFrameLayout(Context context) {
        super(context);
    }

    public BiscuitViewHelper getViewHelper() {
        return viewHelper;
    }
}
