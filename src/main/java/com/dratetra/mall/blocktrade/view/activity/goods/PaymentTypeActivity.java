/*
 * Lets the buyer pick a payment method for an order passed in through the intent, then submits the
 * order and opens the next screen that fits the chosen method. initView shows one row for each
 * enabled mode code and picks a default. checkCustomer asks the shop service for the buyer's
 * credit-term status, and initShow uses the answer to turn the credit-term row on or off and to
 * set isCanOrder and isBalanceAmount. onClick keeps the five radio buttons in step with
 * paymentMode, and the buy button checks the choice before order_submit sends the whole OrdeParam
 * as JSON. The REQUEST_PAY_CODE_ACTIVITY EventBus message closes this screen; the subscriber is
 * registered in initView and removed in onDestroy.
 */
package com.dratetra.mall.blocktrade.view.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.cart.GoodsBuySuccessRequest;
import com.dratetra.mall.blocktrade.mvp.model.goods.CustomerInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.goods.GoodsBuySuccessEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.OrderService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.ShopService;
import com.dratetra.mall.blocktrade.mvp.request.OrdeParam;
import com.dratetra.mall.blocktrade.mvp.request.OrdersRequest;
import com.dratetra.mall.blocktrade.view.activity.mine.order.OrderSettlementNewActivity;
import com.dratetra.mall.blocktrade.view.myview.RelativeSizeTextView;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.TimeUtils;
import com.dratetra.mall.common.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：选择付款类型
 */

public class PaymentTypeActivity extends BaseActivity {

    @ViewInject(R.id.rlt_payment_type_online)
    private RelativeLayout  rlt_payment_type_online;//使用在线支付

    @ViewInject(R.id.rlt_payment_type_large_amount)
    private RelativeLayout  rlt_payment_type_large_amount;//大额公转

    @ViewInject(R.id.rlt_payment_type_stages_top)
    private RelativeLayout  rlt_payment_type_stages_top;// 账期支付

    @ViewInject(R.id.rlt_payment_pay_icbc)
    private RelativeLayout  rlt_payment_pay_icbc;// 工行支付

    @ViewInject(R.id.rlt_payment_pay_epay)
    private RelativeLayout  rlt_payment_pay_epay;// 工行支付e企付


    @ViewInject(R.id.btn_type_online)
    private RadioButton  btn_type_online;//使用在线支付

    @ViewInject(R.id.btn_type_large_amount)
    private RadioButton  btn_type_large_amount;//大额公转

    @ViewInject(R.id.btn_by_stages_top)
    private RadioButton  btn_by_stages_top;// 账期支付

    @ViewInject(R.id.btn_type_pay_icbc)
    private RadioButton  btn_type_pay_icbc;// 工行支付

    @ViewInject(R.id.btn_type_pay_epay)
    private RadioButton  btn_type_pay_epay;// 工行支付e企付


    @ViewInject(R.id.btn_by_open)
    private TextView btn_by_open;// 开通账期/联系商家

    @ViewInject(R.id.btn_buy)
    private Button btn_buy;// 立即下单

    @ViewInject(R.id.tv_buy_money)
    private RelativeSizeTextView tv_buy_money;// 订单金额

    @ViewInject(R.id.tv_buy_days)
    private TextView tv_buy_days;// 天

    @ViewInject(R.id.tv_buy_hours)
    private TextView tv_buy_hours;// 时

    @ViewInject(R.id.tv_buy_minutes)
    private TextView tv_buy_minutes;// 分

    @ViewInject(R.id.tv_buy_by_stages)
    private RelativeSizeTextView tv_buy_by_stages;// 剩余额度

    @ViewInject(R.id.tv_buy_by_stages_type)
    private TextView tv_buy_by_stages_type;// 账期状态

    @ViewInject(R.id.tv_buy_by_stages_top)
    private TextView tv_buy_by_stages_top;// 账期支付标题


    @ViewInject(R.id.iv_payment_type_stages_top)
    private ImageView  iv_payment_type_stages_top;// 账期支付图标


