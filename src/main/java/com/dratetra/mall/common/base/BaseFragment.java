/*
 * Abstract base for the app's fragments that inflates its layout once and drives subclasses
 * through fixed hooks. onCreate runs initVariable, getBundle and initData in that order, and
 * onActivityCreated runs initView, a first visibility report and initListener. Visibility is
 * tracked in isCanShowing, which onResume, onHiddenChanged, setUserVisibleHint and onStop update.
 * isVisibleOnScreen combines that flag with the parent chain, and setUserVisibleHint reports
 * changes to onVisibleChanged and onFragmentVisibleChange. The class also provides title bar
 * icons, a shared alert dialog, a centred toast and explicit-intent activity starters.
 */
package com.dratetra.mall.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.dratetra.mall.common.R;
import com.dratetra.mall.common.widgets.IosAlertDialog;

import org.xutils.x;

/**
 * 程序名称：PPay
 * 功能摘要：Fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Empty until onCreate sets it to the concrete subclass's simple name.
     */
    public String TAG = "";
    protected boolean isVisible;
    public Context mContext;
    public PPayApp baseApp;
    public View rootView, titleView;
    public boolean ISisExternalSkin;
    private Toast mToast;
    public IosAlertDialog myDialog;
    private static Intent intent;
    //沉浸式状态栏
    public ImmersionBar mImmersionBar;
    protected Typeface mTfDinMedium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        baseApp = PPayApp.getInstance();
        // The host activity serves as the context for the dialog, the asset lookup and the toast.
        mContext = getActivity();
        intent = new Intent();
        // One dialog is built per fragment and reused by every alertShow variant.
        myDialog = new IosAlertDialog(mContext).builder();
        // initVariable runs before the hooks so isFragmentVisible starts true. That lets
        // onActivityCreated report the fragment as visible unless setUserVisibleHint(false)
        // cleared the flag after the root view was built.
        initVariable();
        getBundle(savedInstanceState);
        initData(savedInstanceState);
        // Loaded after initData, so mTfDinMedium is still null inside getBundle and initData.
        mTfDinMedium = Typeface.createFromAsset(mContext.getAssets(), "DIN-Medium.otf");
    }


    /**
     * Does nothing when isTransparent is false. Otherwise it applies a status-bar top margin to
     * the given view and keeps the bar in mImmersionBar so onDestroy can release it.
     */
    public void isTitleBar(boolean isTransparent, View view) {
        if (isTransparent) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.titleBarMarginTop(view).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached across view recreation. A reused view is first detached from its
        // old parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        // xUtils view injection runs on every call, so annotated fields are rebound to the same
        // cached view.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar is looked up in the host activity, not in rootView. If the activity has no
        // rl_title, titleView is null and both setTitle overloads do nothing.
        titleView = getActivity().findViewById(R.id.rl_title);
        initView();
        if (isFragmentVisible) onFragmentVisibleChange(true);
        initListener();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * T is inferred from the assignment target, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(View v, int id) {
        return v.findViewById(id);
    }


    private ImageView mRightIv, mLeftIv;


    /**
     * 通用的设置titlebar标题栏的方法
     *
     * @param iconLeft
     * @param iconRight
     * @param onClickListener
     */

    public void setTitle(int iconLeft, int iconRight, final View.OnClickListener onClickListener) {
        // Both icons get the same listener, so it must tell them apart by view id. For example,
        // setTitle(leftIcon, 0, this) shows only the left icon, and clicks reach clickListen.
        if (null != titleView) {
            mRightIv = findView(titleView, R.id.iv_right);
            mLeftIv = findView(titleView, R.id.iv_left);
            // When iconRight is 0, no image or listener is set and the right icon is hidden.
            if (iconRight == 0) {
                mRightIv.setVisibility(View.GONE);
            } else {
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setOnClickListener(onClickListener);
                mRightIv.setImageResource(iconRight);
            }
            //自定义左侧内容
            if (iconLeft == 0) {
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(onClickListener);
                mLeftIv.setImageResource(iconLeft);
            }
        }
    }

    /**
     * 通用的设置titlebar标题栏的方法
     *
     * @param title
     * @param iconLeft
     * @param iconRight
     * @param onClickListener
     */
    public void setTitle(String title, int iconLeft, String iconRight, final View.OnClickListener onClickListener) {

        // Only the left icon is configured, in the same way as the other overload, and the right
        // icon keeps its previous state.
        if (null != titleView) {
            mRightIv = findView(titleView, R.id.iv_right);
            mLeftIv = findView(titleView, R.id.iv_left);
            //自定义左侧内容
            if (iconLeft == 0) {
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(onClickListener);
                mLeftIv.setImageResource(iconLeft);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is true only when the fragment is added, not hidden, attached to a window
        // and its view is visible.
        isCanShowing = isVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers show/hide transactions, which do not go through onResume or onStop.
        isCanShowing = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Resets isFragmentVisible to true, the same starting state that onCreate sets.
        initVariable();
    }


    @Override
    public void onClick(View v) {
        // Subclasses handle clicks by overriding clickListen, so the fragment itself can be passed
        // as the listener to setTitle.
        clickListen(v);
    }


    /**
     * 只显示确定键的弹窗
     */
    public void alertShow(String string) {
        // The shared dialog is reconfigured on each call. Its positive button listener is empty,
        // so the click only triggers what the dialog itself does.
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
     * 标准弹窗
     *
     * @param title
     * @param string
     */
    public void alertShow(String title, String string) {
        // Same as the one-argument form but with a caller-supplied title and a cancel button that
        // has no listener.
        myDialog.setGone()
                .setTitle(title)
                .setMsg(string)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }


    /**
     * 定义弹窗，按钮为确认
     *
     * @param string
     */
    public void alertShowPositive(String string) {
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
     * 点击事件监听
     *
     * @param v 控件
     */
    protected void clickListen(View v) {
    }



    /**
     * 当前页面是否可见状态,false：已经彻底不可见了（对用户）,true:可见
     */
    private boolean isCanShowing = true;

    private int mIndex = 0;

    /**
     * 当fragment嵌套fragment时，获取当前fragment是否对本页面可见
     *
     * @return false：已经彻底不可见了（对用户）
     */
    public boolean isVisibleOnScreen() {
        // All three local checks must pass, and then the parent chain decides. A BaseFragment
        // parent recurses with the same rules, while any other parent is checked only with
        // isVisible(). For example, a child inside a parent that received onHiddenChanged(true)
        // returns false because the parent's isCanShowing is false.
        if (isCanShowing && getUserVisibleHint() && isVisible()) {
            if (getParentFragment() == null) {
                return true;
            }
            if (getParentFragment() instanceof BaseFragment) {
                return ((BaseFragment) (getParentFragment())).isVisibleOnScreen();
            }
            return getParentFragment().isVisible();
        }
        return false;
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        // Builds an explicit intent against the host activity and adds extras only when a bundle
        // is given. Calling the fragment's startActivityForResult delivers the result to this
        // fragment's onActivityResult.
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Holds the last state reported to onFragmentVisibleChange so that "hidden" is reported only
     * once after each "visible".
     */
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isCanShowing) {
        super.setUserVisibleHint(isCanShowing);
        this.isCanShowing = isCanShowing;
        onVisibleChanged(isVisibleOnScreen());
        if (isCanShowing) {
            isFragmentVisible = true;
        }
        if (rootView == null) {
            return;
        }
        if (isCanShowing) {
            onFragmentVisibleChange(true);
            return;
        }
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    /**
     * 页面是否可见改变,注意只是页面可见改变，真正的显示出来，还得看{@link #isVisible()}方法
     *
     * @param isVisible true:渲染到页面   false：从页面移除
     * @see #isCanShowing
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps isVisibleOnScreen false while stopped, until onResume recomputes the flag.
        isCanShowing = false;
    }

    /**
     * 页面是否可见改变,注意只是页面可见改变，真正的显示出来，还得看{@link #isVisible()}方法
     *
     * @param isVisible true:渲染到页面   false：从页面移除
     * @see #isCanShowing
     */
    protected void onVisibleChanged(boolean isVisible) {

    }

    private void initVariable() {
        isFragmentVisible = true;
    }

    /**
     * Inflated only on the first onCreateView, because the view is cached after that.
     */
    protected abstract int getLayoutResId(); //初始化页面布局

    protected void getBundle(Bundle bundle) {
        //获取参数存储
    }

    protected void initView() {
    }

    protected void initData(Bundle bundle) {
        //准备数据
    }

    protected void initListener() {
    }

    /**
     * 中央显示的提示
     *
     * @param msg
     */
    public void showCenterToast(String msg) {
        // Cancelling the previous toast makes rapid calls replace the message instead of queueing
        // behind it. The fragment must be attached, because getActivity() is dereferenced below.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        View toastRoot = getLayoutInflater().inflate(R.layout.view_toast, null);
        TextView mToastContent = toastRoot.findViewById(R.id.toast_msg);

        mToastContent.setText(msg);

        // The toast is built on the application context and shows the inflated custom layout
        // centred on screen.
        mToast = new Toast(getActivity().getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }
}
