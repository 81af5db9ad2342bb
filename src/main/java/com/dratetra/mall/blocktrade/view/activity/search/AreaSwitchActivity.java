/*
 * Lets the user pick the shop area, either from a list of supported areas fetched from the server
 * and cached on BaseApp, or by reverse-geocoding the device position into a sub-locality name. A
 * chosen area is stored in BaseApp.SHOP_AREA, persisted under the SP_IS_AREA preference key and
 * announced with an EventBus MessageEvent before the screen closes. The exception is a list pick
 * when fromIndex is 1, which only posts the area code. initView prepares permissions, the location
 * listener and the area list, onClick handles the location text and the relocate button, and
 * onDestroy removes the listener that relocation registers.
 */
package com.dratetra.mall.blocktrade.view.activity.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.SupportAreaEty;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

// 区域切换
public class AreaSwitchActivity extends BaseActivity {

    /**
     * Shows the detected sub-locality; its trimmed text is what the tap handler matches against
     * the two accepted names.
     */
    @ViewInject(R.id.tv_loc)
    private TextView tv_loc;  // 隆阳,瓦窑
    @ViewInject(R.id.tv_re_location_right)
    private TextView tv_re_location_right;

    /**
     * Receives one inflated item_area row per supported area; addView appends, so each fill adds
     * rows after any already present.
     */
    @ViewInject(R.id.lil_add_attr)// 在线地区集合
    private LinearLayout lil_add_attr;

