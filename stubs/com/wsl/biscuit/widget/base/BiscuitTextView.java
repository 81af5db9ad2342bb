// Stand-in for the Biscuit UI kit (com.wsl.biscuit): BiscuitTextView, used here as a plain TextView.
package com.wsl.biscuit.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BiscuitTextView extends TextView {

    public BiscuitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
