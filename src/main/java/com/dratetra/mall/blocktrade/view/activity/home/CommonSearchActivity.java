/*
 * Shows a search screen whose title, hint and not-found message are chosen by an integer type read
 * from the launching intent in initData. index must hold that value before initView runs. Values
 * 1, 2 and 3 each set their own texts, and any other value keeps what the layout defines. Pressing
 * Enter with non-blank text reveals the no-result panel and the cancel button. Emptying the field,
 * by typing or through the cancel button, hides both again.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

/**
 * 通用搜索
 */
public class CommonSearchActivity extends BaseActivity {


    /**
     * Starts at 0, which would fall to the default branch in initView. initData overwrites it.
     */
    private int index = 0;//传页面跳转类型

    @ViewInject(R.id.tv_common_des)
    private TextView tv_common_des;
    @ViewInject(R.id.btn_cancel)
    private TextView btn_cancel;


    @ViewInject(R.id.ll_walk_search_null)
    private LinearLayout ll_walk_search_null;


    @ViewInject(R.id.et_search)
    private EditText et_search;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast unboxes the stored object, so it must be an Integer; a null value throws
        // NullPointerException here.
        index = (int) IntentUtil.get().getActvityObj(CommonSearchActivity.this);


    }

    @Override
    protected void initView() {
        super.initView();
        switch (index) {
            case 1:
                setTitle(getString(R.string.activity_walk_search), R.mipmap.ic_back, "", this);
                et_search.setHint("搜索");
                tv_common_des.setText("暂未查询到该车牌编号~");
                break;
            case 2:
                setTitle("运单查询", R.mipmap.ic_back, "", this);
                et_search.setHint("复制运单号/输入运单号进行查找");
                tv_common_des.setText("暂未查询到该运单信息~");
                break;
            case 3:
                setTitle("库存查询", R.mipmap.ic_back, "", this);
                et_search.setHint("输入编码/商品名称/规格进行查找");
                tv_common_des.setText("暂未查询到该商品库存信息信息~");
                break;
            default:


                break;
        }
        Utils.setStatusTextColor(true, this);

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of Enter is handled, so one key press acts once instead of on
                // both down and up. Returning false still lets the EditText process the key
                // itself.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {

                    //点击的是Enter键完成
                    if (StringUtils.isEmptyAndNull(et_search.getText().toString().trim())) {

                        showCenterToast("请输入搜索内容");

                    } else {
                        ll_walk_search_null.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.VISIBLE);

                    }
                }
                return false;
            }
        });

        //输入内容被清空时隐藏取消按钮和无结果提示
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the empty case acts. Typing new text after a search does not hide the
                // panel, so it stays until the field is emptied.
                if (StringUtils.isEmptyAndNull(s.toString())) {
                    btn_cancel.setVisibility(View.GONE);
                    ll_walk_search_null.setVisibility(View.GONE);
                }

            }
        });
    }

    //事件监听
    @Override
    protected void initListener() {
        super.initListener();
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_cancel://取消

                // Setting empty text also fires afterTextChanged, which hides the same two views;
                // the explicit calls below repeat that.
                et_search.setText("");
                btn_cancel.setVisibility(View.GONE);
                ll_walk_search_null.setVisibility(View.GONE);
                break;
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @return 当前 Activity 的布局 id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_walk_search;
    }
}