    /**
     * Reads fromIndex, requests location permissions, builds the listener, then either sends the
     * user to the location settings or fills the area list from the cache or the server.
     */
    protected void initView() {
        super.initView();
        setTitle("区域选择", R.mipmap.ic_back,"", this);

        //设置状态栏字体颜色为黑色
        Utils.setStatusTextColor(true, this);

        // The cast unboxes whatever object IntentUtil stored for this activity; the value later
        // decides how createItemView applies a pick.
        fromIndex = (int)IntentUtil.get().getActvityObj(this);

        //检查权限
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor())//权限请求拦截
                .request(new OnPermissionCallback() {

                    // Nothing starts on grant; the relocate path checks the permissions itself and
                    // also catches SecurityException.
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                    }
                });

        //获取实例
        locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        // 位置监听先建好，GPS 关闭时重新定位也不会拿到空的监听
        loction();

        //检测GPS是否打开
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off, this opens the system location settings and returns. The area list is
        // fetched when the user comes back from the settings with GPS on (onActivityResult).
        if(!ok){
            //没打开，提示要打开
            showCenterToast("请开启GPS导航...");

            //打开GPS
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            // Request code 0 must match the check in onActivityResult.
            startActivityForResult(intent,0);
            return;
        }else{
            //GPS已打开就不用调intent,直接监听位置改变

            //在线获取支持区域列表
            // 判断list支持区域是否为空
            if (BaseApp.getInstance().supportAreaEtys != null && BaseApp.getInstance().supportAreaEtys.size() > 0){
                // 不为空
                for (int i = 0; i < BaseApp.getInstance().supportAreaEtys.size(); i++){
                    // The list cached on BaseApp outlives this screen, so later visits build rows
                    // without a network call.
                    lil_add_attr.addView(createItemView(BaseApp.getInstance().supportAreaEtys.get(i)));
                }
            }else {
                // 为空获取
                // 获取支持区域列表
                getSupportArea();
            }

        }
    }

    /**
     * Registers this activity for the location text and the relocate button; onClick also handles
     * iv_left and lil_left, whose listeners are not set in this method.
     */
    protected void initListener() {
        super.initListener();

        tv_loc.setOnClickListener(this);
        tv_re_location_right.setOnClickListener(this);

    }

    /**
     * 1 means a list pick is only broadcast as its area code; any other value also saves it as
     * SHOP_AREA.
     */
    private int fromIndex;
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Back controls close the screen, the location text confirms the detected area, and the
        // relocate button starts a fresh position lookup.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lil_left:
                finish();
                break;
            case R.id.tv_loc:

                // Only two names are accepted: 隆阳区 maps to area code BASE and 瓦窑镇 to BS-WY; any
                // other text shows a toast and keeps the screen open.
                if (tv_loc.getText().toString().trim().equals("隆阳区")){
                    //通知MainActivity
                    BaseApp.getInstance().SHOP_AREA = "BASE";
                    // SHOP_AREA is set before the event is posted, so a subscriber that reads
                    // BaseApp already sees the new code.
                    SPUtils.put(this,"SP_IS_AREA",BaseApp.getInstance().SHOP_AREA);
                    EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
                    finish();
                } else if(tv_loc.getText().toString().trim().equals("瓦窑镇")){
                    BaseApp.getInstance().SHOP_AREA = "BS-WY";
                    SPUtils.put(this,"SP_IS_AREA",BaseApp.getInstance().SHOP_AREA);
                    EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
                    finish();
                } else {
                    showCenterToast("暂不支持该区域定位选择...");
                }
                break;
            case R.id.tv_re_location_right:
                // Returns without feedback only when both fine and coarse permission are denied;
                // either one is enough to continue.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                try {
                    //获取位置提供器，GPS或是NetWork
                    List<String> providers = locationManager.getProviders(true);
                    // The network provider is preferred over GPS. If neither is enabled,
                    // locationProvider keeps its earlier value; still null, there is nothing to ask.
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        //如果是Network
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        //如果是GPS
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    if (locationProvider == null) {
                        showCenterToast("请开启GPS导航...");
                        return;
                    }

                    //注册位置监听并获取上次的位置，一般第一次运行，此值为null
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    // Updates then arrive every 3000 ms or after 1 m of movement, but they only
                    // relabel tv_loc; the last known fix is used at once so a cached position can
                    // settle the area without waiting.
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if(location!=null){
                        latitude = location.getLatitude(); //纬度
                        longitude = location.getLongitude(); //经度
                        LogUtils.e(TAG, "------latitude----",latitude);
                        LogUtils.e(TAG, "------longitude----",longitude);
                        // getFromLocation blocks until it resolves, so it runs on a worker thread;
                        // the address is applied on the main thread unless the screen is closing.
                        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                        // Unlike the listener path, this result also applies the area and may
                        // close the screen.
                        new Thread(() -> {
                            List<Address> addresses = null;

                            try {
                                // 调用API 返回构建反向地理编码的最大结果数，这里我们返回一个结果。
                                addresses = geocoder.getFromLocation(
                                        latitude,
                                        longitude,

                                        1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Copied into a local because addresses is reassigned and so cannot be
                            // captured by the UI lambda.
                            List<Address> found = addresses;
                            runOnUiThread(() -> {
                                // Handle case where no address was found.
                                if (found != null && found.size() > 0 && !isFinishing()) {
                                    // 通常情况，我们只在业务中需要第一个即可。
                                    Address address = found.get(0);

                                    // 详细地址信息
                                    String smallAddress = address.getAddressLine(0);
                                    // 街道名称
                                    String town = address.getSubLocality();

                                    // getSubLocality may return null; setText(null) shows empty
                                    // text, which then falls through to the unsupported-area
                                    // toast.
                                    tv_loc.setText(town);
                                    if (tv_loc.getText().toString().trim().equals("隆阳区")){
                                        //通知MainActivity
                                        BaseApp.getInstance().SHOP_AREA = "BASE";
                                        // Inside the lambda this still refers to the activity,
                                        // since lambdas do not have their own this.
                                        SPUtils.put(this,"SP_IS_AREA",BaseApp.getInstance().SHOP_AREA);
                                        EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
                                        finish();
                                    } else if(tv_loc.getText().toString().trim().equals("瓦窑镇")){
                                        BaseApp.getInstance().SHOP_AREA = "BS-WY";
                                        SPUtils.put(this,"SP_IS_AREA",BaseApp.getInstance().SHOP_AREA);
                                        EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
                                        finish();
                                    } else {
                                        showCenterToast("暂不支持该区域定位选择...");
                                    }
                                    LogUtils.e(TAG, "------address----",address);
                                    LogUtils.e(TAG, "------street----",smallAddress);
                                    LogUtils.e(TAG, "------town----",town);
                                }
                            });
                        }).start();
                    }


                }catch (SecurityException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //定位管理器
    private LocationManager locationManager;

    //纬度
    private double latitude = 0.0;

    //经度
    private double longitude = 0.0;

    //Listener,位置监听器，主要监听经纬度
    private LocationListener locationListener;

    //位置提供器
    private String locationProvider;

    /**
     * Builds the listener only; it is registered by the relocate button and removed in onDestroy.
     */
    private void loction(){
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                //更新当前经纬度
                latitude = location.getLatitude(); //纬度
                // Each fix overwrites the latitude and longitude fields that the relocate path
                // also writes.
                longitude = location.getLongitude(); //经度
                LogUtils.e(TAG, "------latitude----",latitude);
                LogUtils.e(TAG, "------longitude----",longitude);
                // Built with the device locale, so the sub-locality comes back in that language,
                // which matters because onClick compares it to Chinese names.
                Geocoder geocoder = new Geocoder(AreaSwitchActivity.this, Locale.getDefault());

                // getFromLocation blocks until it resolves, so it runs on a worker thread; only
                // the text is set on the main thread.
                new Thread(() -> {
                    List<Address> addresses = null;

                    try {
                        // 调用API 返回构建反向地理编码的最大结果数，这里我们返回一个结果。
                        addresses = geocoder.getFromLocation(
                                latitude,
                                longitude,

                                // In this sample, get just a single address.
                                1);

                    } catch (IOException ioException) {
                        // Catch network or other I/O problems.
                        ioException.printStackTrace();
                    }

                    // Handle case where no address was found.
                    if (addresses != null && addresses.size() > 0) {
                        // 通常情况，我们只在业务中需要第一个即可。
                        Address address = addresses.get(0);

                        // 详细地址信息
                        String smallAddress = address.getAddressLine(0);
                        // 街道名称
                        String town = address.getSubLocality();

                        // Only the label changes here; the area is applied only when the user then
                        // taps tv_loc.
                        runOnUiThread(() -> tv_loc.setText(town));

                        LogUtils.e(TAG, "------address----",address);
                        LogUtils.e(TAG, "------street----",smallAddress);
                        LogUtils.e(TAG, "------town----",town);
                    }
                }).start();
            }

            // Status and provider changes are only logged; they do not change locationProvider.
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogUtils.e(TAG, "------onStatusChanged----");
            }

            public void onProviderEnabled(String provider) {
                LogUtils.e(TAG, "------onProviderEnabled----");
            }

            public void onProviderDisabled(String provider) {
                LogUtils.e(TAG, "------onProviderDisabled----");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user comes back from the settings with GPS still off, no list is fetched and the
        // screen has no area rows.
        super.onActivityResult(requestCode, resultCode, data);
        // 从定位设置回来，GPS 已打开：取打开时跳过的支持区域列表
        if (requestCode == 0 && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getSupportArea();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops fixes to the listener registered by the relocate button once the activity is gone.
        if (locationListener != null) {
            //删除位置改变监听
            locationManager.removeUpdates(locationListener);
        }
    }

    // 推荐地区
    private View createItemView(SupportAreaEty ety){
        // Inflated with a null parent, so the root's layout params are dropped and the
        // LinearLayout applies its defaults on addView.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_area, null);

        BiscuitTextView btv_aera = itemView.findViewById(R.id.btv_aera);
        btv_aera.setText(ety.getArea());
        btv_aera.setOnClickListener((view ->{
            //地址名字
            LogUtils.e(TAG, "------addressdatadatadata----",ety);

            //通知MainActivity
            if (fromIndex == 1){
                // Only the code is posted here; SHOP_AREA and the stored preference stay
                // unchanged.
                EventBus.getDefault().post(new MessageEvent(ety.getAreaCode()));
            }else {
                BaseApp.getInstance().SHOP_AREA = ety.getAreaCode();
                SPUtils.put(this,"SP_IS_AREA",BaseApp.getInstance().SHOP_AREA);
                EventBus.getDefault().post(new MessageEvent("SP_IS_AREA"));
            }


            // Both branches close the screen after posting.
            finish();
        }));

        return itemView;
    }

    /**
     * 获取支持区域列表
     */
    private void getSupportArea() {
        // The request is asynchronous; failures are only logged, leaving the list empty.
        RetrofitPresenter.request(RetrofitPresenter.createGetwayDataApi(
                FileService.class).getSupportArea(), new RetrofitPresenter.IResponseListener<BaseResponse<List<SupportAreaEty>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SupportAreaEty>> response) {
                Gson gson=new Gson();

                Log.e("OkHttp","-----formatJson-----n-----" + GsonUtils.formatJson(gson.toJson(response)));
                // Rows are added only for code 200 with non-null data; any other response leaves
                // the cache and the list as they were.
                if (response.getCode() == 200 && response.getData() != null) {
                    Log.e(TAG,"==getAppUrl====="+ response.getData());
                    // Caching here lets initView skip this request on later visits.
                    BaseApp.getInstance().supportAreaEtys = response.getData();
                    // 判断list支持区域是否为空
                    if (BaseApp.getInstance().supportAreaEtys != null && BaseApp.getInstance().supportAreaEtys.size() > 0){
                        // 不为空
                        for (int i = 0; i < BaseApp.getInstance().supportAreaEtys.size(); i++){
                            lil_add_attr.addView(createItemView(BaseApp.getInstance().supportAreaEtys.get(i)));
                        }
                    }
                }

            }

            @Override
            public void onFail(String str) {
                LogUtils.e(TAG,"======="+ str);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        // The @ViewInject fields above need tv_loc, tv_re_location_right and lil_add_attr in this
        // layout.
        return R.layout.activity_area_switch;
    }
}
