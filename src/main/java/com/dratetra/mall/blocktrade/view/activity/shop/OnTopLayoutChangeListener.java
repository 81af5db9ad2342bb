/*
 * Callback interface that receives the new height of a top layout.
 */
package com.dratetra.mall.blocktrade.view.activity.shop;

public interface OnTopLayoutChangeListener {
    public void onTopLayoutChange(int topLayoutHeight);
}
