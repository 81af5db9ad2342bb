/*
 * Shows a travel home screen with three parts: mileage and discharge figures fetched from a bike
 * service, a fixed list of three ride services, and a header with the current area name. initData
 * builds the list rows and starts the summary request, initView and initListener wire up the
 * views, and pull-to-refresh repeats the request. The scan button passes a permission check and
 * opens ScaningActivity. Its result comes back in onActivityResult and goes to getAppQrCode, whose
 * returned code type picks the WeChat mini-program that jumpApplet opens. The center link opens a
 * popup whose button dials the shown number after a second permission check, and an EventBus
 * subscription refreshes the area name on SP_IS_AREA messages.
 */
package com.dratetra.mall.blocktrade.view.activity.home.walk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.wsl.biscuit.utils.ScreenUtil;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.AppQrCodeEty;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.finance.WalkHomeEntity;
import com.dratetra.mall.blocktrade.mvp.model.transport.WalkInfoEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LifeService;
import com.dratetra.mall.blocktrade.view.activity.search.AreaSwitchActivity;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.constant.BaseCommonConstants;
import com.dratetra.mall.common.utils.AppNameUtil;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 智慧出行首页
 */
public class WalkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The four arrays are parallel: index i of each describes the same service row. initData reads
     * every array up to workTitle.length, so none of them may be shorter than workTitle.
     */
    private static final String[] workTitle = new String[]{"喜骑","国动出行","骑宜骑"};
    private static final String[] workContent = new String[]{"骑行是一种生活方式","出行代步新智慧","遇见你是我的新骑点"};
    private static final int[] workImg = new int[]{R.mipmap.ic_walk_xiqi,R.mipmap.ic_walk_guodongchuxing,R.mipmap.ic_walk_qiyiqi};
    private static final int[] workBottomImg = new int[]{R.mipmap.ic_walk_xiqi_b,R.mipmap.ic_walk_guodongchuxing_b,R.mipmap.ic_walk_qiyiqi_b};

    @ViewInject(R.id.walk_refresh)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.nsl_top)
    private NestedScrollView nsl_top;
    @ViewInject(R.id.tv_walk_center)
    private TextView tv_walk_center;
    @ViewInject(R.id.rv_bas_list)
    private RecyclerView rv_bas_list;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.iv_show_bg)
    private ImageView iv_show_bg;
    @ViewInject(R.id.iv_today_mileage)
    private ImageView iv_today_mileage;
    @ViewInject(R.id.iv_today_kg)
    private ImageView iv_today_kg;
    @ViewInject(R.id.tv_today_mileage)
    private TextView tv_today_mileage;
    @ViewInject(R.id.tv_all_mileage)
    private TextView tv_all_mileage;
    @ViewInject(R.id.tv_today_kg)
    private TextView tv_today_kg;
    @ViewInject(R.id.tv_all_kg)
    private TextView tv_all_kg;
    @ViewInject(R.id.btv_to_scan)
    private BiscuitTextView btv_to_scan;

    private Boolean isShowAll = false;

    private WalkBAdapter walkBAdapter;
    /**
     * Backing list for walkBAdapter. The adapter is built on this same list instance, so the rows
     * added here are the rows the list shows.
     */
    private List<WalkInfoEntity> dataB = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_walk;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This registration is paired with the isRegistered check and unregister in onDestroy.
        // Without that pairing the bus would keep delivering SP_IS_AREA events to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);

        // Builds one list row per service and appends "单车" to each title. The adapter shows
        // getTopImg() in the top image and getBottomImg() in the second image.
        for (int i = 0; i < workTitle.length; i++) {
            dataB.add(new WalkInfoEntity(workImg[i],workTitle[i] + "单车",workContent[i],workBottomImg[i]));
        }

        // First load of the summary figures; onRefresh calls the same method again.
        getSummary();
    }

    @Override
    protected void initView() {
        super.initView();
        /** 状态栏 **/
        Utils.setStatusBar(this, false, false);
        Utils.setStatusTextColor(true, this);
        // Maps SHOP_AREA codes to the header label: "BASE" and any unknown code both show 隆阳区,
        // "BS-WY" shows 瓦窑镇 and "BS-LJ" shows 潞江镇. onMessageEventMainThread repeats this mapping,
        // so a new code must be added in both places.
        if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
            tv_address.setText("隆阳区");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
            tv_address.setText("瓦窑镇");
        } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
            tv_address.setText("潞江镇");
        } else {
            tv_address.setText("隆阳区");
        }
        // The toolbar is pushed down by the status bar height and the refresh layout is shifted by
        // the same amount, so both start below the status bar rather than under it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.toolbar).getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusHeight();
        mRefresh.setTranslationY(ScreenUtil.getStatusHeight());

        nsl_top.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when one scroll step moves down by more than 20 px: scrollY going
                // from 100 to 125 (difference 25) animates, while 100 to 115 does not. Scrolling
                // up gives a negative difference and never animates, and the animation targets the
                // same offset set in initView.
                if (scrollY - oldScrollY > 20) {
                    LogUtils.e(TAG,"Scroll DOWN");
                    mRefresh.animate().setDuration(200).translationY(ScreenUtil.getStatusHeight());
                }
            }
        });

        initRecycler();
        adapter();
    }

    /**
     * Runs on the main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        // Any other message is ignored; for this one the label is re-read from SHOP_AREA with the
        // same mapping as initView.
        if ("SP_IS_AREA".equals(event.getMessage())) {
            if (BaseApp.getInstance().SHOP_AREA.equals("BASE")) {
                tv_address.setText("隆阳区");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-WY")) {
                tv_address.setText("瓦窑镇");
            } else if (BaseApp.getInstance().SHOP_AREA.equals("BS-LJ")) {
                tv_address.setText("潞江镇");
            } else {
                tv_address.setText("隆阳区");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity itself is the click listener for all four views, so their clicks all arrive
        // in onClick and are told apart by view id.
        mRefresh.setOnRefreshListener(this);
        iv_back.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_walk_center.setOnClickListener(this);
        btv_to_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btv_to_scan:
                /** 二维码扫描 **/
                XXPermissions.with(this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())//权限拦截器
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    Intent intent = new Intent(WalkActivity.this, ScaningActivity.class);
                                    // REQUEST_CODE_SCAN_ONE ties the scanner's result to the
                                    // branch in onActivityResult that reads the scanned code.
                                    startActivityForResult(intent, BaseCommonConstants.REQUEST_CODE_SCAN_ONE);
                                }
                            }
                        });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_address:
                // Opens the area picker; the header text is refreshed from SHOP_AREA when an
                // SP_IS_AREA event arrives.
                IntentUtil.get().goActivityObj(this, AreaSwitchActivity.class, 0);
                break;
            case R.id.tv_walk_center:
                showPopup(tv_walk_center);
                break;
        }
    }

    private void initRecycler() {
        // Fixed size tells RecyclerView that item changes do not change the list's own size, so it
        // can skip a full relayout.
        rv_bas_list.setHasFixedSize(true);
        rv_bas_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests the summary again and hides the spinner after 100 ms.
        getSummary();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        }, 100);
    }

    private void adapter() {
        walkBAdapter = new WalkBAdapter(R.layout.item_walk_rv1, dataB);
        rv_bas_list.setAdapter(walkBAdapter);
    }

    class WalkBAdapter extends BaseQuickAdapter<WalkInfoEntity, BaseViewHolder> {

        public WalkBAdapter(int layoutResId, List<WalkInfoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalkInfoEntity item) {
            // Both images are set straight from the resource ids stored in the entity, which come
            // from workImg and workBottomImg.
            ImageView iv_walk_top = helper.getView(R.id.iv_walk_top);
            iv_walk_top.setImageResource(item.getTopImg());
            helper.setText(R.id.tv_walk_b_title, item.getTitle());
            helper.setText(R.id.tv_walk_b_des, item.getContent());
            ImageView iv_walk_b = helper.getView(R.id.iv_walk_b);
            iv_walk_b.setImageResource(item.getBottomImg());
        }
    }

    private void showPopup(View view) {
        View viewPop = LayoutInflater.from(this).inflate(R.layout.layout_walk_call_pop, null);
        // The popup is full width and wraps its content in height, and passing true makes it
        // focusable so it receives key input.
        final PopupWindow popWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvTelphone = viewPop.findViewById(R.id.tv_call_telphone);
        BiscuitTextView btvTelphone = viewPop.findViewById(R.id.btv_call_telphone);
        ImageView iv_walk_colse = viewPop.findViewById(R.id.iv_walk_colse);
        iv_walk_colse.setOnClickListener(v -> {
            popWindow.dismiss();
        });
        btvTelphone.setOnClickListener(v -> {
            // Dials whatever text the layout puts in tv_call_telphone. The popup closes at once
            // while the permission request carries on.
            checkCallPhonePermission(tvTelphone.getText().toString());
            popWindow.dismiss();
        });
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the whole activity to half opacity while the popup shows. The dismiss listener
        // below sets alpha back to 1, so the close icon and the call button both restore the
        // screen when they dismiss it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void checkCallPhonePermission(String tel) {
        // Both call permissions must be granted for callPhone to run; if either is refused,
        // nothing happens here.
        XXPermissions.with(this)
                .permission(Permission.CALL_PHONE)
                .permission(Permission.ANSWER_PHONE_CALLS)
                .interceptor(new PermissionInterceptor())//权限拦截器
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callPhone(tel);
                        }
                    }
                });
    }

    private void callPhone(String phone) {
        // Checks CALL_PHONE again right before dialing, because ACTION_CALL places the call
        // directly with no dialer step and needs that permission.
        if (ContextCompat.checkSelfPermission(WalkActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + phone));
            startActivity(intent);
        }
    }

    private void requestPermission(int requestCode) {
        decodePermission(requestCode);
    }

    private void decodePermission(int requestCode) {
        // Requests three permissions, but onRequestPermissionsResult only looks at the first two
        // results (camera and storage). CAMERA_REQ_CODE is the one that opens the scanner.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // At least two results are needed, because the first and second are both read below.
        if (null == permissions || null == grantResults || grantResults.length < 2) {
            return;
        }

        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            switch (requestCode) {
                case BaseCommonConstants.CAMERA_REQ_CODE:
                    //解析二维码相关权限已申请
                    Intent intent = new Intent(this, ScaningActivity.class);
                    startActivityForResult(intent, BaseCommonConstants.REQUEST_CODE_SCAN_ONE);
                    break;
            }
        }
    }

    private void jumpApplet(String userName) {
        // Without WeChat installed, the request is not sent and a toast asks the user to install
        // it.
        if (!AppNameUtil.isWXAppInstalled(this)) {
            ToastUtils.showCenterToast(this, "请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //原微信id
        req.userName = userName;
        // Always opens the released build of the mini-program named by userName. The request goes
        // through the shared WeChat API object held by BaseApp.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        LogUtils.e(TAG,"-----------" + req.toString());
        BaseApp.getInstance().api.sendReq(req);
    }

    //接收扫描二维码
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored silently, and only
        // REQUEST_CODE_SCAN_ONE is handled.
        if (resultCode == RESULT_OK && null != data) {
            if(requestCode == BaseCommonConstants.REQUEST_CODE_SCAN_ONE) {
                // The scanner returns an HmsScan under "SCAN_RESULT", and its showResult text is
                // the decoded code. A missing object or empty text shows the retry toast;
                // otherwise the text goes to getAppQrCode as shortId.
                HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                if (hmsScan != null) {
                    LogUtils.e("TAG","----obj-----" + hmsScan.toString());
                    LogUtils.e("TAG","----obj---showResult--" + hmsScan.showResult);
                    String showResult = hmsScan.showResult;
                    if (StringUtils.isEmptyAndNull(showResult)) {
                        showCenterToast("扫码失败，请重新扫码！");
                        return;
                    }
                    getAppQrCode(showResult);
                } else {
                    showCenterToast("扫码失败，请重新扫码！");
                }
            }
        }
    }

    private void showJumpWeiXinPay(String userName,String path) {
        if (!AppNameUtil.isWXAppInstalled(this)) {
            ToastUtils.showCenterToast(this, "请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // req.path is set only when path is non-empty, so an empty or null path leaves the field
        // unset.
        if (!StringUtils.isEmptyAndNull(path)) {
            req.path = path;
        }
        LogUtils.e(TAG,"---------" + req.path);
        LogUtils.e(TAG,"---------" + req.miniprogramType);
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        BaseApp.getInstance().api.sendReq(req);
    }

    /**
     * 获取首页汇总数据
     */
    private void getSummary() {
        // Calls the smart-bike summary API. A reply counts only when code is 200, getSuccess() is
        // true and data is non-null; any other reply shows its message. Both branches close the
        // progress dialog and stop the refresh spinner.
        RetrofitPresenter.request(RetrofitPresenter.createGetSmartbikeApi(LifeService.class).indexgetSummary(), new RetrofitPresenter.IResponseListener<BaseResponse<WalkHomeEntity>>() {
            @Override
            public void onSuccess(BaseResponse<WalkHomeEntity> response) {
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                if (response.getCode() == 200 && response.getSuccess() && (null != response.getData())) {
                    setData(response.getData());
                } else {
                    showCenterToast(response.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                showCenterToast(message);
                ProgressDialogUtil.dismissProgressDialog();
                // A failed summary request shows the message and then closes the screen, and this
                // also applies to failures during pull-to-refresh.
                finish();
            }
        });
    }

    public void setData(WalkHomeEntity entity) {
        // Totals are shown as plain numbers in the DIN medium typeface. Day-on-day changes carry
        // the units 公里 and 公斤, and an arrow icon from show() marks their direction.
        tv_all_mileage.setText("" + entity.getTodayMileageCount());
        tv_all_mileage.setTypeface(mTfDinMedium);
        tv_today_mileage.setText(entity.getDayOnDayIncreaseMileageCount() + " 公里");
        show(iv_today_mileage,entity.getDayOnDayIncreaseMileageCountMrk());
        tv_all_kg.setText("" + entity.getReduceDischargeCount());
        tv_all_kg.setTypeface(mTfDinMedium);
        tv_today_kg.setText(entity.getDayOnDayIncreaseDischargeCount() + " 公斤");
        show(iv_today_kg,entity.getDayOnDayIncreaseMileageCountMrk());
    }

    private void show(ImageView iv_show, int count) {
        // Only the sign of count matters: 3 gives the up icon, -1 the down icon and 0 the flat
        // icon.
        if (count > 0) {
            iv_show.setImageResource(R.mipmap.tv_up);
        } else if (count < 0) {
            iv_show.setImageResource(R.mipmap.tv_down);
        } else {
            iv_show.setImageResource(R.mipmap.tv_flat);
        }
    }

    /**
     * 根据二维码获取跳转小程序类型及连接
     */
    private void getAppQrCode(String shortId) {
        // Sends the scanned text to the gateway file service. Its reply carries the code type that
        // setQrCode acts on.
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(FileService.class).getAppQrCode(shortId), new RetrofitPresenter.IResponseListener<BaseResponse<AppQrCodeEty>>() {
            @Override
            public void onSuccess(BaseResponse<AppQrCodeEty> response) {
                Log.e("OkHttp", "-----formatJson-----getAppQrCode-----" + GsonUtils.formatJson(new Gson().toJson(response)));
                // Unlike the summary request, only code 200 and non-null data are checked. Other
                // responses are only logged; a failure shows its message.
                if (response.getCode() == 200 && (null != response.getData())) {
                    Log.e(TAG,"==AppQrCodeEty=====" + response.getData().toString());
                    setQrCode(response.getData());
                }
            }
            @Override
            public void onFail(String message) {
                LogUtils.e(TAG,"=======" + message);
                showCenterToast(message);
            }
        });
    }

    private void setQrCode(AppQrCodeEty data) {
        // Code types 1 to 3 each open a different mini-program through jumpApplet. Any other type
        // shows a toast saying only shared-vehicle codes are supported.
        switch(data.getCodeType()) {
            case 1:
                jumpApplet("YOUR_MINI_PROGRAM_ID_1");
                break;
            case 2:
                jumpApplet("YOUR_MINI_PROGRAM_ID_2");
                break;
            case 3:
                jumpApplet("YOUR_MINI_PROGRAM_ID_3");
                break;
            default:
                showCenterToast("扫码失败，暂不支持扫码除了共享车之外的码！");
                break;
        }
    }
}
