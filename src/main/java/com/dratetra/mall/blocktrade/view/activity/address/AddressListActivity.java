/*
 * Address list page: a plain title bar reading the address title.
 */
package com.dratetra.mall.blocktrade.view.activity.address;

import com.dratetra.mall.blocktrade.view.activity.PlainPageActivity;

/**
 * 收货地址
 */
public class AddressListActivity extends PlainPageActivity {

    public AddressListActivity() {
        super("收货地址");
    }
}