    /**
     * Order parameters read from the intent in initData; initView and every request below
     * dereference it, so it must be set before initView runs. paymentMode, creditConfirm and the
     * enabled-mode list are written into it here before it is serialized.
     */
    private OrdeParam ordeParaml;
    /**
     * Written by the defaults in initView and by every selection branch of onClick; read by the
     * buy button and again by order_submit's success callback to pick the next screen.
     */
    private int paymentMode=0;//支付方式 0 未选择 1 在线支付 3 大额公转 4 账期支付 6 工行支付 7 工行支付e企付
    /**
     * Holds the countDown subscription so stopTimer can dispose it; null when no countdown runs.
     */
    private Disposable disposable;
    /**
     * Only initShow sets this to true, for flag 3 with a balance above the order price. It starts
     * false, so credit-term payment stays blocked until checkCustomer has answered.
     */
    private Boolean isCanOrder=false;//是否可下单
    /**
     * Set only by initShow: true for flag 1 (credit term not opened), false for every other
     * handled flag. btn_by_open uses it to choose between calling addCustomer and opening
     * PaymentApplyActivity.
     */
    private Boolean isBalanceAmount;//是否开通账期


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_type;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before initView, which is where ordeParaml is first used.
        super.initData(savedInstanceState);
          //获取参数
        ordeParaml= (OrdeParam) IntentUtil.get().getSerializableExtra(this);
        LogUtils.e(TAG,"-------ordeParaml-------"+ GsonUtils.formatJson(new Gson().toJson(ordeParaml)));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择支付方式", R.mipmap.ic_back, "", this);
        // Starts the credit-status request before the rows are laid out; its answer changes the
        // credit-term row later, through initShow.
        checkCustomer(ordeParaml.getShopId());
        // Registration lets onMessageEventMainThread close this screen; onDestroy undoes it.
        EventBus.getDefault().register(this);

        btn_type_online.setChecked(true);
        Utils.setStatusTextColor(true, this);

        /*初始化的文字*/
        tv_buy_money.setStartText("¥");
        // The order total is drawn in two parts: a fixed yuan sign and the price formatted by
        // CommonConstants.df.
        tv_buy_money.setEndText(CommonConstants.df.format(ordeParaml.getPrice())+"");

        // A null mode list is replaced by a list holding only 4, so such an order offers
        // credit-term payment alone and falls into the single-option branch below.
        Integer enstagesMode =  4;
        if (ordeParaml.getEnablePaymentMode()==null){
            ordeParaml.setEnablePaymentMode(new ArrayList<Integer>());
            ordeParaml.getEnablePaymentMode().add(enstagesMode);
        }

