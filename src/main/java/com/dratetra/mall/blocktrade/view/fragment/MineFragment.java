/*
 * Builds the account page of the app: the user's name, avatar, unread-message badge, points,
 * credit balances, order and service-order counters, and the entries that open the order, address,
 * collection, service and enterprise screens. Login state is read from the shared BaseApp
 * singleton, mostly its Token, and most clickable entries send the user to the login screen when
 * that token is empty. getUser loads the profile, caches it in BaseApp and, on success, starts six
 * independent requests that each fill one area of the page. Reloads come from the pull-to-refresh
 * gesture and from three EventBus string messages, each waiting 800 ms before getUser while a
 * shared progress dialog is shown. Enterprise-only entries first ask the server to confirm
 * enterprise status and open a certification dialog when it answers 40017 or 40015.
 */
package com.dratetra.mall.blocktrade.view.fragment;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.wsl.biscuit.widget.base.BiscuitTextView;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.credit.ListWrapper;
import com.dratetra.mall.blocktrade.mvp.model.credit.ShopEty;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntTypeAppOnlyEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.SelfCountEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserPortalModuleEty;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopInfoEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.CreditPayService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.blocktrade.view.activity.address.AddressListActivity;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.blocktrade.view.activity.home.smarthouse.IntegratedPaymentActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.OpenShopSuccessActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.AfterSaleActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.MessageListActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.PointsDetailsActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.SettingActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.collect.CollectionActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.order.receipt.ReceiptActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.pay.CreditPayActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.servorder.ServOrderActivity;
import com.dratetra.mall.blocktrade.view.activity.mine.setting.ChangeNicknameActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.business.FaceAddEmployeeActivity;
import com.dratetra.mall.blocktrade.view.mydialog.ContactCustomerDialog;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseFragment;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.AssistUtil;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.SPUtils;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.widgets.SwipeRefreshLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * Implements OnRefreshListener so the pull gesture on mRefresh arrives in onRefresh; taps on the
 * registered views arrive in the overridden onClick, which lets BaseFragment see the click first.
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.iv_me_setting)
    private ImageView iv_me_setting;
    @ViewInject(R.id.rlt_me_receipt)
    private RelativeLayout rlt_me_receipt;
    @ViewInject(R.id.iv_me_avatar)
    private ImageView iv_me_avatar;
    @ViewInject(R.id.tv_me_openshop)
    private TextView tv_me_openshop;
    @ViewInject(R.id.tv_me_name)
    private TextView tv_me_name;
    @ViewInject(R.id.tv_me_login)
    private TextView tv_me_login;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_user_integral)
    private TextView tv_user_integral;
    @ViewInject(R.id.rlt_myinfo)
    private RelativeLayout rlt_myinfo;
    /**
     * Shows the summed credit balance as a two-part text, a fixed start label and an amount end
     * text. getCreditData fills it, and the login and logout events reset the amount to "0.00".
     */
    @ViewInject(R.id.tv_me_zhangqi_all)
    private RelativeSizeTextView tv_me_zhangqi_all;
    @ViewInject(R.id.tv_me_zhangqi_going)
    private TextView tv_me_zhangqi_going;
    @ViewInject(R.id.tv_me_order_all)
    private TextView tv_me_order_all;
    @ViewInject(R.id.tv_me_daizhifu)
    private TextView tv_me_daizhifu;
    @ViewInject(R.id.tv_me_daifahuo)
    private TextView tv_me_daifahuo;
    @ViewInject(R.id.tv_me_daipingjia)
    private TextView tv_me_daipingjia;
    @ViewInject(R.id.tv_me_tuikuan)
    private TextView tv_me_tuikuan;
    @ViewInject(R.id.tv_me_hetong)
    private TextView tv_me_hetong;
    @ViewInject(R.id.tv_me_adress)
    private TextView tv_me_adress;
    @ViewInject(R.id.tv_me_kefu)
    private TextView tv_me_kefu;
    @ViewInject(R.id.tv_me_shoucan)
    private TextView tv_me_shoucan;
    @ViewInject(R.id.tv_me_maijia)
    private TextView tv_me_maijia;
    @ViewInject(R.id.tv_me_mai_helper)
    private TextView tv_me_mai_helper;
    /**
     * Same two-part text as tv_me_zhangqi_all, holding the summed amount to repay from
     * getCreditData.
     */
    @ViewInject(R.id.tv_me_zhangqi)
    private RelativeSizeTextView tv_me_zhangqi;
    @ViewInject(R.id.iv_me_lqzkj)
    private ImageView iv_me_lqzkj;
    @ViewInject(R.id.tv_me_water)
    private TextView tv_me_water;
    @ViewInject(R.id.tv_me_water_mange)
    private TextView tv_me_water_mange;
    @ViewInject(R.id.tv_me_message_num)
    private TextView tv_me_message_num;
    @ViewInject(R.id.tv_me_receipt_num)
    private TextView tv_me_receipt_num;
    @ViewInject(R.id.tv_me_order_daizhifu_num)
    private TextView tv_me_order_daizhifu_num;
    @ViewInject(R.id.tv_me_order_daifahuo_num)
    private TextView tv_me_order_daifahuo_num;
    @ViewInject(R.id.tv_me_order_num)
    private TextView tv_me_order_num;
    @ViewInject(R.id.rlt_me_order)
    private RelativeLayout rlt_me_order;
    @ViewInject(R.id.tv_me_points_details)
    private BiscuitTextView tv_me_points_details;
    @ViewInject(R.id.tv_me_business)
    private TextView tv_me_business;
    @ViewInject(R.id.rtl_me_receipt)
    private RelativeLayout rtl_me_receipt;
    @ViewInject(R.id.iv_me_tip)
    private ImageView iv_me_tip;
    //服务订单
    @ViewInject(R.id.tv_me_order_going)
    private TextView tv_me_order_going;
    @ViewInject(R.id.tv_me_ser_contract)
    private TextView tv_me_ser_contract;
    @ViewInject(R.id.tv_me_ser_paid)
    private TextView tv_me_ser_paid;
    @ViewInject(R.id.tv_me_ser_used)
    private TextView tv_me_ser_used;
    @ViewInject(R.id.tv_me_ser_contract_num)
    private TextView tv_me_ser_contract_num;
    @ViewInject(R.id.tv_me_ser_paid_num)
    private TextView tv_me_ser_paid_num;
    @ViewInject(R.id.tv_me_ser_used_num)
    private TextView tv_me_ser_used_num;
    @ViewInject(R.id.tv_me_aggregated_payment) //集成收款码
    private TextView tv_me_aggregated_payment;
    @ViewInject(R.id.tv_me_baihual)
    private TextView tv_me_baihual;
    /**
     * Set only in apostMgrEnterpriseGetShopInfo from the shop-info response code. It starts false
     * until that request answers.
     */
    private Boolean isOpenShop = false;
    /**
     * Pull-to-refresh container. Its spinner is stopped by getUser, getServSelfCount, getSelfCount
     * and the success path of getGoldNum, whichever finishes first.
     */
    @ViewInject(R.id.rtl_refresh_minedata)
    private SwipeRefreshLoadMoreView mRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Registers for EventBus messages and applies a colour-filtered hardware layer to the whole
     * activity window. The registration is undone in onDestroy.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration must happen before any of the string messages handled in
        // onMessageEventMainThread are posted, otherwise this fragment misses them.
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 1 gives the identity colour matrix, so colours stay unchanged while the
        // decor view is still moved to a hardware layer with this paint. The
        // REQUEST_Main_DARK_Fragment event applies the same paint again.
        cm.setSaturation(1);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Sets the first look from cached BaseApp values before any network answer arrives. It then
     * reloads the profile only when a token exists.
     */
    @Override
    protected void initView() {
        super.initView();
        // The seller entry is hidden here, although initListener still registers its click.
        tv_me_maijia.setVisibility(View.GONE);
        // An empty cached userName is treated as logged out for the name and points rows. The
        // login button stays visible because this branch never hides it.
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().userName)) {
            tv_me_name.setVisibility(View.GONE);
            tv_user_integral.setVisibility(View.GONE);
        } else {
            tv_me_login.setVisibility(View.GONE);
            tv_me_name.setVisibility(View.VISIBLE);
            tv_user_integral.setVisibility(View.VISIBLE);
            // The points label starts at 0 and is replaced only when getGoldNum succeeds.
            tv_user_integral.setText("我的咖币:" + 0);
            // Inside this branch userName is non-empty, so the name shown is userName.
            tv_me_name.setText(StringUtils.isEmptyAndNull(BaseApp.getInstance().userName) ? BaseApp.getInstance().userPhone : BaseApp.getInstance().userName);
            tv_user_phone.setVisibility(View.GONE);
        }
        // A missing token shows the login button even when a cached userName hid it above. This
        // covers a name kept after logout.
        if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            tv_me_login.setVisibility(View.VISIBLE);
        }
        showAvatar();
        // Without a token no request is made, so badges and balances keep their layout defaults.
        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            getUser();
        }
    }


    /**
     * Routes every tappable view on the page to onClick, and the pull gesture to onRefresh. A view
     * added to the layout needs both a line here and a case in onClick.
     */
    @Override
    protected void initListener() {
        super.initListener();
        rlt_me_receipt.setOnClickListener(this);
        rlt_me_order.setOnClickListener(this);
        iv_me_avatar.setOnClickListener(this);
        iv_me_setting.setOnClickListener(this);
        iv_me_tip.setOnClickListener(this);
        tv_me_login.setOnClickListener(this);
        tv_me_hetong.setOnClickListener(this);
        tv_me_water.setOnClickListener(this);
        tv_me_water_mange.setOnClickListener(this);
        tv_me_openshop.setOnClickListener(this);
        rlt_myinfo.setOnClickListener(this);
        tv_me_zhangqi_going.setOnClickListener(this);
        tv_me_order_all.setOnClickListener(this);
        tv_me_daizhifu.setOnClickListener(this);
        tv_me_daifahuo.setOnClickListener(this);
        tv_me_daipingjia.setOnClickListener(this);
        tv_me_tuikuan.setOnClickListener(this);
        iv_me_lqzkj.setOnClickListener(this);
        tv_me_adress.setOnClickListener(this);
        tv_me_kefu.setOnClickListener(this);
        tv_me_shoucan.setOnClickListener(this);
        tv_me_maijia.setOnClickListener(this);
        tv_me_mai_helper.setOnClickListener(this);
        tv_me_points_details.setOnClickListener(this);
        tv_me_business.setOnClickListener(this);
        // The fragment itself is the refresh listener, so a pull calls onRefresh.
        mRefresh.setOnRefreshListener(this);
        rtl_me_receipt.setOnClickListener(this);
        tv_me_order_going.setOnClickListener(this);
        tv_me_ser_contract.setOnClickListener(this);
        tv_me_ser_paid.setOnClickListener(this);
        tv_me_ser_used.setOnClickListener(this);
        tv_me_aggregated_payment.setOnClickListener(this);
        tv_me_baihual.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Most entries first check BaseApp's Token and, when it is empty, open
     * LoginOtherActivity with extra 0 and return before navigating. The water entries pass 1
     * instead. The customer-service dialog and settings skip the check, and four entries only show
     * a fixed alert.
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then runs for every id, and unknown
        // ids fall through without effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_me_login:
                // The login entry opens the login screen with the same extra 0 that the token
                // guards pass.
                IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                break;
            case R.id.tv_me_openshop:
                // Opening a shop needs a login. The server then decides the target screen in
                // apostMgrEnterpriseGetShopInfo instead of this switch.
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                apostMgrEnterpriseGetShopInfo();
                break;
            case R.id.rlt_myinfo:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, ChangeNicknameActivity.class);
                break;
            case R.id.tv_me_zhangqi_going:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, CreditPayActivity.class);
                break;
            case R.id.tv_me_order_all:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // The integer passed to OrderActivity selects its starting tab: 0 for all orders
                // here, 1 pending payment, 2 pending shipment, 3 the next tab. rlt_me_order opens
                // the same tab 0.
                IntentUtil.get().goActivityObj(mContext, OrderActivity.class, 0);
                break;
            case R.id.tv_me_daizhifu:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // Tab 1 matches state 1 of the order counters that getSelfCount writes to
                // tv_me_order_daizhifu_num.
                IntentUtil.get().goActivityObj(mContext, OrderActivity.class, 1);
                break;
            case R.id.tv_me_daifahuo:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // Tab 2 matches state 2 of the order counters, shown in tv_me_order_daifahuo_num.
                IntentUtil.get().goActivityObj(mContext, OrderActivity.class, 2);
                break;
            case R.id.tv_me_daipingjia:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, OrderActivity.class, 3);
                break;
            case R.id.tv_me_tuikuan:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, AfterSaleActivity.class);
                break;
            case R.id.tv_me_hetong:
                // The contract, coupon, seller and seller-helper entries only show an alert with a
                // fixed message and open nothing.
                alertShow("正在开发中。。。");
                break;
            case R.id.iv_me_lqzkj:
                alertShow("优惠券开发中。。。");
                break;
            case R.id.tv_me_adress:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // The string "100002" is passed unchanged as the extra to AddressListActivity.
                IntentUtil.get().goActivity(mContext, AddressListActivity.class, "100002");
                break;
            case R.id.tv_me_kefu:
                // Customer service needs no login. The dialog is shown through the child fragment
                // manager under the tag "ContactCustomerDialog".
                final ContactCustomerDialog contactCustomerDialog = new ContactCustomerDialog();
                contactCustomerDialog.showDialog(getChildFragmentManager(), "ContactCustomerDialog");
                break;
            case R.id.tv_me_shoucan:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, CollectionActivity.class);
                break;
            case R.id.iv_me_tip:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, MessageListActivity.class);
                break;
            case R.id.tv_me_maijia:
                alertShow("正在开发中。。。");
                break;
            case R.id.tv_me_mai_helper:
                alertShow("正在开发中。。。");
                break;
            case R.id.rlt_me_order:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, OrderActivity.class, 0);
                break;
            case R.id.tv_me_points_details:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, PointsDetailsActivity.class);
                break;
            case R.id.rlt_me_receipt:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // The credit row and tv_me_zhangqi_going both open CreditPayActivity, the screen
                // behind the balances that getCreditData sums.
                IntentUtil.get().goActivity(mContext, CreditPayActivity.class);
                break;
            case R.id.rtl_me_receipt:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // rtl_me_receipt only becomes visible when getEntTypeAppOnly reports a school
                // account, so this entry is reachable only after that answer.
                IntentUtil.get().goActivity(mContext, ReceiptActivity.class);
                break;
            case R.id.tv_me_order_going:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // ServOrderActivity takes a starting tab like OrderActivity: 0 here, then 1, 2 and
                // 3 for the entries below. These match the service-order states 1 to 3 that
                // getServSelfCount counts.
                IntentUtil.get().goActivityObj(mContext, ServOrderActivity.class, 0);
                break;
            case R.id.tv_me_ser_contract:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, ServOrderActivity.class, 1);
                break;
            case R.id.tv_me_ser_paid:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, ServOrderActivity.class, 2);
                break;
            case R.id.tv_me_ser_used:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, ServOrderActivity.class, 3);
                break;
            case R.id.tv_me_aggregated_payment:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // The aggregated-payment entry does not navigate directly. postEnterpriseConfirm
                // with flag 2 opens IntegratedPaymentActivity with extra 1 only after the server
                // confirms enterprise status.
                postEnterpriseConfirm(2);
                break;
            case R.id.tv_me_water:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    // The water entries pass extra 1 to the login screen, unlike the 0 used by the
                    // other guards.
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                    return;
                }
                // WebloadActivity receives 11 here and 12 for water management. The number is its
                // only input from this page.
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 11);

                break;
            case R.id.tv_me_water_mange:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 1);
                    return;
                }
                IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 12);

                break;
            case R.id.tv_me_baihual:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // Flag 3 leads, after confirmation, to IntegratedPaymentActivity with extra 5.
                postEnterpriseConfirm(3);

                break;
            case R.id.tv_me_business:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                // Flag 1 leads, after confirmation, to FaceAddEmployeeActivity.
                postEnterpriseConfirm(1);
                break;
            case R.id.iv_me_avatar:
                if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                    IntentUtil.get().goActivityObj(mContext, LoginOtherActivity.class, 0);
                    return;
                }
                IntentUtil.get().goActivity(mContext, ChangeNicknameActivity.class);
                break;
            case R.id.iv_me_setting:
                // Settings opens without a login check.
                IntentUtil.get().goActivity(mContext, SettingActivity.class);
                break;
        }
    }

    /**
     * Shows the loading dialog, waits 800 ms on the main thread, then reloads the profile when
     * logged in. getUser and its follow-up requests later dismiss the dialog and stop the spinner.
     */
    @Override
    public void onRefresh() {
        ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
        // new Handler() binds to the looper of the calling thread, the main thread for a refresh
        // callback, so the lambda may touch views.
        new Handler().postDelayed(() -> {
            if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                getUser();
            } else {
                // When logged out nothing is requested, so the spinner and dialog must be cleared
                // here or they would stay on screen.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
            }
        }, 800);
    }

    /**
     * Applies the profile from getUser to the header. It takes its name from the response only
     * when no userName is cached, and stores that account so later runs of initView and this
     * method use the cache.
     */
    private void setData(UserInfoEntity data) {
        // The unread count text is set before the login check, but the badge is hidden in the
        // logged-out branch and whenever the count is zero or less.
        tv_me_message_num.setText(data.getNotRead() + "");
        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
            // With no cached userName the response supplies it. Example: name empty and account
            // "abc" shows "abc" and caches "abc" as userName.
            if (StringUtils.isEmptyAndNull(BaseApp.getInstance().userName)) {
                tv_me_login.setVisibility(View.GONE);
                tv_me_name.setVisibility(View.VISIBLE);
                tv_me_name.setText(StringUtils.isEmptyAndNull(data.getName()) ? data.getAccount() : data.getName());
                tv_user_integral.setVisibility(View.VISIBLE);
                tv_user_phone.setVisibility(View.GONE);
                // The ID text is filled from buyerUserId while the view stays GONE.
                tv_user_phone.setText("ID: " + BaseApp.getInstance().buyerUserId);
                // Caching the account in BaseApp and in shared preferences under "APP_LOGIN_INFO"
                // makes the next call take the else branch below.
                BaseApp.getInstance().userName = data.getAccount();
                SPUtils.put(mContext, "APP_LOGIN_INFO", data.getAccount());
            } else {
                tv_me_login.setVisibility(View.GONE);
                tv_me_name.setVisibility(View.VISIBLE);
                tv_me_name.setText(StringUtils.isEmptyAndNull(BaseApp.getInstance().userName) ? BaseApp.getInstance().userPhone : BaseApp.getInstance().userName);
                tv_user_integral.setVisibility(View.VISIBLE);
                tv_user_phone.setVisibility(View.GONE);
            }
            // Example: getNotRead() of 3 shows the badge with "3"; a value of 0 hides it.
            tv_me_message_num.setVisibility(data.getNotRead() <= 0 ? View.GONE : View.VISIBLE);
            // A locally saved avatar file for this phone number takes priority. The server image
            // is loaded only when no such file exists, and showAvatar displays the local one
            // otherwise.
            if (!AssistUtil.isMyAvatarPicExist(AssistUtil.getAvatarPath(getActivity(), BaseApp.getInstance().userPhone))) {
                ImgUtils.setImageAvatar(getActivity(), iv_me_avatar, data.getHeadImage(), R.mipmap.ic_login_not, BaseApp.getInstance().userPhone);
            }
        } else {
            // Without a token the header is reset to the placeholder avatar and only the login
            // button is shown.
            ImgUtils.setImageGilde(getActivity(), iv_me_avatar, "", R.mipmap.ic_login_not);
            tv_me_login.setVisibility(View.VISIBLE);
            tv_me_name.setVisibility(View.GONE);
            tv_user_integral.setVisibility(View.GONE);
            tv_user_phone.setVisibility(View.GONE);
            tv_me_message_num.setVisibility(View.GONE);
        }
    }


    /**
     * Receives EventBus messages on the main thread and matches them by their string. Three of
     * them reload the profile after 800 ms, one only refreshes the counters, one reloads the
     * avatar, one reapplies the window paint and one places a call.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        // After a login the page is first reset to the logged-out look. The delayed getUser then
        // fills it again through setData and the follow-up requests.
        if ("REQUEST_LOGIN_SUC_ACTIVITY".equals(event.getMessage())) {
            // The placeholder is set before showAvatar, so a local avatar file for the new phone
            // number, when present, replaces it.
            ImgUtils.setImageGilde(getActivity(), iv_me_avatar, "", R.mipmap.ic_login_not);
            showAvatar();
            ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
            // getUser is called here without a token check, relying on the login that posted this
            // message having set the token.
            new Handler().postDelayed(() -> {
                getUser();
            }, 800);
            tv_me_login.setVisibility(View.VISIBLE);
            tv_me_name.setVisibility(View.GONE);
            tv_user_integral.setVisibility(View.GONE);
            tv_user_phone.setVisibility(View.GONE);
            tv_me_message_num.setVisibility(View.GONE);
            tv_me_order_num.setVisibility(View.GONE);
            tv_me_receipt_num.setVisibility(View.GONE);
            tv_me_order_daizhifu_num.setVisibility(View.GONE);
            tv_me_order_daifahuo_num.setVisibility(View.GONE);
            // Balances reset to "0.00" so amounts from the previous account never show while
            // getCreditData is pending.
            tv_me_zhangqi_all.setStartText("账期余额：");
            tv_me_zhangqi_all.setEndText("0.00");
            tv_me_zhangqi.setStartText("应还金额：");
            tv_me_zhangqi.setEndText("0.00");
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {
            //退出登录
            ImgUtils.setImageGilde(getActivity(), iv_me_avatar, "", R.mipmap.ic_login_not);
            tv_me_login.setVisibility(View.VISIBLE);
            tv_me_name.setVisibility(View.GONE);
            tv_user_integral.setVisibility(View.GONE);
            tv_user_phone.setVisibility(View.GONE);
            tv_me_message_num.setVisibility(View.GONE);
            tv_me_order_num.setVisibility(View.GONE);
            tv_me_receipt_num.setVisibility(View.GONE);
            tv_me_order_daizhifu_num.setVisibility(View.GONE);
            tv_me_order_daifahuo_num.setVisibility(View.GONE);
            tv_me_zhangqi_all.setStartText("账期余额：");
            tv_me_zhangqi_all.setEndText("0.00");
            tv_me_zhangqi.setStartText("应还金额：");
            tv_me_zhangqi.setEndText("0.00");
            // On logout the school-only receipt row and the water-management entry are hidden as
            // well. getEntTypeAppOnly and getPlatformByUserId bring them back after the next
            // login.
            rtl_me_receipt.setVisibility(View.GONE);
            tv_me_water_mange.setVisibility(View.GONE);

            // INVISIBLE keeps the entry's space in the layout while GONE would collapse it.
            // getPlatformByUserId uses the same choice for this view.
            tv_me_baihual.setVisibility(View.INVISIBLE);
        } else if ("MY_FRAGMENT".equals(event.getMessage())) {
            showAvatar();
            ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
            new Handler().postDelayed(() -> {
                getUser();
            }, 800);
        } else if ("REQUEST_USERINFO_ACTIVITY".equals(event.getMessage())) {
            showAvatar();
            ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.loading));
            new Handler().postDelayed(() -> {
                getUser();
            }, 800);
        } else if ("REQUEST_BACK_RECEIPT_ACTIVITY".equals(event.getMessage())) {
            // Returning from the receipt flow refreshes only the receipt and order counters, not
            // the whole profile.
            getSelfCount();
        } else if ("REQUEST_LOADHEAD_ACTIVITY".equals(event.getMessage())) {
            LogUtils.e(TAG, "=============REQUEST_LOADHEAD_ACTIVITY-----------");
            showAvatar();
        } else if ("REQUEST_PAY_CODE_ACTIVITY".equals(event.getMessage())) {

        } else if ("REQUEST_Main_DARK_Fragment".equals(event.getMessage())) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(1);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else if ("REQUEST_TEL".equals(event.getMessage())) {
            if (event.getTel() != null) {
                callPhone(event.getTel());
            }
        }
    }

    /**
     * Unregisters only when registered, so a second destroy call does no harm. The shared progress
     * dialog is dismissed so a refresh still pending cannot leave it showing.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ProgressDialogUtil.dismissProgressDialog();
        super.onDestroy();
    }


    /**
     * Loads the profile for buyerUserId and, on code 200 with data, stores it in BaseApp, applies
     * it through setData, then starts the six follow-up requests that fill the rest of the page.
     */
    private void getUser() {
        // buyerUserId is narrowed with intValue, so it must be non-null whenever this runs with a
        // token.
        RequestBody body = RequestBodyBuilder.getBuilder()
                .add("buyerUserId", BaseApp.getInstance().buyerUserId.intValue()).build();
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getUser(body), new RetrofitPresenter.IResponseListener<BaseResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoEntity> mResponse) {
                // The dialog and spinner are cleared before the follow-up requests start. Several
                // of those requests clear them again, which has no further effect.
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                // Business errors arrive as a non-200 code inside a successful HTTP answer, so
                // both the code and the data are checked.
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    LogUtils.e(TAG, "----------mResponse.getData()----" + GsonUtils.formatJson(new Gson().toJson(mResponse.getData())));
                    BaseApp.getInstance().userInfoEntity = mResponse.getData();
                    setData(BaseApp.getInstance().userInfoEntity);
                    // The six requests run concurrently and their callbacks may arrive in any
                    // order. Each writes to its own views, except that several dismiss the dialog
                    // and stop the spinner.
                    getCreditData();
                    getSelfCount();
                    getServSelfCount();
                    getEntTypeAppOnly();
                    getPlatformByUserId();
                    getGoldNum();
                } else {
                    // On a business error only the login button is shown, and the name and badges
                    // keep their previous state.
                    tv_me_login.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                showCenterToast(errorMsg);
            }
        });
    }


    //判断用户身份
    private void apostMgrEnterpriseGetShopInfo() {
        // Builds a JSON body by hand with Gson from a single map entry. The number is serialized
        // as whatever numeric type buyerUserId holds.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("buyerUserId", BaseApp.getInstance().buyerUserId);
        LogUtils.e(TAG, "--------------" + bodyMap.toString());
        Gson gson = new Gson();
        String json = gson.toJson(bodyMap);
        // RequestBody.create with a String encodes it as UTF-8 when the media type names no
        // charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).apostMgrEnterpriseGetShopInfo(body), new RetrofitPresenter.IResponseListener<BaseResponse<ShopInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ShopInfoEntity> mResponse) {
                // The server's business code selects the next screen: 200 opens the shop-success
                // screen, 40011 the new-shop flow, 40017 and 40015 a certification dialog, and any
                // other code shows the server message.
                if (mResponse.getCode() == 200) {//开通了店铺
                    isOpenShop = true;
                    IntentUtil.get().goActivity(mContext, OpenShopSuccessActivity.class);
                } else if (mResponse.getCode() == 40011) {//没有开通店铺
                    IntentUtil.get().goActivity(mContext, NewOpenShopActivity.class);
                    isOpenShop = false;
                } else if (mResponse.getCode() == 40017) {//不是企业用户
                    alertMShow("您还不是企业用户，请先进行企业认证!");
                    isOpenShop = true;
                } else if (mResponse.getCode() == 40015) {//企业认证失败
                    alertAuthFailed("企业认证失败，请先进行企业认证!");
                    isOpenShop = false;
                } else {
                    showCenterToast(mResponse.getMessage());
                    isOpenShop = false;
                }

            }

            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
                LogUtils.e(TAG, "=========" + errorMsg.toString());

            }
        });
    }

    //企业认证确认
    private void postEnterpriseConfirm(int flag) {
        // Asks the server whether the user is a confirmed enterprise and opens the screen chosen
        // by flag only on code 200 with data. The callback captures flag, so each tap keeps its
        // own target.
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).postEnterpriseConfirm(), new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<EntterPriseInfoEntity> mResponse) {
                // Example: tv_me_aggregated_payment passes 2, which opens
                // IntegratedPaymentActivity with extra 1. A flag outside 1 to 3 opens nothing even
                // on success.
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    if (flag == 1) {
                        IntentUtil.get().goActivity(mContext, FaceAddEmployeeActivity.class);
                    } else if (flag == 2) {
                        IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 1);
                    } else if (flag == 3) {
                        IntentUtil.get().goActivityObj(mContext, IntegratedPaymentActivity.class, 5);
                    }
                } else if (mResponse.getCode() == 40017) {//不是企业用户
                    alertMShow("您还不是企业用户，请先进行企业认证!");
                } else if (mResponse.getCode() == 40015) {//企业认证失败
                    alertAuthFailed("企业认证失败，请重新进行企业认证!");
                } else {
                    // Any other code shows the server message unchanged.
                    showCenterToast(mResponse.getMessage());
                }

            }

            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
            }
        });

    }

    //不是企业用户，提示进行企业认证
    public void alertMShow(String msg) {
        // Both dialogs open BasicInformationActivity on confirm and differ only in the
        // message their callers pass.
        myDialog.setGone().setTitle("提示").setMsg(msg).setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming opens BasicInformationActivity. The negative button has no
                        // listener, so cancelling only closes the dialog.
                        IntentUtil.get().goActivity(mContext, BasicInformationActivity.class);
                    }
                }).show();
    }

    //企业认证失败
    public void alertAuthFailed(String msg) {
        // Uses the same inherited myDialog instance as alertMShow. Each call sets title, message
        // and both buttons again, so no text is carried over from the last use.
        myDialog.setGone().setTitle("提示").setMsg(msg).setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.get().goActivity(mContext, BasicInformationActivity.class);
                    }
                }).show();
    }


    /**
     * Fetches the first 100 credit entries in one page and shows the summed balance and amount to
     * repay. Entries beyond that page are not included in the sums.
     */
    private void getCreditData() {
        RequestBody body = RequestBodyBuilder.getBuilder().add("page", 1).add("pageSize", 100).build();
        RetrofitPresenter.request(RetrofitPresenter.createApi(CreditPayService.class).apiGetAll(body), new RetrofitPresenter.IResponseListener<BaseResponse<ListWrapper<ShopEty>>>() {
            @Override
            public void onSuccess(BaseResponse<ListWrapper<ShopEty>> mResponse) {
                if (mResponse.getCode() == 200) {
                    // The sums start at zero, so an empty list shows "0".
                    BigDecimal creditAmount = new BigDecimal(0);
                    BigDecimal balanceAmount = new BigDecimal(0);
                    BigDecimal payBackAmount = new BigDecimal(0);
                    // Each amount must be non-null, since BigDecimal.add throws on null, and
                    // getData() must be non-null on code 200. Example: balances 100.50 and 20.00
                    // sum to 120.50.
                    for (ShopEty data : mResponse.getData().getList()) {
                        creditAmount = creditAmount.add(data.getCreditAmount());//总额度
                        balanceAmount = balanceAmount.add(data.getBalanceAmount());//账期余额
                        payBackAmount = payBackAmount.add(data.getPayBackAmount());//应还金额
                    }

                    // The balance is shared through BaseApp for other screens. The total credit
                    // amount is summed but not stored.
                    BaseApp.getInstance().myReceipt = balanceAmount;
                    tv_me_zhangqi_all.setStartText("账期余额：");
                    // toString keeps the scale from the server values, so amounts of 1.5 and 2.25
                    // show as "3.75".
                    tv_me_zhangqi_all.setEndText(balanceAmount.toString());
                    tv_me_zhangqi.setStartText("应还金额：");
                    tv_me_zhangqi.setEndText(payBackAmount.toString());
                }

            }

            // On failure the labels keep their last values, which are "0.00" after a login or
            // logout reset.
            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
            }
        });
    }


    /**
     * Loads service-order counts and fills the three badges for states 1 to 3.
     */
    private void getServSelfCount() {
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineService.class).serv_user_getSelfCount(), new RetrofitPresenter.IResponseListener<BaseResponse<SelfCountEntity>>() {
            @Override
            public void onSuccess(BaseResponse<SelfCountEntity> mResponse) {
                // The dialog and spinner are cleared as soon as this answer arrives, whichever
                // request came first.
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    // getOrderStateCounts must be non-null on code 200, since it is iterated
                    // without a check.
                    for (SelfCountEntity.OrderStateCountsDTO data : mResponse.getData().getOrderStateCounts()) {
                        // States other than 1 to 3 are ignored. A state missing from the list
                        // leaves its badge as it was. Example: state 2 with cnt 4 shows "4" on the
                        // paid badge; cnt 0 hides it.
                        switch (data.getState()) {
                            case 1:
                                tv_me_ser_contract_num.setText(data.getCnt() + "");
                                if (data.getCnt() > 0) {
                                    tv_me_ser_contract_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_me_ser_contract_num.setVisibility(View.GONE);
                                }
                                break;
                            case 2://已支付
                                tv_me_ser_paid_num.setText(data.getCnt() + "");
                                if (data.getCnt() > 0) {
                                    tv_me_ser_paid_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_me_ser_paid_num.setVisibility(View.GONE);
                                }
                                break;
                            case 3://已使用
                                tv_me_ser_used_num.setText(data.getCnt() + "");
                                if (data.getCnt() > 0) {
                                    tv_me_ser_used_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_me_ser_used_num.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Asks whether the enterprise account is a school and shows the receipt entry only in that
     * case.
     */
    private void getEntTypeAppOnly() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("buyerUserId", BaseApp.getInstance().buyerUserId);
        LogUtils.e(TAG, "--------------" + bodyMap.toString());
        Gson gson = new Gson();
        String json = gson.toJson(bodyMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getEntTypeAppOnly(body), new RetrofitPresenter.IResponseListener<BaseResponse<EntTypeAppOnlyEntity>>() {
            @Override
            public void onSuccess(BaseResponse<EntTypeAppOnlyEntity> mResponse) {
                // The dialog is dismissed here but the spinner is not stopped; the other callbacks
                // do that.
                ProgressDialogUtil.dismissProgressDialog();
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    // A non-200 code or null data leaves the row's visibility unchanged.
                    if (mResponse.getData().isSchool()) {//学校
                        rtl_me_receipt.setVisibility(View.VISIBLE);
                    } else {//企业
                        rtl_me_receipt.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + errorMsg.toString());
            }
        });
    }

    /**
     * Shows the locally saved avatar when a token and a phone number exist and the file is
     * present. Otherwise it leaves the current image, so it never clears an avatar.
     */
    private void showAvatar() {
        LogUtils.e(TAG, "===AssistUtil.getAvatarPath======" + AssistUtil.getAvatarPath(mContext, BaseApp.getInstance().userPhone));
        // The avatar path is derived from userPhone, so an account without a phone never gets a
        // local avatar here.
        if (!StringUtils.isEmptyAndNull(BaseApp.getInstance().Token) && !StringUtils.isEmptyAndNull(BaseApp.getInstance().userPhone) && AssistUtil.isMyAvatarPicExist(AssistUtil.getAvatarPath(mContext, BaseApp.getInstance().userPhone))) {
            ImgUtils.setImageGilde(getActivity(), iv_me_avatar, AssistUtil.getAvatarPath(mContext, BaseApp.getInstance().userPhone), R.mipmap.ic_login_not);
        }
    }

    /**
     * Loads the receipt and order counts. Receipt states below 3 are summed into one badge, and
     * order states 1 to 3 each get their own badge.
     */
    private void getSelfCount() {
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineService.class).getSelfCount(), new RetrofitPresenter.IResponseListener<BaseResponse<SelfCountEntity>>() {
            @Override
            public void onSuccess(BaseResponse<SelfCountEntity> mResponse) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e("OkHttp", "-----formatJson-----n-----" + GsonUtils.formatJson(new Gson().toJson(mResponse)));
                mRefresh.setRefreshing(false);
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    // Either list may be null or empty, and each is checked before use.
                    List<SelfCountEntity.CheckStateCountsDTO> checkStateCounts = mResponse.getData().getCheckStateCounts();
                    List<SelfCountEntity.OrderStateCountsDTO> orderStateCounts = mResponse.getData().getOrderStateCounts();
                    if (checkStateCounts != null && checkStateCounts.size() > 0) {
                        int num = 0;
                        for (SelfCountEntity.CheckStateCountsDTO data : checkStateCounts) {
                            // Only states below 3 add to the receipt count. Example: state 1 with
                            // 2 and state 2 with 3 show "5", and a state 3 entry with 5 adds
                            // nothing.
                            if (data.getState() < 3) {
                                num += data.getStateNum();
                                // The text is set inside the loop, so it holds the running total,
                                // which is the full sum after the last qualifying entry. If no
                                // entry qualifies the badge is left unchanged.
                                tv_me_receipt_num.setText(num + "");
                                if (num > 0) {
                                    tv_me_receipt_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_me_receipt_num.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    if (orderStateCounts != null && orderStateCounts.size() > 0) {
                        for (SelfCountEntity.OrderStateCountsDTO data : orderStateCounts) {
                            // States outside 1 to 3 are ignored. Each badge shows its count and is
                            // hidden when the count is zero or less.
                            switch (data.getState()) {
                                case 1://待支付
                                    tv_me_order_daizhifu_num.setText(data.getCnt() + "");
                                    if (data.getCnt() > 0) {
                                        tv_me_order_daizhifu_num.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_me_order_daizhifu_num.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2://待发货
                                    tv_me_order_daifahuo_num.setText(data.getCnt() + "");
                                    if (data.getCnt() > 0) {
                                        tv_me_order_daifahuo_num.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_me_order_daifahuo_num.setVisibility(View.GONE);
                                    }
                                    break;
                                // State 3 feeds tv_me_order_num, the badge that the login and
                                // logout events hide.
                                case 3:
                                    tv_me_order_num.setText(data.getCnt() + "");
                                    if (data.getCnt() > 0) {
                                        tv_me_order_num.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_me_order_num.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    }

                }
            }

            @Override
            public void onFail(String errorMsg) {
                showCenterToast(errorMsg);
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Loads the portal modules granted to userId, not buyerUserId, and sets the water-management,
     * baihual and aggregated-payment entries from two module ids.
     */
    private void getPlatformByUserId() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getPlatformByUserId(BaseApp.getInstance().userId), new RetrofitPresenter.IResponseListener<BaseResponse<List<UserPortalModuleEty>>>() {
            @Override
            public void onSuccess(BaseResponse<List<UserPortalModuleEty>> mResponse) {
                ProgressDialogUtil.dismissProgressDialog();
                Log.e(TAG, "------mResponse-----" + mResponse.getData());

                // No modules, a null list or a non-200 code take the else branch below.
                if (mResponse.getCode() == 200 && mResponse.getData() != null && mResponse.getData().size() > 0) {
                    // Records whether the first module id has already been seen, because the
                    // second id's branch depends on the order of the list.
                    boolean leifengID = false;
                    for (UserPortalModuleEty data : mResponse.getData()) {
                        // Each module id must be non-null, since equals is called on it.
                        if (data.getId().equals("feb60369a2984a03a5109e8a16aa266c")) {
                            tv_me_water_mange.setVisibility(View.VISIBLE);
                            tv_me_baihual.setVisibility(View.INVISIBLE);
                            tv_me_aggregated_payment.setVisibility(View.GONE);
                            leifengID = true;

                        } else if (data.getId().equals("1706568323568582657")) {
                            // Example of the order dependence: first id then second leaves water
                            // management visible and aggregated payment GONE. Second id then first
                            // ends with baihual INVISIBLE and water management VISIBLE, because
                            // the first id's branch runs last.
                            if (leifengID) {

                                tv_me_aggregated_payment.setVisibility(View.GONE);
                            } else {
                                tv_me_aggregated_payment.setVisibility(View.INVISIBLE);
                                tv_me_water_mange.setVisibility(View.GONE);
                            }
                            // The second module always makes baihual visible at this point, but a
                            // later first-id entry in the list hides it again.
                            tv_me_baihual.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // INVISIBLE keeps the space of the two entries, while the aggregated-payment
                    // entry is collapsed with GONE.
                    tv_me_water_mange.setVisibility(View.INVISIBLE);
                    tv_me_baihual.setVisibility(View.INVISIBLE);
                    tv_me_aggregated_payment.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFail(String errorMsg) {
                ProgressDialogUtil.dismissProgressDialog();
                showCenterToast(errorMsg);
            }
        });
    }

    /**
     * Loads the points balance from the pay-center API by phone number, stores it in BaseApp and
     * shows it in the points label.
     */
    private void getGoldNum() {
        RetrofitPresenter.request(RetrofitPresenter.createPayCenterAPi(MineService.class).getGoldNum(BaseApp.getInstance().userPhone), new RetrofitPresenter.IResponseListener<BaseResponse<BigDecimal>>() {
            @Override
            public void onSuccess(BaseResponse<BigDecimal> mResponse) {
                ProgressDialogUtil.dismissProgressDialog();
                mRefresh.setRefreshing(false);
                LogUtils.e(TAG, "---getGoldNum-----" + mResponse.toString());
                if (mResponse.getCode() == 200 && mResponse.getData() != null) {
                    // BigDecimal's toString is appended directly, so the label shows the server's
                    // scale, for example "12.50".
                    BaseApp.getInstance().TotalPoint = mResponse.getData();
                    tv_user_integral.setText("我的咖币:" + mResponse.getData());
                }

            }

            // On failure the label keeps its last value, "0" after initView.
            @Override
            public void onFail(String errorMsg) {

            }
        });

    }

    /**
     * 呼叫电话
     *
     * @param TEL
     */
    private void callPhone(String TEL) {
        // Fragment.startActivity throws IllegalStateException when the fragment is not attached,
        // so the call is skipped when the event arrives after detachment.
        if (isAdded()) {
            // ACTION_CALL dials at once without user confirmation and needs the CALL_PHONE
            // permission granted at runtime; without it startActivity throws SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel: " + TEL));
            startActivity(intent);

        }
    }
}
