/*
 * Hosts a WebView that loads a fixed event page with JavaScript enabled, under a toolbar pushed
 * down by the status-bar height. The share icon opens a bottom PopupWindow whose buttons share the
 * same Url, title and description to WeChat, or copy the link. Each button click dismisses the
 * popup. While the popup shows, the window behind is dimmed, and its dismiss listener restores it.
 * The back key steps through WebView history before leaving, and onDestroy detaches and destroys
 * the WebView.
 */
package com.dratetra.mall.blocktrade.view.activity.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wsl.biscuit.utils.ScreenUtil;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.myutils.WeChatShareUtil;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.utils.Utils;

import org.xutils.view.annotation.ViewInject;

public class WebActivityActivity extends BaseActivity {


    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @ViewInject(R.id.iv_share)
    private ImageView iv_share;


    /**
     * Url, titleStr and desStr feed both the page load and every share or copy action, so changing
     * the page means changing them together.
     */
    private String Url = "https://www.mall.example/duanyang/index.html";
    private String titleStr = "端阳花街·花礼绽放";
    private String desStr = "端阳花街国际商贸文化展销会";


    @Override
    protected void initView() {
        super.initView();

        Utils.setStatusTextColor(true, this);
        // JavaScript is enabled before loadUrl, so the first load already runs with scripts on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Url);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        View toolbar = findViewById(R.id.toolbar);
        // The cast requires the toolbar's parent to give it MarginLayoutParams, or a
        // ClassCastException is thrown. The top margin is then offset by the status-bar height.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = ScreenUtil.getStatusHeight();

        //分享
        WeChatShareUtil.getInstance(this);
    }