        // Because null was replaced above, the else branch further down is reached only for a
        // non-null but empty list.
        if (ordeParaml.getEnablePaymentMode()!=null && ordeParaml.getEnablePaymentMode().size()>0) {
            // Each code in the list makes its row visible; unknown codes are only logged. Of all
            // the codes, only 1 sets paymentMode here. Example: [1, 3] shows the online and
            // bank-transfer rows with paymentMode 1; [3, 6] shows two rows but leaves paymentMode
            // 0, so the buy button asks for a choice until one is tapped.
            for (int i = 0; i < ordeParaml.getEnablePaymentMode().size(); i++) {
                if (ordeParaml.getEnablePaymentMode().get(i) == 1) {//在线支付
                    paymentMode=1;
                    rlt_payment_type_online.setVisibility(View.VISIBLE);

                }else if (ordeParaml.getEnablePaymentMode().get(i) == 3) {//大额公转
                    rlt_payment_type_large_amount.setVisibility(View.VISIBLE);

                } else if (ordeParaml.getEnablePaymentMode().get(i) == 4) {//账期支付
                    LogUtils.e(TAG,"======ordeParaml.getEnablePaymentMode()====4==="+String.valueOf(ordeParaml.getEnablePaymentMode().get(i)));
                    rlt_payment_type_stages_top.setVisibility(View.VISIBLE);

                }else if (ordeParaml.getEnablePaymentMode().get(i) == 6) {//工行支付
                    rlt_payment_pay_icbc.setVisibility(View.VISIBLE);

                }else if (ordeParaml.getEnablePaymentMode().get(i) == 7) {//工行支付e企付
                    rlt_payment_pay_epay.setVisibility(View.VISIBLE);
                    LogUtils.e(TAG,"======ordeParaml.getEnablePaymentMode()====7==="+String.valueOf(ordeParaml.getEnablePaymentMode().get(i)));
                }
                LogUtils.e(TAG,"======ordeParaml.getEnablePaymentMode()======="+String.valueOf(ordeParaml.getEnablePaymentMode().get(i)));
            }

            // With exactly one option, that option is preselected. Example: [4] hides the online
            // and bank-transfer rows, checks the credit-term button and sets paymentMode 4; [7]
            // leaves only the e-payment row visible and sets paymentMode 7.
            if (ordeParaml.getEnablePaymentMode().size()==1){
                if (ordeParaml.getEnablePaymentMode().get(0) == 4) {//账期支付
                    rlt_payment_type_online.setVisibility(View.GONE);
                    rlt_payment_type_large_amount.setVisibility(View.GONE);
                    btn_by_stages_top.setChecked(true);
                    // enstagesMode is the same code 4 that was put into the null-list default
                    // above.
                    paymentMode=enstagesMode;

                }else if (ordeParaml.getEnablePaymentMode().get(0) == 7) {//工行支付e企付
                    rlt_payment_type_online.setVisibility(View.GONE);
                    rlt_payment_type_large_amount.setVisibility(View.GONE);
                    rlt_payment_pay_icbc.setVisibility(View.GONE);
                    rlt_payment_pay_epay.setVisibility(View.VISIBLE);
                    btn_type_pay_epay.setChecked(true);
                    paymentMode=7;

                }
            }

        }else{
            // Empty list: credit-term payment becomes the only choice, just like the single [4]
            // case.
            rlt_payment_type_online.setVisibility(View.GONE);
            rlt_payment_type_large_amount.setVisibility(View.GONE);
            btn_by_stages_top.setChecked(true);
            paymentMode=4;

        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Rows and their radio buttons share this activity as listener, so onClick treats a tap on
        // a row the same as a tap on its button.
        rlt_payment_type_online.setOnClickListener(this);
        rlt_payment_type_large_amount.setOnClickListener(this);
        rlt_payment_pay_icbc.setOnClickListener(this);
        // The credit-term row's listener may later be removed or set again by disabledStar,
        // depending on the balance that checkCustomer returns.
        rlt_payment_type_stages_top.setOnClickListener(this);
        rlt_payment_pay_epay.setOnClickListener(this);

        btn_type_online.setOnClickListener(this);
        btn_type_large_amount.setOnClickListener(this);
        btn_by_stages_top.setOnClickListener(this);
        btn_type_pay_icbc.setOnClickListener(this);
        btn_type_pay_epay.setOnClickListener(this);

        btn_buy.setOnClickListener(this);
        btn_by_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The selection branches come in row/button pairs, and each pair does the same thing: it
        // checks exactly one of the five radio buttons, clears the other four and stores the
        // matching code (online 1, bank transfer 3, credit term 4, ICBC 6, e-payment 7). Handling
        // the group by hand means any new option must also be cleared in every branch.
        switch (v.getId()){
            // Back arrow and back area in the title bar both close the screen.
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
            case R.id.btn_type_online://使用在线支付
                btn_type_online.setChecked(true);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=1;
                break;
            case R.id.btn_type_large_amount://大额公转
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(true);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=3;
                break;
            case R.id.btn_type_pay_icbc://工行支付
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(true);
                btn_type_pay_epay.setChecked(false);
                paymentMode=6;
                break;
            case R.id.btn_type_pay_epay://工行支付e企付
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(true);
                paymentMode=7;
                break;
            case R.id.rlt_payment_pay_icbc:
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(true);
                btn_type_pay_epay.setChecked(false);
                paymentMode=6;
                break;
            case R.id.rlt_payment_pay_epay://工行支付e企付
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(true);
                paymentMode=7;
                break;
            case R.id.rlt_payment_type_online:
                btn_type_online.setChecked(true);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=1;
                break;
            case R.id.rlt_payment_type_large_amount:
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(true);
                btn_by_stages_top.setChecked(false);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=3;
                break;

            case R.id.rlt_payment_type_stages_top:
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(true);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=4;
                break;

            case R.id.btn_by_stages_top:
                btn_type_online.setChecked(false);
                btn_type_large_amount.setChecked(false);
                btn_by_stages_top.setChecked(true);
                btn_type_pay_icbc.setChecked(false);
                btn_type_pay_epay.setChecked(false);
                paymentMode=4;
                break;


            case R.id.btn_by_open:
                // true after flag 1: the buyer is first added as a customer of the shop, and
                // addCustomer then opens the application page. For any other flag, the application
                // page opens straight away with the shop's phone number.
                if(isBalanceAmount){
                    addCustomer(ordeParaml.getShopId());
                }else{
                    IntentUtil.get().goActivityObj(this, PaymentApplyActivity.class,ordeParaml.getTelPone());
                }
                break;
            case R.id.btn_buy:
                // Credit-term orders need isCanOrder, which only flag 3 with enough balance
                // sets. They go through alertTShow, which decides creditConfirm, instead of
                // submitting directly.
                if(paymentMode==4) {//账期
                    if(isCanOrder) {
                        alertTShow("是否确认付款？");
                    }else{
                        showCenterToast("请你联系商家,获取账期支付额度");
                    }
                }else if(paymentMode > 0) {
                    if(paymentMode == 1){
                        alertShow("暂不支持在线支付！");
                    }else {
                        ordeParaml.setPaymentMode(paymentMode);
                        ProgressDialogUtil.showProgressDialog(this, "正在下单。。。");
                        // The submit is posted to the main thread 500 ms later, while the progress
                        // dialog is already on screen; the dialog is dismissed in order_submit's
                        // callbacks.
                        new Handler().postDelayed(() -> order_submit(), 500);
                    }
                }else{
                    // paymentMode 0 means nothing has been chosen yet, for example when several
                    // rows are shown but none of them is mode 1.
                    showCenterToast("请选择支付方式！");
                }
                break;
        }
    }

