/*
 * Shows a bottom sheet of publishing shortcuts, where each button runs a chain of server checks
 * before it opens a screen. Types 1 and 2 go through postEnterpriseConfirm, then
 * apostMgrEnterpriseGetShopInfo, then getF2fShopShopScope, which opens a goods screen once a scope
 * with id 3 is found. Type 3 goes from enterprise confirmation to getUserProjMatchUserEntCheck and
 * then a web page. Codes 40017 and 40015 open the shared alert, which leads to
 * BasicInformationActivity. Every button dismisses the sheet right after it starts its request, so
 * the callbacks run after dismissal and use the context captured in initView.
 */
package com.dratetra.mall.blocktrade.view.mydialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.base.BaseApp;
import com.dratetra.mall.blocktrade.mvp.model.f2f.ShopScopeEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.UserPortalModuleEty;
import com.dratetra.mall.blocktrade.mvp.model.shop.ShopInfoEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.F2FServices;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.blocktrade.view.activity.home.WebloadActivity;
import com.dratetra.mall.blocktrade.view.activity.home.industrychain.IndustryChainManageActivity;
import com.dratetra.mall.blocktrade.view.activity.home.market.PriceManagementActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.BasicInformationActivity;
import com.dratetra.mall.blocktrade.view.activity.identity.NewOpenShopActivity;
import com.dratetra.mall.blocktrade.view.activity.login.LoginOtherActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ChooseGoodsActivity;
import com.dratetra.mall.blocktrade.view.activity.transaction.ReleaseGoodsListActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.GsonUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.ToastUtils;
import com.dratetra.mall.common.widgets.IosAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainFragmentButtonDialog extends BaseBottomSheetDialog {


    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private LinearLayout ll_estate;
    private LinearLayout ll_project;
    /**
     * Captured from getContext() in initView. All response callbacks navigate and show toasts
     * through it.
     */
    public Context mContext;
    /**
     * Built once in initView and reused by every alertMShow call.
     */
    public IosAlertDialog myDialog;

    @Override
    protected int layoutResId() {
        return R.layout.dialog_main_fragment_button;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    int ll_height = 0;

    @Override
    protected void initView(final View parentView) {
        mContext = getContext();
        myDialog = new IosAlertDialog(getActivity()).builder();

        LinearLayout ll_hair_purchase = parentView.findViewById(R.id.ll_hair_purchase);
        LinearLayout ll_distribute_goods = parentView.findViewById(R.id.ll_distribute_goods);
        LinearLayout ll_send_transaction = parentView.findViewById(R.id.ll_send_transaction);
        LinearLayout ll_issue_situation = parentView.findViewById(R.id.ll_issue_situation);
        LinearLayout ll_dialog = parentView.findViewById(R.id.ll_dialog);
        ll_estate = parentView.findViewById(R.id.ll_estate);
        ll_project = parentView.findViewById(R.id.ll_project);
        ImageView iv_cancel = parentView.findViewById(R.id.iv_cancel);

        // Rotates the close icon to 90 degrees with a view animation each time the sheet is built.
        iv_cancel.animate().rotation(90f);

        // Type 2 ends at ReleaseGoodsListActivity if every check passes.
        ll_distribute_goods.setOnClickListener(v -> {
            postEnterpriseConfirm(2);
            dismiss();
        });

        ll_issue_situation.setOnClickListener(v -> {
            IntentUtil.get().goActivityObj(getContext(), PriceManagementActivity.class, "");
            dismiss();
        });

        iv_cancel.setOnClickListener(v -> {
            dismiss();
        });

        // Type 1 ends at ChooseGoodsActivity if every check passes.
        ll_send_transaction.setOnClickListener(v -> {
            postEnterpriseConfirm(1);
            dismiss();
        });
        ll_estate.setOnClickListener(v -> {
            IntentUtil.get().goActivity(getContext(), IndustryChainManageActivity.class);
            dismiss();
        });

        // Runs on every initView. The project entry keeps its layout visibility until this
        // response arrives.
        getPermissionData();

        ll_project.setOnClickListener(v -> {
            // A null or empty Token sends the user to LoginOtherActivity with argument 0 and skips
            // every server check. The sheet is dismissed in both cases.
            if (StringUtils.isEmptyAndNull(BaseApp.getInstance().Token)) {
                IntentUtil.get().goActivityObj(getContext(), LoginOtherActivity.class, 0);
            } else {
                postEnterpriseConfirm(3);
            }
            dismiss();
        });

    }

    /**
     * Posts buyerUserId as a JSON body. Code 200 passes the same type on to the shop scope check,
     * 40011 opens NewOpenShopActivity, 40017 and 40015 raise the alert, and any other code shows
     * the server message. A failed request shows a toast and logs the error.
     */
    private void apostMgrEnterpriseGetShopInfo(int type) {

        Map<String, Object> map = new HashMap<>();
        map.put("buyerUserId", BaseApp.getInstance().buyerUserId);
        LogUtils.e("TAG", "--------------" + map.toString());
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(LoginService.class).apostMgrEnterpriseGetShopInfo(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<ShopInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ShopInfoEntity> rsp) {
                if (rsp.getCode() == 200) {
                    getF2fShopShopScope(type);
                } else if (rsp.getCode() == 40011) {
                    IntentUtil.get().goActivity(mContext, NewOpenShopActivity.class);
                } else if (rsp.getCode() == 40017) {
                    alertMShow("您还不是企业用户，请先进行企业认证!");
                } else if (rsp.getCode() == 40015) {
                    alertMShow("企业认证失败，请先进行企业认证!");
                } else {
                    ToastUtils.showCenterToast(mContext, rsp.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showCenterToast(mContext, msg);
                LogUtils.e("TAG", "=========" + msg);
            }
        });
    }


    /**
     * Success needs code 200 and non-null data. A 200 with null data falls through to the last
     * branch and shows the server message as a toast. Type 3 branches to the project match check,
     * and every other type branches to the shop info check.
     */
    private void postEnterpriseConfirm(int type) {


        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).postEnterpriseConfirm(), new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<EntterPriseInfoEntity> rsp) {
                if (rsp.getCode() == 200 && rsp.getData() != null) {
                    if (type == 3) {
                        getUserProjMatchUserEntCheck();
                    } else {
                        apostMgrEnterpriseGetShopInfo(type);
                    }

                } else if (rsp.getCode() == 40017) {
                    alertMShow("您还不是企业用户，请先进行企业认证!");
                } else if (rsp.getCode() == 40015) {
                    alertMShow("企业认证失败，请先进行企业认证!");
                } else {
                    ToastUtils.showCenterToast(mContext, rsp.getMessage());
                }
            }

            // A network failure here is silently ignored, so the tap leaves no feedback.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Each call overwrites title and message on the shared dialog. Only the positive button
     * navigates, to BasicInformationActivity; the negative one just closes.
     */
    public void alertMShow(String message) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(message)
                .setNegativeButton("取消", null)
                .setPositiveButtonBg("确定", 0XFF1449CE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.get().goActivity(mContext, BasicInformationActivity.class);
                    }
                }).show();
    }


    /**
     * Walks the scopes in order. Id 3 opens the target screen and returns. Ids 1 and 2 are skipped
     * without feedback. Any other id shows a "no shop opened" toast, and the loop goes on. For
     * example, scopes [1, 5, 3] skip 1, show one toast for 5, then open the screen for 3. A list
     * holding only ids 1 and 2, or an empty list, does nothing.
     */
    private void getF2fShopShopScope(int type) {
        RetrofitPresenter.request(RetrofitPresenter.createApi(F2FServices.class).getF2fShopShopScope(), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<ShopScopeEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<ShopScopeEntity>> rsp) {
                // Dismisses the shared progress dialog on success and on failure alike.
                ProgressDialogUtil.dismissProgressDialog();

                LogUtils.e("OkHttp", "-----formatJson-----n-----" + GsonUtils.formatJson(new Gson().toJson(rsp)));

                if (rsp.getCode() == 200 && rsp.getData() != null) {
                    for (ShopScopeEntity entity : rsp.getData()) {
                        LogUtils.e("TAG", "-----getScopeId-----" + entity.toString());
                        LogUtils.e("TAG", "-----getScopeId-----" + entity.getScopeId());
                        if (entity.getScopeId() == 3) {
                            // Only types 1 and 2 reach this point, because type 3 branches off
                            // earlier in postEnterpriseConfirm. Type 1 opens ChooseGoodsActivity
                            // and type 2 opens ReleaseGoodsListActivity.
                            if (type == 1) {
                                IntentUtil.get().goActivity(mContext, ChooseGoodsActivity.class);
                            } else {
                                IntentUtil.get().goActivity(mContext, ReleaseGoodsListActivity.class);
                            }
                            return;
                        } else if (entity.getScopeId() == 2 || entity.getScopeId() == 1) {
                        } else {
                            ToastUtils.showCenterToast(mContext, "您暂未开通店铺！");
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(mContext, rsp.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e("TAG", "=========" + msg);
            }
        });

    }

    /**
     * Fetches portal modules for the current buyer with type "3". The project entry becomes
     * visible if any returned module id equals the fixed id checked below. A non-empty list
     * without that id leaves the visibility unchanged. A non-200 code, null data or an empty list
     * hides the entry. A network failure changes nothing.
     */
    private void getPermissionData() {

        RequestBody requestBody = RequestBodyBuilder.getBuilder().add("buyerUserId", BaseApp.getInstance().buyerUserId.intValue()).add("type", "3").build();
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getUserPortalModuleList(requestBody), new RetrofitPresenter.IResponseListener<BaseResponse<List<UserPortalModuleEty>>>() {
            @Override
            public void onSuccess(BaseResponse<List<UserPortalModuleEty>> rsp) {
                if (rsp.getCode() == 200 && rsp.getData() != null && rsp.getData().size() > 0) {
                    for (UserPortalModuleEty entity : rsp.getData()) {
                        if ("f6c46a8a0def489c836669613a4c1940".equals(entity.getId())) {
                            ll_project.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ll_project.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    /**
     * On code 200, the response data is cast to String and stored in BaseApp.hairUserId before
     * WebloadActivity opens with argument 6. Other codes show rsp.getMsg() as a toast, not
     * getMessage() as the other handlers do.
     */
    private void getUserProjMatchUserEntCheck() {
        RetrofitPresenter.request(RetrofitPresenter.createLoginApi(MineService.class).getUserProjMatchUserEntCheck(), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> rsp) {
                if (rsp.getCode() == 200) {
                    BaseApp.getInstance().hairUserId = (String) rsp.getData();
                    IntentUtil.get().goActivityObj(mContext, WebloadActivity.class, 6);
                } else {
                    ToastUtils.showCenterToast(mContext, rsp.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showCenterToast(mContext, msg);
            }
        });


    }
}