    //事件监听
    @Override
    protected void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {//通过switch来区分View的id执行相应的方法
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:

                openPopupWindow(iv_share);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press consumes one WebView history step while one exists, and returning true
        // keeps the activity open. For example, after following two links, two presses return to
        // the start page and the third leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked and history cleared, then the WebView is removed from its parent
            // before destroy(). The parent cast assumes a ViewGroup. Nulling the field makes a
            // repeated call skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * Kept between calls so openPopupWindow can refuse to stack a second popup and the button
     * listener can dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * 打开popupwindow
     */
    private void openPopupWindow(View v) {
        // A tap while the popup is showing is ignored. After dismissal, a fresh view tree and
        // popup are inflated on every tap.
        if ((popupWindow != null) && popupWindow.isShowing()) {
            return;
        } else {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            RelativeLayout rltPopupWindow = (RelativeLayout) inflater.inflate(
                    R.layout.item_pp_share, null, false);

            RelativeLayout rltSelectSetting = rltPopupWindow.findViewById(R.id.rlt_popup_window);
            //分享操作按钮
            TextView tvCancel = rltSelectSetting.findViewById(R.id.tv_cancel);
            RelativeLayout rltShareWechart = rltSelectSetting.findViewById(R.id.rlt_share_wechart);
            RelativeLayout rltShareFriend = rltSelectSetting.findViewById(R.id.rlt_share_friend);
            RelativeLayout rltShareLink = rltSelectSetting.findViewById(R.id.rlt_share_link);
            // Each button gets its own listener instance, but all run the same switch and dismiss
            // the shared popupWindow field.
            tvCancel.setOnClickListener(new PopupWindowClickListener());
            rltShareWechart.setOnClickListener(new PopupWindowClickListener());
            rltShareFriend.setOnClickListener(new PopupWindowClickListener());
            rltShareLink.setOnClickListener(new PopupWindowClickListener());

            // The popup is full width and content height, shown at the bottom centre of the window
            // that holds v. v serves only to find that window.
            popupWindow = new PopupWindow(rltPopupWindow,
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
            // 设置PopupWindow的弹出和消失效果
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.SelectAnim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //背景变暗，关闭时恢复
            addBackground(popupWindow);
        }


    }

    /**
     * 背景变暗，窗口关闭时恢复
     *
     * @param popupWindow 目标PopupWindow
     */
    private void addBackground(PopupWindow popupWindow) {
        //产生背景变暗效果
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dimming uses both window alpha 0.5 and FLAG_DIM_BEHIND. The dismiss listener captures
        // the same lp object, resets alpha to 1 and clears the flag, so every way of dismissing
        // restores the screen.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 已安装则启动指定应用，否则提示安装微信
     */
    private void launchApp(String packagename) {
        // Installation is checked through AppNameUtil before PackageManager is asked for a launch
        // intent. A package with no launcher entry gives null and nothing starts.
        // FLAG_ACTIVITY_NEW_TASK opens the app in its own task.
        PackageManager pm = getPackageManager();
        boolean isInstall = AppNameUtil.isAvilible(this, packagename);
        if (isInstall) {
            Intent intent = pm.getLaunchIntentForPackage(packagename);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            showCenterToast("没有安装微信，请您去应用市场安装微信后使用该功能？");
        }
    }

    /**
     * @param alertString 提示内容
     */
    public void alertShowBg(String alertString) {
        // The positive button opens the download link with whichever app handles ACTION_VIEW and
        // then finishes this screen. startActivity throws ActivityNotFoundException if no app
        // handles it. The negative button has a null listener.
        myDialog.setGone().setTitle("提示")
                .setMsg(alertString)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0xFF1449CE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("http://app.mall.example/app-latest.apk");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);//启动浏览器

                        finish();

                    }
                }).show();
    }

    /**
     * Handles the popup's buttons. After the switch, every click, cancel and unlisted ids
     * included, dismisses the popup.
     */
    class PopupWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击分享到微信
                case R.id.rlt_share_wechart:

                    LogUtils.e(TAG, "R.id.rlt_share_wechart");

                    LogUtils.e("share", "nativeshare " + "微信分享 ");
                    if (WeChatShareUtil.isSupportWX()) {//支持开发者API

                        // The logo is decoded on each tap and passed as the share thumbnail. The
                        // only difference from the moments branch below is the last argument, 0
                        // here and 1 there.
                        Bitmap bitmapImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_round);
                        WeChatShareUtil.shareUrl(Url,
                                desStr, bitmapImg, titleStr, 0);

                    } else {

                        ToastUtils.showCenterToast(mContext, "手机上微信版本不支持分享!");

                    }

                    break;
                //点击分享给QQ朋友
                case R.id.rlt_share_qq:

                    LogUtils.e(TAG, "R.id.rlt_share_qq");
                    break;
                //分享给微信朋友圈
                case R.id.rlt_share_friend:

                    LogUtils.e("share", "nativeshare " + "微信朋友圈分享 ");
                    if (WeChatShareUtil.isSupportWX()) {//支持开发者API

                        Bitmap bitmapImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_round);
                        WeChatShareUtil.shareUrl(Url,
                                desStr, bitmapImg, titleStr, 1);

                    } else {

                        ToastUtils.showCenterToast(mContext, "手机上微信版本不支持分享到朋友圈!");

                    }


                    LogUtils.e(TAG, "R.id.rlt_share_friend");

                    break;
                //复制链接
                case R.id.rlt_share_link:
                    LogUtils.e(TAG, "R.id.rlt_share_link");

                    // Copies the fixed Url field, not whatever page the user has since navigated
                    // to inside the WebView.
                    UiUtils.copyContent(WebActivityActivity.this, Url);
                    break;
                //取消分享
                case R.id.tv_cancel:
                    LogUtils.e(TAG, "R.id.btn_select_cancel");

                    break;

            }


            // Runs after every button, so each share action closes the popup once started. The
            // dismissal then triggers the listener from addBackground, which undoes the dimming.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }


        }
    }


    /**
     * @return 当前 Activity 的布局 id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_activity;
    }
}
