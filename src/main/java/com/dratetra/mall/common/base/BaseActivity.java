/*
 * Base class for activities. onCreate sets the shared fields, inflates the subclass's layout and
 * prepares a reusable alert dialog, then calls initData, initView and initListener in that order,
 * so all three hooks can rely on the views and the dialog existing. The setTitle overloads all
 * lead to one method that fills an optional shared title bar. Helpers show a confirm-only alert, a
 * confirm-and-navigate alert, and a centered custom toast that replaces any earlier one.
 */
package com.dratetra.mall.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetra.mall.common.R;
import com.dratetra.mall.common.widgets.IosAlertDialog;

import org.xutils.x;

/**
 * 程序名称：PPay
 * 功能摘要：Activity基类
 * 顺序：setContentView(getLayoutResId()) → 注入 @ViewInject → initData → initView → initListener
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public String TAG = "";
    public Context mContext;
    public PPayApp baseApp;
    public IosAlertDialog myDialog;
    protected Typeface mTfDinMedium;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The simple class name serves as a per-subclass tag, for example "LoginActivity".
        TAG = getClass().getSimpleName();
        mContext = this;
        baseApp = PPayApp.getInstance();
        // The typeface is created before setContentView, so it is ready in every init hook.
        mTfDinMedium = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
        setContentView(getLayoutResId());
        x.view().inject(this);
        // One dialog per activity is shared by both alert helpers.
        myDialog = new IosAlertDialog(this).builder();
        // bundle is null on a fresh start. initData runs before initView, so views can be filled
        // from prepared data.
        initData(savedInstanceState);
        initView();
        initListener();
    }

    protected abstract int getLayoutResId(); //初始化页面布局

    protected void initData(Bundle bundle) {
        //准备数据
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 标题栏：标题取字符串资源（0 为不显示），左右图标（0 为隐藏），点击交给 onClickListener
     */
    public void setTitle(int title, int iconLeft, int iconRight, View.OnClickListener onClickListener) {
        // A zero resource id becomes an empty title instead of a lookup of id 0.
        setTitleBar(title == 0 ? "" : getString(title), iconLeft, iconRight, null, onClickListener);
    }

    /**
     * 标题栏：文字标题，左右图标（0 为隐藏）
     */
    public void setTitle(String title, int iconLeft, int iconRight, View.OnClickListener onClickListener) {
        setTitleBar(title, iconLeft, iconRight, null, onClickListener);
    }

    /**
     * 标题栏：文字标题，左图标，右侧文字（空则隐藏）
     */
    public void setTitle(String title, int iconLeft, String rightText, View.OnClickListener onClickListener) {
        // The right icon is forced to 0, so this overload shows text on the right, never the icon.
        setTitleBar(title, iconLeft, 0, rightText, onClickListener);
    }

    private void setTitleBar(String title, int iconLeft, int iconRight, String rightText,
                             View.OnClickListener onClickListener) {
        View titleView = findViewById(R.id.rl_title);
        // Layouts without rl_title skip the whole title setup silently.
        if (null == titleView) {
            return;
        }
        TextView tvTitle = titleView.findViewById(R.id.tv_title);
        View lilLeft = titleView.findViewById(R.id.lil_left);
        ImageView ivLeft = titleView.findViewById(R.id.iv_left);
        ImageView ivRight = titleView.findViewById(R.id.iv_right);
        TextView tvRight = titleView.findViewById(R.id.tv_right);

        tvTitle.setText(title == null ? "" : title);
        //左侧图标，整块左侧区域也可点击
        if (iconLeft == 0) {
            ivLeft.setVisibility(View.GONE);
            // Clearing the listener stops the left area from responding after its icon is hidden.
            lilLeft.setOnClickListener(null);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(iconLeft);
            ivLeft.setOnClickListener(onClickListener);
            lilLeft.setOnClickListener(onClickListener);
        }
        //右侧图标
        if (iconRight == 0) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(iconRight);
            ivRight.setOnClickListener(onClickListener);
        }
        //右侧文字
        if (rightText == null || rightText.isEmpty()) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
            tvRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * 只显示确定键的弹窗
     */
    public void alertShow(String string) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(string)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 弹窗，确定后打开 target 页面并关闭 activity
     */
    public void alertShowFinsh(String string, final Activity activity, final Class<?> target) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(string)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is started from the passed activity, not from this one, and
                        // that activity is the one finished, so the caller decides which page
                        // closes.
                        activity.startActivity(new Intent(activity, target));
                        activity.finish();
                    }
                }).show();
    }

    /**
     * 中央显示的提示
     *
     * @param msg
     */
    public void showCenterToast(String msg) {
        // The previous toast is cancelled so rapid calls replace the message instead of queuing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // With a null parent, the layout root's own layout params are not applied.
        View toastRoot = getLayoutInflater().inflate(R.layout.view_toast, null);
        TextView mToastContent = toastRoot.findViewById(R.id.toast_msg);

        mToastContent.setText(msg);

        mToast = new Toast(getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }
}