    /**
     * Confirmation for credit-term orders, which are the only caller in this class. Both buttons
     * submit the order; they differ only in creditConfirm: cancel sends 0 and confirm sends 1.
     * order_submit's mode 4 branch reads that flag to decide between the settlement page (0) and
     * the success page (1).
     */
    public void alertTShow(String msg){
        myDialog
                .setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ordeParaml.setCreditConfirm(0);
                        // From the only caller, paymentMode is 4 here, so the toast branch is not
                        // reached through this path.
                        if(paymentMode > 0) {
                            ordeParaml.setPaymentMode(paymentMode);
                            ProgressDialogUtil.showProgressDialog(PaymentTypeActivity.this, "正在下单。。。");
                            new Handler().postDelayed(() -> order_submit(), 500);
                        }else{
                            showCenterToast("请选择支付方式！");
                        }
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ordeParaml.setCreditConfirm(1);
                        if(paymentMode > 0) {
                            ordeParaml.setPaymentMode(paymentMode);
                            ProgressDialogUtil.showProgressDialog(PaymentTypeActivity.this, "正在下单。。。");
                            new Handler().postDelayed(() -> order_submit(), 500);
                        }else{
                            showCenterToast("请选择支付方式！");
                        }

                    }
                }).show();
    }

    /**
     * Used after an ICBC or e-payment order is created: confirming opens the settlement page for
     * orderId and posts the close message. This activity's own subscriber also receives that
     * message and calls finish.
     */
    public void alertJumpShow(String msg,int orderId){
        myDialog
                .setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", view -> {
                    IntentUtil.get().goActivityObj(this, OrderSettlementNewActivity.class,orderId);
                    EventBus.getDefault().post(new MessageEvent("REQUEST_PAY_CODE_ACTIVITY"));
                    finish();
                }).show();
    }

    /**
     * Turns the credit-term row on only for a strictly positive balance. compareTo ignores scale,
     * so 0.00 counts as zero and disables the row, while 0.01 enables it. Enabling sets the click
     * listener again, the normal icon, dark text and an enabled radio button; otherwise the
     * listener is removed, the icon and text go gray and the radio button is disabled.
     */
    private void disabledStar(BigDecimal balanceAmount){
        // 额度大于0时启用账期支付，否则禁用
        if (balanceAmount.compareTo(new BigDecimal(0)) > 0){
            rlt_payment_type_stages_top.setOnClickListener(this);
            iv_payment_type_stages_top.setImageResource(R.mipmap.ic_payment_type_stages_top);
            tv_buy_by_stages_top.setTextColor(getResources().getColor(R.color.tv_gray_303133));
            btn_by_stages_top.setEnabled(true);
        }else{
            rlt_payment_type_stages_top.setOnClickListener(null);
            iv_payment_type_stages_top.setImageResource(R.mipmap.ic_payment_type_enstages);
            tv_buy_by_stages_top.setTextColor(getResources().getColor(R.color.color_909399));
            btn_by_stages_top.setEnabled(false);
        }
    }

    /**
     * 倒计时
     */
    private void countDown(final long sumTime) {
        // Any earlier subscription is disposed first, so disposable never tracks more than one
        // countdown.
        stopTimer();
        // Ticks every millisecond on the io scheduler, stops after sumTime ticks, and delivers
        // each tick on the main thread so the three text views can be updated.
        disposable = (Observable.interval(1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .take(sumTime)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long count) throws Exception {
                        TimeUtils.liveDescCountTime(sumTime,tv_buy_days,tv_buy_hours,tv_buy_minutes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
    /**
     * 停止定时器
     */
    protected void stopTimer() {
        // Nulling the field after disposing lets repeated calls do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void order_submit(){
        // The whole OrdeParam, including the paymentMode and creditConfirm set just before,
        // becomes the JSON request body.
        String json = new Gson().toJson(ordeParaml);
        LogUtils.e(TAG,"------order_submit--------"+GsonUtils.formatJson(new Gson().toJson(ordeParaml)));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createApi(OrderService.class).order_submit(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<GoodsBuySuccessEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<GoodsBuySuccessEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Both a 200 code and a non-null body are required; anything else shows
                        // the server's message and keeps the user on this screen.
                        if (response.getCode() == 200 && response.getData() !=null) {
                            // The route is chosen from the paymentMode field as it is when the
                            // response arrives, which is the value copied into ordeParaml unless
                            // the user tapped another option in the meantime. Bank transfer opens
                            // the large-amount page with the new order id and type 1.
                            if (paymentMode == 3) {//大额公转
                                OrdersRequest r = new OrdersRequest(response.getData().getOrderId(),1);
                                IntentUtil.get().goActivity(PaymentTypeActivity.this, GoodsBuyLargeAmountActivity.class, r);
                                finish();
                            }else if (paymentMode == 4) {//账期支付
                                // 0 comes from the cancel button of alertTShow, 1 from its confirm
                                // button.
                                if (ordeParaml.getCreditConfirm() == 0) {
                                    // The close message is posted before the settlement page is
                                    // started; this activity's subscriber receives it too.
                                    EventBus.getDefault().post(new MessageEvent("REQUEST_PAY_CODE_ACTIVITY"));
                                    IntentUtil.get().goActivityObj(PaymentTypeActivity.this, OrderSettlementNewActivity.class,response.getData().getOrderId());
                                    finish();
                                }else{
                                    GoodsBuySuccessRequest s = new GoodsBuySuccessRequest(response.getData().getOrderId(),1);
                                    IntentUtil.get().goActivity(PaymentTypeActivity.this, GoodsBuySuccessNewActivity.class, s);
                                    finish();
                                }
                            }else if (paymentMode == 1) {//在线支付
                                alertShow("暂不支持在线支付！");
                            }else if (paymentMode == 6) {//工行支付
                                // ICBC and e-payment both wait for the user to acknowledge the
                                // PC-only notice; only then does alertJumpShow open the settlement
                                // page and close this screen.
                                alertJumpShow("对公支付请到PC端使用企业网银完成！",response.getData().getOrderId());
                            }else if (paymentMode == 7) {//工行支付e企付
                                alertJumpShow("e企付请到PC端使用企业网银完成！",response.getData().getOrderId());
                            }
                        }else {
                            showCenterToast(response.getMessage());
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the progress dialog is closed and the message is only logged;
                        // nothing is shown to the user and the choice on screen stays as it was.
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG,"========="+msg.toString());

                    }
                });

    }


    /**
     * EventBus calls this through its annotation, not through any call in the code. Delivery
     * happens on the main thread, so finish can be called directly.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG,"============="+event.getMessage());
        // 当前在UI线程
        if ("REQUEST_PAY_CODE_ACTIVITY".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The check covers an activity destroyed before initView registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Registers the buyer as a customer of the shop; btn_by_open calls it only after flag 1. The
     * request body holds just the shop id.
     */
    private void addCustomer(int shopId){
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        LogUtils.e(TAG,"--------------"+map.toString());
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createApi(ShopService.class).addCustomer(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // The credit status is fetched again whatever the result, so initShow can
                        // redraw the credit-term row with the new flag.
                        checkCustomer(shopId);
                        // Only a 200 code with a non-null body leads to the credit application
                        // page; any other answer shows the server's message in a dialog.
                        if (response.getCode() == 200 && response.getData() !=null) {
                            IntentUtil.get().goActivityObj(PaymentTypeActivity.this, PaymentApplyActivity.class,ordeParaml.getTelPone());
                        }else {
                            alertShow(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG,"========="+msg.toString());

                    }
                });
    }

    /**
     * Maps the server's flag to the credit-term row state and the two gates used by the buy and
     * open buttons. isCanOrder ends up true only for flag 3 with a balance above the price. An
     * unknown flag changes nothing, so the defaults stay in place, with isCanOrder false.
     */
    private void initShow(CustomerInfoEntity customerInfoEntity){
        LogUtils.e(TAG,"customerInfoEntity-------"+customerInfoEntity.toString());
        switch (customerInfoEntity.getFlag()){
            // Not opened: the row is grayed and disabled, its radio button is hidden, and the open
            // button is shown; isBalanceAmount true makes that button call addCustomer.
            case 1://  1 未开通账期
                tv_buy_by_stages_type.setVisibility(View.VISIBLE);
                btn_by_open.setVisibility(View.VISIBLE);
                btn_by_stages_top.setVisibility(View.GONE);
                rlt_payment_type_stages_top.setEnabled(false);
                isBalanceAmount=true;
                isCanOrder=false;

                iv_payment_type_stages_top.setImageResource(R.mipmap.ic_payment_type_enstages);
                tv_buy_by_stages_top.setTextColor(getResources().getColor(R.color.color_909399));
                break;
            case 2:
                // Flags 2, 4, 5 and 6 share one layout: disabledStar follows the balance, a status
                // note is shown, the remaining credit is shown as 'remaining X yuan', the radio
                // button is hidden and the open button becomes 'contact the seller'. Only the note
                // differs: the server's message for 2, 'terminated' for 4 and 5, and products
                // without credit terms for 6.
                disabledStar(customerInfoEntity.getBalanceAmount());

                tv_buy_by_stages_type.setText("（"+customerInfoEntity.getMsg()+"）");
                tv_buy_by_stages_type.setVisibility(View.VISIBLE);
                tv_buy_by_stages.setStartText("剩余 ");
                tv_buy_by_stages.setTagText(customerInfoEntity.getBalanceAmount()+"");
                tv_buy_by_stages.setEndText(" 元额度可用");
                btn_by_stages_top.setVisibility(View.GONE);
                // This runs after disabledStar, so the row stays disabled even when a positive
                // balance has set its click listener again.
                rlt_payment_type_stages_top.setEnabled(false);
                isBalanceAmount=false;
                isCanOrder=false;

                btn_by_open.setText("联系商家");
                btn_by_open.setVisibility(View.VISIBLE);
                break;
            case 3:// 3 可使用账期支付
                tv_buy_by_stages_type.setVisibility(View.GONE);
                btn_by_open.setVisibility(View.GONE);
                btn_by_stages_top.setVisibility(View.VISIBLE);
                rlt_payment_type_stages_top.setEnabled(true);
                tv_buy_by_stages.setText(customerInfoEntity.getBalanceAmount()+"");
                // Granted first, then taken back below if the balance cannot cover the order.
                isCanOrder=true;
                //判断账期余额是否不大于商品总价
                if(customerInfoEntity.getBalanceAmount().compareTo(ordeParaml.getPrice()) <= 0){
                    rlt_payment_type_stages_top.setEnabled(false);
                    // Called after setEnabled(false); with a positive balance it sets the listener
                    // and the dark icon again, which the next two lines gray out once more, and
                    // the row stays disabled.
                    disabledStar(customerInfoEntity.getBalanceAmount());
                    iv_payment_type_stages_top.setImageResource(R.mipmap.ic_payment_type_enstages);
                    tv_buy_by_stages_top.setTextColor(getResources().getColor(R.color.color_909399));
                    tv_buy_by_stages.setTextColor(getResources().getColor(R.color.color_909399));

                    tv_buy_by_stages_type.setText("（额度不足）");
                    tv_buy_by_stages_type.setVisibility(View.VISIBLE);
                    isBalanceAmount=false;
                    isCanOrder=false;
                    btn_by_open.setText("联系商家");
                    btn_by_open.setVisibility(View.VISIBLE);
                    btn_by_stages_top.setVisibility(View.GONE);
                }

                break;
            case 4:
                disabledStar(customerInfoEntity.getBalanceAmount());
                tv_buy_by_stages_type.setText("（ 终止 ）");
                tv_buy_by_stages_type.setVisibility(View.VISIBLE);
                tv_buy_by_stages.setStartText("剩余 ");
                tv_buy_by_stages.setTagText(customerInfoEntity.getBalanceAmount()+"");
                tv_buy_by_stages.setEndText(" 元额度可用");
                btn_by_stages_top.setVisibility(View.GONE);
                rlt_payment_type_stages_top.setEnabled(false);
                isBalanceAmount=false;
                isCanOrder=false;

                btn_by_open.setText("联系商家");
                btn_by_open.setVisibility(View.VISIBLE);
                break;
            case 5:
                disabledStar(customerInfoEntity.getBalanceAmount());
                tv_buy_by_stages_type.setText("（ 终止 ）");
                tv_buy_by_stages_type.setVisibility(View.VISIBLE);
                tv_buy_by_stages.setStartText("剩余 ");
                tv_buy_by_stages.setTagText(customerInfoEntity.getBalanceAmount()+"");
                tv_buy_by_stages.setEndText(" 元额度可用");
                btn_by_stages_top.setVisibility(View.GONE);
                rlt_payment_type_stages_top.setEnabled(false);
                isBalanceAmount=false;
                isCanOrder=false;

                btn_by_open.setText("联系商家");
                btn_by_open.setVisibility(View.VISIBLE);
                break;
            case 6: // 6 存在未开通账期的商品
                disabledStar(customerInfoEntity.getBalanceAmount());
                tv_buy_by_stages_type.setText("（ 存在未开通账期的商品 ）");
                tv_buy_by_stages_type.setVisibility(View.VISIBLE);

                LogUtils.e(TAG,"customerInfoEntity.getBalanceAmount()-------"+customerInfoEntity.getBalanceAmount());
                tv_buy_by_stages.setStartText("剩余 ");
                tv_buy_by_stages.setTagText(customerInfoEntity.getBalanceAmount()+"");
                tv_buy_by_stages.setEndText(" 元额度可用");
                btn_by_stages_top.setVisibility(View.GONE);
                rlt_payment_type_stages_top.setEnabled(false);
                isBalanceAmount=false;
                isCanOrder=false;

                btn_by_open.setText("联系商家");
                btn_by_open.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the shop service for the buyer's credit status with this shop for the products in the
     * order; the product list comes from ordeParaml.
     */
    private void checkCustomer(int shopId){
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("productIdList", ordeParaml.getProductList());
        LogUtils.e(TAG,"--------------"+map.toString());
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitPresenter.request(RetrofitPresenter.createApi(ShopService.class).checkCustomer(body),
                new RetrofitPresenter.IResponseListener<BaseResponse<CustomerInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomerInfoEntity> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // initShow runs only for a 200 code with a body. Any other answer, or a
                        // failure, leaves isCanOrder false, so credit-term orders stay blocked
                        // with the contact-the-seller toast.
                        if (response.getCode() == 200 && response.getData() !=null) {
                            initShow(response.getData());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failures are only logged; the credit-term row keeps the state set up in
                        // initView.
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG,"========="+msg.toString());

                    }
                });
    }
}
