// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitLinearLayout, a LinearLayout whose
// background is drawn through its view helper (fill, stroke, radius).
package com.wsl.biscuit.widget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wsl.biscuit.widget.base.BiscuitViewHelper;

public class BiscuitLinearLayout extends LinearLayout {

    private final BiscuitViewHelper viewHelper = new BiscuitViewHelper(this);

    public BiscuitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiscuitViewHelper getViewHelper() {
        return viewHelper;
    }
}
