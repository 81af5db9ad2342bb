/*
 * Runs a merchant or enterprise verification form: it loads an existing record, shows and checks
 * its text fields, dates and photos, and posts the result as a new check or a change. initData
 * reads the record from the intent and starts the province request; initView fills the form from
 * it and builds the date pickers and selector popups. Photo picks upload a file and store the
 * returned URL in the slot named by uploadTarget. The region menu adds one code to
 * enterpriseRegionCode per level chosen. btn_sure reads every field into the member fields, checks
 * them in order, and then sends the JSON body.
 */
package com.dratetra.mall.blocktrade.view.activity.identity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.constant.CommonConstants;
import com.dratetra.mall.blocktrade.mvp.model.DictCommonEntity;
import com.dratetra.mall.blocktrade.mvp.model.GeoFence;
import com.dratetra.mall.blocktrade.mvp.model.MessageEvent;
import com.dratetra.mall.blocktrade.mvp.model.login.AuthImgEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.EnterpriseEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.OcrBusinessEntity;
import com.dratetra.mall.blocktrade.mvp.model.login.OcrIdcardEntity;
import com.dratetra.mall.blocktrade.mvp.model.mine.EntterPriseInfoEntity;
import com.dratetra.mall.blocktrade.mvp.presenter.RetrofitPresenter;
import com.dratetra.mall.blocktrade.mvp.presenter.service.FileService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.LoginService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.MineService;
import com.dratetra.mall.blocktrade.mvp.presenter.service.RequestBodyBuilder;
import com.dratetra.mall.blocktrade.view.activity.home.HomeActivity;
import com.dratetra.mall.blocktrade.view.myview.ClearEditText;
import com.dratetra.mall.blocktrade.view.selectlibrary.adapter.GeoFenceAdapter;
import com.dratetra.mall.blocktrade.view.selectlibrary.widget.BouncingMenu;
import com.dratetra.mall.blocktrade.view.selectlibrary.widget.TabController;
import com.dratetra.mall.blocktrade.view.selectpicture.PictureUtils;
import com.dratetra.mall.common.base.BaseActivity;
import com.dratetra.mall.common.base.BaseResponse;
import com.dratetra.mall.common.utils.AssistUtil;
import com.dratetra.mall.common.utils.ImgUtils;
import com.dratetra.mall.common.utils.IntentUtil;
import com.dratetra.mall.common.utils.LogUtils;
import com.dratetra.mall.common.utils.PermissionInterceptor;
import com.dratetra.mall.common.utils.PhoneNumUtil;
import com.dratetra.mall.common.utils.ProgressDialogUtil;
import com.dratetra.mall.common.utils.StringUtils;
import com.dratetra.mall.common.utils.TimeUtils;
import com.dratetra.mall.common.utils.UiUtils;
import com.dratetra.mall.common.utils.Utils;
import com.dratetra.mall.common.widgets.CustomDatePicker;
import com.dratetra.mall.common.widgets.DSelectorPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * initView reads enterpriseEntity, so it relies on initData having run first. The member fields
 * below hold the values that onClick reads from the form and that both submit methods serialize.
 */
public class BasicInformationActivity extends BaseActivity {
    @ViewInject(R.id.edt_identity_name)
    private ClearEditText edt_identity_name;
    @ViewInject(R.id.edt_identity_operator_name)
    private ClearEditText edt_identity_operator_name;
    @ViewInject(R.id.et_identity_adress_details)
    private ClearEditText et_identity_adress_details;
    @ViewInject(R.id.edt_identity_business)
    private ClearEditText edt_identity_business;
    @ViewInject(R.id.edt_identity_business_code)
    private ClearEditText edt_identity_business_code;
    @ViewInject(R.id.et_identity_operator_details)
    private ClearEditText et_identity_operator_details;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.iv_front_card)
    private ImageView iv_front_card;
    @ViewInject(R.id.iv_identity_license)
    private ImageView iv_identity_license;
    @ViewInject(R.id.iv_reverse_card)
    private ImageView iv_reverse_card;
    /**
     * popupAnchor and rtl_auth are bound to the same view id. Selector popups open from the first,
     * and the region menu opens from the second.
     */
    @ViewInject(R.id.rtl_auth)
    private RelativeLayout popupAnchor;
    @ViewInject(R.id.rtl_auth)
    private RelativeLayout rtl_auth;
    @ViewInject(R.id.tv_end_date)
    private TextView tv_end_date;
    @ViewInject(R.id.tv_end_operator_date)
    private TextView tv_end_operator_date;
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;
    @ViewInject(R.id.tv_start_operator_date)
    private TextView tv_start_operator_date;
    @ViewInject(R.id.rlt_end_date)
    private RelativeLayout rlt_end_date;
    @ViewInject(R.id.rlt_end_operator_datet)
    private RelativeLayout rlt_end_operator_datet;
    @ViewInject(R.id.rlt_start_date)
    private RelativeLayout rlt_start_date;
    @ViewInject(R.id.rlt_start_operator_date)
    private RelativeLayout rlt_start_operator_date;
    @ViewInject(R.id.et_identity_type)
    private TextView et_identity_type;
    @ViewInject(R.id.et_identity_authentype)
    private TextView et_identity_authentype;
    @ViewInject(R.id.et_identity_date)
    private TextView et_identity_date;
    @ViewInject(R.id.et_identity_operator_times)
    private TextView et_identity_operator_times;
    @ViewInject(R.id.et_identity_adress_type)
    private TextView et_identity_adress_type;
    @ViewInject(R.id.et_identity_tel)
    private TextView et_identity_tel;
    @ViewInject(R.id.et_identity_promoter)
    private TextView et_identity_promoter;
    @ViewInject(R.id.tv_identity_top)
    private TextView tv_identity_top;
    @ViewInject(R.id.tv_identity_name_key)
    private TextView tv_identity_name_key;
    @ViewInject(R.id.tv_identity_tel_key)
    private TextView tv_identity_tel_key;
    @ViewInject(R.id.tv_identity_business_key)
    private TextView tv_identity_business_key;
    @ViewInject(R.id.tv_identity_business_code_key)
    private TextView tv_identity_business_code_key;
    @ViewInject(R.id.tv_identity_adress_key)
    private TextView tv_identity_adress_key;
    @ViewInject(R.id.tv_identity_business_show)
    private TextView tv_identity_business_show;
    @ViewInject(R.id.tv_identity_time_show)
    private TextView tv_identity_time_show;
    @ViewInject(R.id.tv_identity_time_key)
    private TextView tv_identity_time_key;
    @ViewInject(R.id.tv_identity_authentype_key)
    private TextView tv_identity_authentype_key;
    @ViewInject(R.id.tv_identity_operator_key)
    private TextView tv_identity_operator_key;
    @ViewInject(R.id.tv_identity_operator_code_key)
    private TextView tv_identity_operator_code_key;
    @ViewInject(R.id.tv_identity_operator_card_key)
    private TextView tv_identity_operator_card_key;
    @ViewInject(R.id.tv_identity_operator_time_key)
    private TextView tv_identity_operator_time_key;
    @ViewInject(R.id.tv_identity_photo_key)
    private TextView tv_identity_photo_key;
    @ViewInject(R.id.tv_identity_license_key)
    private TextView tv_identity_license_key;
    @ViewInject(R.id.tv_identity_promoter_key)
    private TextView tv_identity_promoter_key;

    private CustomDatePicker customStartDate;
    private CustomDatePicker customEndDate;
    private CustomDatePicker customStartOperatorDate;
    private CustomDatePicker customEndOperatorDate;
    private DSelectorPopup dSelectorPopup;
    private DSelectorPopup dDateSelectorPopup;
    private DSelectorPopup dDateAuthSelectorPopup;
    private DSelectorPopup dPromoterAuthSelectorPopup;
    private String capturPath;
    private int authenType;
    /**
     * Record id, copied from the entity in setData and sent as "id" by both submit calls. It is
     * null when the form starts from a new empty entity, unless the entity supplies one.
     */
    private String id;
    /**
     * Selects which image slot the next upload response fills: 100001 is the license, 100002 is
     * the iv_reverse_card preview and 100003 is the iv_front_card preview. It is read when the
     * response arrives, not when the request is sent.
     */
    private int uploadTarget = 0;
    private String administratorsName;
    private String administratorsPhone;
    private String enterpriseName;
    private String enterpriseCode;
    private String enterpriseRegion;
    /**
     * Region code path built by popUpMenu, as "-" followed by each level's code. setData never
     * fills it, so it holds a value only after the region menu has been opened.
     */
    private String enterpriseRegionCode;
    private String enterpriseAdress;
    private String enterpriseStartTime;
    private String enterpriseEndTime;
    private String enterpriseLicense;
    private String enterpriseOperator;
    private String enterpriseCardType;
    private String enterpriseIdCard;
    private String enterpriseCardStartTime;
    private String enterpriseCardEndTime;
    private String enterpriseCardPositive;
    private String enterpriseCardSide;
    private String enterpriseTypeId;
    /**
     * Starts as "" so that the submit check rejects the form until a promoter is chosen. setData
     * may replace it with the entity's value, which can be null or empty.
     */
    private String promoter = "";
    /**
     * Set from the entity in setData and by position 2 of the validity popup. While it is true,
     * picking a new start date does not clear the end date.
     */
    private Boolean enterpriseIsLongTerm = false;
    private Boolean enterpriseCardIsLongTerm = false;
    /**
     * Copied into a mutable ArrayList because DSelectorPopup is given this list directly.
     */
    private ArrayList<String> promoterList = new ArrayList<>(Arrays.asList(CommonConstants.promoterList));
    private EnterpriseEntity enterpriseEntity;
    /**
     * Titles shown by the type popup. It is filled only by postGetTypeOptionList, which appends to
     * it and never clears it.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Type entries from the server, searched by title in the type popup so that the chosen text
     * maps back to its id.
     */
    private ArrayList<DictCommonEntity> initList = new ArrayList<>();
    /**
     * Entries for both validity popups. They must be added before init() builds those popups from
     * this list.
     */
    private ArrayList<String> listDate = new ArrayList<>();
    /**
     * Current region menu. onBackPressed and getChildren check it so they close an open menu
     * before doing anything else.
     */
    private BouncingMenu menu;
    /**
     * Stays null until getProvinceList succeeds. If the menu opens before then, the top level gets
     * a null list.
     */
    private List<GeoFence> provinceList;
    private Uri imageUri = AssistUtil.getUriForFile(this, new File(AssistUtil.getAuthPhoto()));

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Without a record the form starts from an empty one, not yet submitted: a state outside
        // 0-3 keeps the form editable (setData) and sends a new check (btn_sure).
        enterpriseEntity = (EnterpriseEntity) IntentUtil.get().getSerializableExtra(this);
        if (enterpriseEntity == null) {
            enterpriseEntity = new EnterpriseEntity();
            enterpriseEntity.setState(-1);
        }
        LogUtils.e(TAG, "-enterpriseEntity-------------" + enterpriseEntity.toString());
        // Fetched early so the province list may already be present when the region menu first
        // opens.
        getProvinceList();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.tv_basic_information, R.mipmap.ic_back, 0, this);
        Utils.setStatusTextColor(true, this);
        // setData runs before postEnterpriseConfirm, so a non-null confirm response replaces the
        // phone number taken from the entity.
        setData(enterpriseEntity);
        postEnterpriseConfirm();
        // initShow must run before initTextColor, because setText would discard the red span that
        // initTextColor adds to these labels.
        initShow(enterpriseEntity.getAuthenType());
        // Index 0 is the dated option and index 1 the long-term option. The popups branch on the
        // position they report for these entries.
        listDate.add("有效期");
        listDate.add("长期");
        //初始化颜色
        initTextColor(3, tv_identity_top);
        initTextColor(1, tv_identity_name_key);
        initTextColor(1, tv_identity_tel_key);
        initTextColor(1, tv_identity_business_key);
        initTextColor(1, tv_identity_business_code_key);
        initTextColor(1, tv_identity_authentype_key);
        initTextColor(1, tv_identity_adress_key);
        initTextColor(1, tv_identity_time_key);
        initTextColor(1, tv_identity_license_key);
        initTextColor(1, tv_identity_business_show);
        initTextColor(1, tv_identity_time_show);
        initTextColor(1, tv_identity_operator_key);
        initTextColor(1, tv_identity_operator_code_key);
        initTextColor(1, tv_identity_operator_card_key);
        initTextColor(1, tv_identity_operator_time_key);
        initTextColor(1, tv_identity_photo_key);
        initTextColor(1, tv_identity_promoter_key);
        // init() comes last because the popups it builds use listDate and promoterList, which are
        // already filled by now.
        initDatePicker();
        init();
    }

    /**
     * Relabels the shared name, type, code and license fields for authenType 2, 3 and 4, each
     * label keeping its leading "*". Type 1 and any other value keep the labels from the layout.
     */
    private void initShow(int authenType) {
        switch (authenType) {
            case 2:
                tv_identity_business_key.setText("*商户名称：");
                tv_identity_authentype_key.setText("*商户类型：");
                edt_identity_business.setHint("请输入商户名称");
                break;
            case 3:
                tv_identity_business_key.setText("*企业名称：");
                tv_identity_authentype_key.setText("*企业类型：");
                edt_identity_business.setHint("请输入企业名称：");
                break;
            // Only type 4 also relabels the code field and the license title, because those fields
            // hold organization documents for this type.
            case 4:
                tv_identity_business_key.setText("*组织名称：");
                edt_identity_business.setHint("请输入组织名称：");
                tv_identity_business_code_key.setText("*组织机构代码：");
                tv_identity_authentype_key.setText("*组织类型：");
                edt_identity_business_code.setHint("请输入机构代码：");
                tv_identity_license_key.setText("*机构证明材料：");
                break;
            case 1:
                break;
        }
    }

    /**
     * Builds the four selector popups. Each one writes its choice into a member field and a label,
     * then closes itself.
     */
    private void init() {
        dSelectorPopup = new DSelectorPopup(this, list);
        dSelectorPopup.setGradual_color(Color.WHITE).setSeletion(0).build();
        dSelectorPopup.setSelectorListener(new DSelectorPopup.SelectorClickListener() {
            @Override
            public void onSelectorClick(int position, String text) {
                LogUtils.e("下标", "position---" + position + "----------text--" + text);
                // Maps the title back to an id; the first entry with the same title wins. If
                // nothing matches, enterpriseTypeId keeps its previous value while the label still
                // shows the new text.
                if (initList != null && initList.size() > 0) {
                    for (DictCommonEntity value : initList) {
                        if (value.getTitle().equals(text)) {
                            enterpriseTypeId = value.getId();
                            break;
                        }
                    }
                }
                LogUtils.e("下标", "position---" + position + "----------text--" + text + ",value.getId()" + enterpriseTypeId);
                et_identity_authentype.setText(text);
                dSelectorPopup.dismissPopup();
            }
        });
        dDateSelectorPopup = new DSelectorPopup(this, listDate);
        dDateSelectorPopup.setGradual_color(Color.WHITE).setSeletion(0).build();
        dDateSelectorPopup.setSelectorListener(new DSelectorPopup.SelectorClickListener() {
            @Override
            public void onSelectorClick(int position, String text) {
                LogUtils.e("下标", "position---" + position + "----------text--" + text);
                // Position 1 makes the end date pickable again and clears it. Position 2 marks the
                // period long-term, puts the chosen text in the end-date field and disables its
                // picker. Any other position only changes the label.
                if (position == 1) {
                    enterpriseIsLongTerm = false;
                    rlt_end_date.setEnabled(true);
                    tv_end_date.setText("");
                } else if (position == 2) {
                    enterpriseIsLongTerm = true;
                    tv_end_date.setText(text);
                    rlt_end_date.setEnabled(false);
                }
                LogUtils.e("下标", "enterpriseIsLongTerm---" + enterpriseIsLongTerm);
                et_identity_date.setText(text);
                dDateSelectorPopup.dismissPopup();
            }
        });
        // Same rules as the business-period popup, applied to the ID card's end date and
        // enterpriseCardIsLongTerm.
        dDateAuthSelectorPopup = new DSelectorPopup(this, listDate);
        dDateAuthSelectorPopup.setGradual_color(Color.WHITE).setSeletion(0).build();
        dDateAuthSelectorPopup.setSelectorListener(new DSelectorPopup.SelectorClickListener() {
            @Override
            public void onSelectorClick(int position, String text) {
                LogUtils.e("下标", "position---" + position + "----------text--" + text);
                if (position == 1) {
                    enterpriseCardIsLongTerm = false;
                    tv_end_operator_date.setText("");
                    rlt_end_operator_datet.setEnabled(true);
                } else if (position == 2) {
                    enterpriseCardIsLongTerm = true;
                    tv_end_operator_date.setText(text);
                    rlt_end_operator_datet.setEnabled(false);
                }
                LogUtils.e("下标", "EnterpriseCardIsLongTerm---" + enterpriseCardIsLongTerm);
                et_identity_operator_times.setText(text);
                dDateAuthSelectorPopup.dismissPopup();
            }
        });
        // Stores the chosen text as-is; unlike the type popup, it does no id lookup.
        dPromoterAuthSelectorPopup = new DSelectorPopup(this, promoterList);
        dPromoterAuthSelectorPopup.setGradual_color(Color.WHITE).setSeletion(0).build();
        dPromoterAuthSelectorPopup.setSelectorListener(new DSelectorPopup.SelectorClickListener() {
            @Override
            public void onSelectorClick(int position, String text) {
                LogUtils.e("下标", "position---" + position + "----------text--" + text);
                promoter = text;
                LogUtils.e("下标", "position---" + position + "----------text--" + text + ",value.getId()" + enterpriseTypeId);
                et_identity_promoter.setText(text);
                dPromoterAuthSelectorPopup.dismissPopup();
            }
        });

    }

    /**
     * The iv_left back button is not registered here, but onClick still handles it, so it must be
     * wired elsewhere.
     */
    @Override
    protected void initListener() {
        super.initListener();
        et_identity_adress_type.setOnClickListener(this);
        iv_identity_license.setOnClickListener(this);
        iv_reverse_card.setOnClickListener(this);
        iv_front_card.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rlt_start_date.setOnClickListener(this);
        rlt_end_date.setOnClickListener(this);
        rlt_start_operator_date.setOnClickListener(this);
        rlt_end_operator_datet.setOnClickListener(this);
        et_identity_authentype.setOnClickListener(this);
        et_identity_date.setOnClickListener(this);
        et_identity_operator_times.setOnClickListener(this);
        et_identity_promoter.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_basic_information;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_sure:
                // Each check writes its value into a member field before testing it. An early
                // return therefore leaves the fields read so far updated, and the first failing
                // field's toast is the only one shown.
                administratorsName = edt_identity_name.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(administratorsName)) {
                    showCenterToast("请输入负责人姓名!");
                    return;
                }
                // The trimmed phone must pass PhoneNumUtil.isMobileNumb; an empty value reaches
                // that check directly.
                administratorsPhone = et_identity_tel.getText().toString().trim();
                if (!PhoneNumUtil.isMobileNumb(administratorsPhone)) {
                    showCenterToast("请输入正确的手机号码!");
                    return;
                }
                enterpriseName = edt_identity_business.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseName)) {
                    showCenterToast("请输入商户名称!");
                    return;
                }
                // The type check looks only at the label text, not at enterpriseTypeId, so a title
                // with no matching id still passes.
                if (StringUtils.isEmptyAndNull(et_identity_authentype.getText().toString())) {
                    showCenterToast("请选择商户类型!");
                    return;
                }
                enterpriseCode = edt_identity_business_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseCode)) {
                    showCenterToast("社会信用代码/组织机构代码填写不正确!");
                    return;
                }
                // The code must be exactly 18 characters long after trimming; no other format is
                // checked.
                if (enterpriseCode.length() != 18) {
                    showCenterToast("社会信用代码/组织机构代码填写不正确!");
                    return;
                }
                enterpriseRegion = et_identity_adress_type.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseRegion)) {
                    showCenterToast("请选择地址!");
                    return;
                }
                enterpriseAdress = et_identity_adress_details.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseAdress)) {
                    showCenterToast("请输入详细地址!");
                    return;
                }
                if (StringUtils.isEmptyAndNull(et_identity_date.getText().toString())) {
                    showCenterToast("请选择营业有效期限!");
                    return;
                }
                enterpriseStartTime = tv_start_date.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseStartTime)) {
                    showCenterToast("请选择营业开始日期!");
                    return;
                }
                enterpriseEndTime = tv_end_date.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseEndTime)) {
                    showCenterToast("请选择营业结束日期!");
                    return;
                }
                // The long-term marker passes the emptiness check and is then sent as "". The
                // long-term flag carries the meaning in its place.
                if (enterpriseEndTime.equals("长期")) {
                    enterpriseEndTime = "";
                }
                // The image URLs are not read from any view; they come from setData or from a
                // successful upload.
                if (StringUtils.isEmptyAndNull(enterpriseLicense)) {
                    showCenterToast("请上传营业执照图片!");
                    return;
                }
                enterpriseOperator = edt_identity_operator_name.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseOperator)) {
                    showCenterToast("请输入经营者姓名!");
                    return;
                }
                // The card type is always sent as "1"; no field on the form sets it.
                enterpriseCardType = "1";
                enterpriseIdCard = et_identity_operator_details.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseIdCard)) {
                    showCenterToast("请输入经营者身份证号码!");
                    return;
                }
                // Only a minimum length of 16 is enforced, so values of 16, 17 or 18 characters
                // and longer all pass.
                if (enterpriseIdCard.length() < 16) {
                    showCenterToast("请输入经营者正确的身份证号码!");
                    return;
                }
                if (StringUtils.isEmptyAndNull(et_identity_operator_times.getText().toString())) {
                    showCenterToast("请选择身份证有效期限!");
                    return;
                }
                enterpriseCardStartTime = tv_start_operator_date.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseCardStartTime)) {
                    showCenterToast("请选择身份证有效开始日期!");
                    return;
                }
                enterpriseCardEndTime = tv_end_operator_date.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(enterpriseCardEndTime)) {
                    showCenterToast("请选择身份证有效结束日期!");
                    return;
                }
                if (enterpriseCardEndTime.equals("长期")) {
                    enterpriseCardEndTime = "";
                }
                // enterpriseCardPositive is filled by the iv_reverse_card upload and
                // enterpriseCardSide by the iv_front_card upload.
                if (StringUtils.isEmptyAndNull(enterpriseCardPositive)) {
                    showCenterToast("请上传身份证正面照图片!");
                    return;
                }
                if (StringUtils.isEmptyAndNull(enterpriseCardSide)) {
                    showCenterToast("请上传身份证反面照图片!");
                    return;
                }
                // A missing promoter fails here even while the label shows "无", because setData
                // shows that text without changing promoter.
                if (StringUtils.isEmptyAndNull(promoter)) {
                    showCenterToast("请选择推广商!");
                    return;
                }
                // State 2 sends a change to the existing record; every other state, including -1
                // for a new form, sends a new check.
                if (enterpriseEntity.getState() == 2) {
                    ProgressDialogUtil.showProgressDialog(this, "重新认证中。。。");
                    // The progress dialog is shown at once and the request starts 800 ms later on
                    // this thread's looper. The dialog is dismissed only in the request callbacks.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        postEnterpriseChange();
                    }, 800);
                } else {
                    ProgressDialogUtil.showProgressDialog(this, "认证中。。。");
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        postEnterpriseEnterpriseCheck();
                    }, 800);

                }

                break;
            case R.id.rlt_start_date:
                customStartDate.show(tv_start_date.getText().toString());
                LogUtils.e(TAG, "-----------tv_start_date-------");
                break;
            case R.id.rlt_end_date:
                customEndDate.show(tv_end_date.getText().toString());
                LogUtils.e(TAG, "-----------tv_end_date-------");
                break;
            case R.id.rlt_start_operator_date:
                customStartOperatorDate.show(tv_start_operator_date.getText().toString());
                LogUtils.e(TAG, "-----------tv_start_operator_date-------");
                break;
            case R.id.rlt_end_operator_datet:
                customEndOperatorDate.show(tv_end_operator_date.getText().toString());
                LogUtils.e(TAG, "-----------tv_end_operator_date-------");
                break;
            case R.id.iv_identity_license:
                // The slot is set before the permission prompt, so it stays set even if permission
                // is refused.
                uploadTarget = 100001;
                // Asks for the camera and all-files storage permissions together; the picker opens
                // only when every one is granted.
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // If any permission is refused, nothing is picked and
                                // uploadTarget stays pointed at this slot.
                                if (!allGranted) {
                                    return;
                                }
                                // Only the first item of the result is used. The compressed file
                                // is preferred, and the real path is used when no compressed path
                                // exists.
                                ArrayList<LocalMedia> mList = new ArrayList<>();
                                PictureUtils.create(BasicInformationActivity.this,
                                        SelectMimeType.ofImage(), mList, 1, 1, false,
                                        new PictureUtils.OnPictureSelectorResultListener() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                ProgressDialogUtil.showProgressDialog(BasicInformationActivity.this, "上传中。。。");
                                                if (StringUtils.isEmptyAndNull(result.get(0).getCompressPath())) {
                                                    postFileUpload(new File(result.get(0).getRealPath()), CommonConstants.filePath[7]);
                                                } else {
                                                    postFileUpload(new File(result.get(0).getCompressPath()), CommonConstants.filePath[7]);
                                                }
                                            }
                                        });
                            }
                        });
                break;
            case R.id.iv_reverse_card:
                // Same flow as the license slot. The URL returned here becomes
                // enterpriseCardPositive and is sent to ID-card OCR with side 1.
                uploadTarget = 100002;
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (!allGranted) {
                                    return;
                                }
                                ArrayList<LocalMedia> mList = new ArrayList<>();
                                PictureUtils.create(BasicInformationActivity.this,
                                        SelectMimeType.ofImage(), mList, 1, 1, false,
                                        new PictureUtils.OnPictureSelectorResultListener() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                ProgressDialogUtil.showProgressDialog(BasicInformationActivity.this, "上传中。。。");
                                                if (StringUtils.isEmptyAndNull(result.get(0).getCompressPath())) {
                                                    postFileUpload(new File(result.get(0).getRealPath()), CommonConstants.filePath[7]);
                                                } else {
                                                    postFileUpload(new File(result.get(0).getCompressPath()), CommonConstants.filePath[7]);
                                                }
                                            }
                                        });
                            }
                        });
                break;
            case R.id.iv_front_card:
                // Same flow as the other slots. The URL returned here becomes enterpriseCardSide
                // and is sent to ID-card OCR with side 2.
                uploadTarget = 100003;
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (!allGranted) {
                                    return;
                                }
                                ArrayList<LocalMedia> mList = new ArrayList<>();
                                PictureUtils.create(BasicInformationActivity.this,
                                        SelectMimeType.ofImage(), mList, 1, 1, false,
                                        new PictureUtils.OnPictureSelectorResultListener() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                // Logs every path the picker offers before the
                                                // upload, which uses the compressed or real path.
                                                Log.e("TAG", "------getPath----------" + result.get(0).getPath());
                                                Log.e("TAG", "------getCutPath----------" + result.get(0).getCutPath());
                                                Log.e("TAG", "------getCompressPath----------" + result.get(0).getCompressPath());
                                                Log.e("TAG", "------getAvailablePath----------" + result.get(0).getAvailablePath());
                                                ProgressDialogUtil.showProgressDialog(BasicInformationActivity.this, "上传中。。。");
                                                if (StringUtils.isEmptyAndNull(result.get(0).getCompressPath())) {
                                                    postFileUpload(new File(result.get(0).getRealPath()), CommonConstants.filePath[7]);
                                                } else {
                                                    postFileUpload(new File(result.get(0).getCompressPath()), CommonConstants.filePath[7]);
                                                }
                                            }
                                        });
                            }
                        });
                break;
            // The three selector popups and the promoter popup all open from the same anchor view.
            case R.id.et_identity_authentype:
                dSelectorPopup.popOutShadow(popupAnchor);
                break;
            case R.id.et_identity_date:
                dDateSelectorPopup.popOutShadow(popupAnchor);
                break;
            case R.id.et_identity_operator_times:
                dDateAuthSelectorPopup.popOutShadow(popupAnchor);
                break;
            case R.id.et_identity_promoter:
                dPromoterAuthSelectorPopup.popOutShadow(popupAnchor);
                break;
            // The keyboard is hidden after the menu opens so it does not cover the region tabs.
            case R.id.et_identity_adress_type:
                popUpMenu(rtl_auth);
                UiUtils.hideKeyboard(et_identity_adress_type);
                break;
        }
    }

    /**
     * 提交认证信息
     */
    private void postEnterpriseEnterpriseCheck() {
        // Serializes every field that the submit check gathered, plus the two long-term flags and
        // authenType from the entity. Null fields are left out by Gson's default settings.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("administratorsName", administratorsName);
        map.put("administratorsPhone", administratorsPhone);
        map.put("authenType", enterpriseEntity.getAuthenType());
        map.put("enterpriseName", enterpriseName);
        map.put("enterpriseCode", enterpriseCode);
        map.put("enterpriseRegion", enterpriseRegion);
        map.put("enterpriseRegionCode", enterpriseRegionCode);
        map.put("enterpriseAdress", enterpriseAdress);
        map.put("enterpriseStartTime", enterpriseStartTime);
        map.put("enterpriseEndTime", enterpriseEndTime);
        map.put("enterpriseLicense", enterpriseLicense);
        map.put("enterpriseOperator", enterpriseOperator);
        map.put("enterpriseCardType", enterpriseCardType);
        map.put("enterpriseIdCard", enterpriseIdCard);
        map.put("enterpriseCardStartTime", enterpriseCardStartTime);
        map.put("enterpriseCardEndTime", enterpriseCardEndTime);
        map.put("enterpriseCardPositive", enterpriseCardPositive);
        map.put("enterpriseCardSide", enterpriseCardSide);
        map.put("enterpriseTypeId", enterpriseTypeId);
        map.put("enterpriseIsLongTerm", enterpriseIsLongTerm);
        map.put("enterpriseCardIsLongTerm", enterpriseCardIsLongTerm);
        map.put("promoter", promoter);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        // Sends the map as a raw JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<BaseResponse<Object>> call = RetrofitPresenter.createLoginApi(LoginService.class).postEnterpriseEnterpriseCheck(requestBody);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Any code other than 200 shows the server message and closes the screen, so the
                // user loses the form.
                if (response.getCode() == 200) {
                    EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
                    alertShowFinsh(response.getMessage() + ", 是否去首页看看？", BasicInformationActivity.this, HomeActivity.class);
                } else {
                    showCenterToast(response.getMessage());
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                showCenterToast(msg);
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 resolves the returned content URI to a file path through the MediaStore DATA
        // column and uploads that file. The result goes to the slot that uploadTarget currently
        // names.
        if (requestCode == 2) {
            if (data != null) {
                // The cursor must hold a row for the returned URI; moveToFirst is not checked
                // before the column is read.
                Cursor cursor = getContentResolver().query(data.getData(),
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                cursor.moveToFirst();
                // Stores the path so that results with codes 3 and 4 can reuse it later.
                capturPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                ProgressDialogUtil.showProgressDialog(this, "上传中。。。");
                // As with the picker, uploadTarget decides which slot receives the returned URL.
                postFileUpload(new File(capturPath), CommonConstants.filePath[7]);
                cursor.close();
                FileProvider.getUriForFile(this, "com.dratetra.mall.blocktrade.fileprovider", new File(capturPath));
            }
        } else if (requestCode == 3) {
            if (data.getExtras() != null) {
                new File(capturPath);
                ImgUtils.setImageGildeNoCrop(this, iv_identity_license, capturPath, R.mipmap.bg_auth_license);
            }
        } else if (requestCode == 4) {
            ProgressDialogUtil.showProgressDialog(this, "上传中。。。");
            postFileUpload(new File(capturPath), CommonConstants.filePath[7]);
        }
    }

    /**
     * Colors the leading characters of the label red: 1 for the "*" mark and 3 for any other num.
     * The label text must be at least that long, or setSpan throws an IndexOutOfBoundsException.
     */
    private void initTextColor(int num, TextView textView) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tv_red_FF4747));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());
        if (num == 1) {
            spannableStringBuilder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Sends the file as multipart field "file" under its own name, with the target folder as
     * "filePath". On success the returned URL goes to the slot chosen by uploadTarget, then OCR
     * is requested and the preview is refreshed. On failure every slot keeps its previous URL.
     */
    private void postFileUpload(File file, String type) {
        // Builds a form-data body with two parts: the file under "file" and the folder name under
        // "filePath".
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("*"), file);
        LogUtils.e(TAG, "-----file.getName()--------" + file.getName());
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.addFormDataPart("filePath", type);
        Call<BaseResponse<AuthImgEntity>> call = RetrofitPresenter.createApi(FileService.class).postFileUpload(builder.build());
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<AuthImgEntity>>() {
            @Override
            public void onSuccess(BaseResponse<AuthImgEntity> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // A 200 response with no data counts as a failure and shows the message. If
                // uploadTarget matches no case, the URL is dropped.
                if (response.getCode() == 200 && response.getData() != null) {
                    // Each case stores the URL first, so OCR and the preview both use the new
                    // value. The submit check then sees the slot as filled.
                    switch (uploadTarget) {
                        case 100001:
                            enterpriseLicense = response.getData().getUrl();
                            ocrBusiness(enterpriseLicense);
                            ImgUtils.setImageGildeNoCrop(BasicInformationActivity.this, iv_identity_license, enterpriseLicense, R.mipmap.bg_auth_license);
                            break;
                        case 100002:
                            enterpriseCardPositive = response.getData().getUrl();
                            ocrIdcard(enterpriseCardPositive, 1);
                            ImgUtils.setImageGildeNoCrop(BasicInformationActivity.this, iv_reverse_card, enterpriseCardPositive, R.mipmap.bg_reverse_card);
                            break;
                        case 100003:
                            enterpriseCardSide = response.getData().getUrl();
                            ocrIdcard(enterpriseCardSide, 2);
                            ImgUtils.setImageGildeNoCrop(BasicInformationActivity.this, iv_front_card, enterpriseCardSide, R.mipmap.bg_front_card);
                            break;
                    }
                } else {
                    showCenterToast(response.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 图片识别
     */
    private void ocrBusiness(String url) {
        LogUtils.e(TAG, "====ocrBusiness===url==" + url);
        // OCR requests go through createPayCenterAPi, unlike the form requests, which use
        // createLoginApi. The response is only logged, and the form fields are not changed by it.
        Call<BaseResponse<OcrBusinessEntity>> call = RetrofitPresenter.createPayCenterAPi(LoginService.class).ocrBusiness(url);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<OcrBusinessEntity>>() {
            @Override
            public void onSuccess(BaseResponse<OcrBusinessEntity> response) {
                LogUtils.e(TAG, "===ocrBusiness======" + response.toString());
                if (response.getCode() == 200) {
                    response.getData();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    /**
     * 图片识别
     */
    private void ocrIdcard(String url, int side) {
        LogUtils.e(TAG, "====ocrIdcard===url==" + url);
        // Takes the same logging-only path as business-license OCR.
        Call<BaseResponse<OcrIdcardEntity>> call = RetrofitPresenter.createPayCenterAPi(LoginService.class).ocrIdcard(url);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<OcrIdcardEntity>>() {
            @Override
            public void onSuccess(BaseResponse<OcrIdcardEntity> response) {
                LogUtils.e(TAG, "===ocrIdcard======" + response.toString());
                if (response.getCode() == 200) {
                    response.getData();
                }

            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    /**
     * Builds four date pickers without hours or minutes, each bounded by
     * TimeUtils.getEndTime(-100) and TimeUtils.getEndTime(100). The start pickers reset their end
     * dates, and the end pickers check the gap from the start.
     */
    private void initDatePicker() {
        customStartDate = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                // Keeps only the text before the first space, dropping any time part, so the label
                // and field hold a date alone.
                tv_start_date.setText(time.split(" ")[0]);
                enterpriseStartTime = tv_start_date.getText().toString();
                // A new start date clears a dated end date, so the end must be picked again and
                // rechecked. A long-term end is kept.
                if (!enterpriseIsLongTerm) {
                    tv_end_date.setText("");
                    enterpriseEndTime = tv_end_date.getText().toString();
                }
            }
        }, TimeUtils.getEndTime(-100), TimeUtils.getEndTime(100));
        customStartDate.showSpecificTime(false); // 不显示时和分
        customStartDate.setIsLoop(false); // 不允许循环滚动
        customEndDate = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_end_date.setText(time.split(" ")[0]);
                enterpriseEndTime = tv_end_date.getText().toString();
                // The end date stays shown even when no start is set; the range check runs only
                // once a start exists.
                if (StringUtils.isEmptyAndNull(enterpriseStartTime)) {
                    showCenterToast("请选择开始日期!");
                    return;
                }
                // If TimeUtils.dateDiff rejects the pair, the end is cleared. The toast states a
                // gap of more than 60 days.
                if (!TimeUtils.dateDiff(enterpriseStartTime, enterpriseEndTime)) {
                    showCenterToast("结束时间要大于开始时间60天以上！");
                    tv_end_date.setText("");
                    enterpriseEndTime = tv_end_date.getText().toString();
                }
            }
        }, TimeUtils.getEndTime(-100), TimeUtils.getEndTime(100));
        customEndDate.showSpecificTime(false); // 不显示时和分
        customEndDate.setIsLoop(false); // 不允许循环滚动
        customStartOperatorDate = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_start_operator_date.setText(time.split(" ")[0]);
                enterpriseCardStartTime = tv_start_operator_date.getText().toString();
                // Same reset rule as the business start date, using the card's long-term flag.
                if (!enterpriseCardIsLongTerm) {
                    tv_end_operator_date.setText("");
                    enterpriseCardEndTime = tv_end_operator_date.getText().toString();
                }
            }
        }, TimeUtils.getEndTime(-100), TimeUtils.getEndTime(100));
        customStartOperatorDate.showSpecificTime(false); // 不显示时和分
        customStartOperatorDate.setIsLoop(false); // 不允许循环滚动
        customEndOperatorDate = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_end_operator_date.setText(time.split(" ")[0]);
                enterpriseCardEndTime = tv_end_operator_date.getText().toString();
                if (StringUtils.isEmptyAndNull(enterpriseCardStartTime)) {
                    showCenterToast("请选择开始日期!");
                    return;
                }
                // Uses TimeUtils.yearDiff for the card. The toast states a gap of more than five
                // years, and a rejected end is cleared.
                if (!TimeUtils.yearDiff(enterpriseCardStartTime, enterpriseCardEndTime)) {
                    showCenterToast("结束时间要大于开始时间5年以上！");
                    tv_end_operator_date.setText("");
                    enterpriseCardEndTime = tv_end_operator_date.getText().toString();
                }
            }
        }, TimeUtils.getEndTime(-100), TimeUtils.getEndTime(100));
        customEndOperatorDate.showSpecificTime(false); // 不显示时和分
        customEndOperatorDate.setIsLoop(false); // 不允许循环滚动

    }

    /**
     * 获取类型选项列表
     */
    private void postGetTypeOptionList(int authenType) {
        // Asks for the type options of one authenType; setData passes the entity's type.
        Map<String, Object> map = new HashMap<>();
        map.put("authenType", authenType);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<BaseResponse<ArrayList<DictCommonEntity>>> call = RetrofitPresenter.createLoginApi(LoginService.class).postGetTypeOptionList(requestBody);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<DictCommonEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<DictCommonEntity>> response) {
                // A non-200 response or an empty list leaves initList and the popup unchanged, so
                // the type popup may have no entries.
                if (response.getCode() == 200) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // initList is replaced, but list is appended to. A second successful call
                        // would show each title twice while initList holds each entry once.
                        initList = response.getData();
                        for (DictCommonEntity value : response.getData()) {
                            // The popup is updated and rebuilt after each title, so it ends up
                            // with the full list. dSelectorPopup must exist by then, and it is
                            // created later in initView by init().
                            list.add(value.getTitle());
                            dSelectorPopup.upDate(list);
                            dSelectorPopup.build();
                            // Shows the title of the entry whose id matches the stored
                            // enterpriseTypeId. A null stored id matches nothing.
                            if (value.getId().equals(enterpriseTypeId)) {
                                et_identity_authentype.setText(value.getTitle());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "=========" + msg.toString());
            }
        });
    }

    /**
     * Copies the entity into the form and the member fields, and starts the type-option request.
     */
    private void setData(EnterpriseEntity entity) {
        id = entity.getId();
        // States 0, 1 and 3 hide the submit button, so the form can be viewed but not sent. Any
        // other state, including -1, shows it.
        if (entity.getState() == 0 || entity.getState() == 1 || entity.getState() == 3) {
            btn_sure.setVisibility(View.GONE);
        } else {
            btn_sure.setVisibility(View.VISIBLE);
        }
        edt_identity_name.setText(entity.getAdministratorsName());
        et_identity_tel.setText(entity.getAdministratorsPhone());
        edt_identity_business.setText(entity.getEnterpriseName());
        edt_identity_business_code.setText(entity.getEnterpriseCode());
        edt_identity_business.setText(entity.getEnterpriseName());
        // Must be set before postGetTypeOptionList so that its response can show the matching type
        // title.
        enterpriseTypeId = entity.getEnterpriseTypeId();
        LogUtils.e(TAG, "----------" + enterpriseTypeId);
        postGetTypeOptionList(entity.getAuthenType());
        et_identity_adress_type.setText(entity.getEnterpriseRegion());
        et_identity_adress_details.setText(entity.getEnterpriseAdress());
        // With the long-term flag set, both the period label and the end date show "长期", and the
        // submit check sends that end date as "".
        enterpriseIsLongTerm = entity.isEnterpriseIsLongTerm();
        if (enterpriseIsLongTerm) {
            et_identity_date.setText("长期");
            tv_end_date.setText("长期");
        } else {
            et_identity_date.setText("有效期");
            tv_end_date.setText(entity.getEnterpriseEndTime());
        }
        tv_start_date.setText(entity.getEnterpriseStartTime());
        // Stored URLs count as uploaded images, so a loaded record passes the image checks without
        // new uploads.
        enterpriseLicense = entity.getEnterpriseLicense();
        ImgUtils.setImageGildeNoCrop(this, iv_identity_license, enterpriseLicense, R.mipmap.bg_auth_license);
        edt_identity_operator_name.setText(entity.getEnterpriseOperator());
        et_identity_operator_details.setText(entity.getEnterpriseIdCard());
        enterpriseCardIsLongTerm = entity.isEnterpriseCardIsLongTerm();
        if (enterpriseCardIsLongTerm) {
            et_identity_operator_times.setText("长期");
            tv_end_operator_date.setText("长期");
        } else {
            et_identity_operator_times.setText("有效期");
            tv_end_operator_date.setText(entity.getEnterpriseCardEndTime());
        }
        tv_start_operator_date.setText(entity.getEnterpriseCardStartTime());
        enterpriseCardPositive = entity.getEnterpriseCardPositive();
        ImgUtils.setImageGildeNoCrop(this, iv_reverse_card, enterpriseCardPositive, R.mipmap.bg_reverse_card);
        enterpriseCardSide = entity.getEnterpriseCardSide();
        ImgUtils.setImageGildeNoCrop(this, iv_front_card, enterpriseCardSide, R.mipmap.bg_front_card);
        // An empty promoter is shown as "无" but left empty, so the user must still pick one before
        // submitting.
        promoter = entity.getPromoter();
        if (StringUtils.isEmptyAndNull(promoter)) {
            et_identity_promoter.setText("无");
        } else {
            et_identity_promoter.setText(promoter);
        }
    }

    /**
     * 基本信息查询
     */
    private void postEnterpriseConfirm() {
        // Only the phone number is taken from this response; the other fields are left as setData
        // filled them.
        Call<BaseResponse<EntterPriseInfoEntity>> call = RetrofitPresenter.createLoginApi(MineService.class).postEnterpriseConfirm();
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<EntterPriseInfoEntity>>() {
            @Override
            public void onSuccess(BaseResponse<EntterPriseInfoEntity> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // With no data the phone from the entity stays.
                if (response.getData() != null) {
                    et_identity_tel.setText(response.getData().getAdministratorsPhone());
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 基本信息保存
     */
    private void postEnterpriseChange() {
        // Builds the same body as postEnterpriseEnterpriseCheck; only the endpoint differs. Any
        // field added to one must be added to the other.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("administratorsName", administratorsName);
        map.put("administratorsPhone", administratorsPhone);
        map.put("authenType", enterpriseEntity.getAuthenType());
        map.put("enterpriseName", enterpriseName);
        map.put("enterpriseCode", enterpriseCode);
        map.put("enterpriseRegion", enterpriseRegion);
        map.put("enterpriseRegionCode", enterpriseRegionCode);
        map.put("enterpriseAdress", enterpriseAdress);
        map.put("enterpriseStartTime", enterpriseStartTime);
        map.put("enterpriseEndTime", enterpriseEndTime);
        map.put("enterpriseLicense", enterpriseLicense);
        map.put("enterpriseOperator", enterpriseOperator);
        map.put("enterpriseCardType", enterpriseCardType);
        map.put("enterpriseIdCard", enterpriseIdCard);
        map.put("enterpriseCardStartTime", enterpriseCardStartTime);
        map.put("enterpriseCardEndTime", enterpriseCardEndTime);
        map.put("enterpriseCardPositive", enterpriseCardPositive);
        map.put("enterpriseCardSide", enterpriseCardSide);
        map.put("enterpriseTypeId", enterpriseTypeId);
        map.put("enterpriseIsLongTerm", enterpriseIsLongTerm);
        map.put("enterpriseCardIsLongTerm", enterpriseCardIsLongTerm);
        map.put("promoter", promoter);
        LogUtils.e(TAG, "--------------" + map.toString());
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<BaseResponse<Object>> call = RetrofitPresenter.createLoginApi(LoginService.class).postEnterpriseChange(requestBody);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // The results match the new-check call: 200 posts the login-success event and
                // offers the home screen, and any other code shows the message and closes the
                // screen.
                if (response.getCode() == 200) {
                    EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_SUC_ACTIVITY"));
                    alertShowFinsh(response.getMessage() + ", 是否去首页看看？", BasicInformationActivity.this, HomeActivity.class);
                } else {
                    showCenterToast(response.getMessage());
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                showCenterToast(msg);
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + msg);
            }
        });
    }

    /**
     * 获取省列表
     */
    private void getProvinceList() {
        // Stores the top level of the region tree for popUpMenu. A non-200 response leaves
        // provinceList null.
        Call<BaseResponse<List<GeoFence>>> call = RetrofitPresenter.createLoginApi(FileService.class).getProvinceList();
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<List<GeoFence>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GeoFence>> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Only provinceList changes here; nothing is shown until the menu opens.
                if (response.getCode() == 200) {
                    provinceList = response.getData();
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取下级地区
     */
    private void getChildren(String regionId, int count, TabController controller) {
        // Fetches the children of regionId and shows them in the controller. count gives the depth
        // that popUpMenu found.
        RequestBody requestBody = RequestBodyBuilder.getBuilder().add("regionId", regionId).build();
        Call<BaseResponse<List<GeoFence>>> call = RetrofitPresenter.createLoginApi(FileService.class).getChildren(requestBody);
        RetrofitPresenter.request(call, new RetrofitPresenter.IResponseListener<BaseResponse<List<GeoFence>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GeoFence>> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getCode() == 200) {
                    GeoFenceAdapter adapter;
                    // Depths 1 to 3 all get an adapter built with true; only the deeper case uses
                    // false.
                    switch (count) {
                        case 1:
                            adapter = GeoFenceAdapter.newInstance(controller, response.getData(), true);
                            break;
                        case 2:
                            adapter = GeoFenceAdapter.newInstance(controller, response.getData(), true);
                            break;
                        case 3:
                            adapter = GeoFenceAdapter.newInstance(controller, response.getData(), true);
                            break;
                        // Depth 0 comes from popUpMenu when the path has four or more parts. An
                        // open menu is closed here and nothing is shown. If the menu is already
                        // closed, an adapter built with false is set.
                        default:
                            if (menu != null && menu.isAlive()) {
                                menu.dismiss();
                                return;
                            }
                            adapter = GeoFenceAdapter.newInstance(controller, response.getData(), false);
                            break;
                    }
                    controller.setAdapter(adapter);
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 弹出地区选择菜单
     */
    public void popUpMenu(View view) {
        // Resets the code path so each opening of the menu builds it again from the first level.
        enterpriseRegionCode = "";
        menu = BouncingMenu.make(view, null, "",
                getResources().getColor(R.color.tv_red_F77B0B)).show();
        menu.setOnControlListener(new TabController.OnControlListener() {
            @Override
            public void queryData(TabController controller, String regionNum, String regionCode) {
                // An empty path shows the province list and clears the address label.
                if (TextUtils.isEmpty(regionNum)) {
                    controller.setAdapter(GeoFenceAdapter.newInstance(controller, provinceList, true));
                    et_identity_adress_type.setText("");
                } else {
                    // The depth is the number of "-" separated parts. For example, "A" gives 1,
                    // "A-B" gives 2 and "A-B-C" gives 3, and each of these clears the label and
                    // loads the next level.
                    switch (regionNum.split("-").length) {
                        case 1:
                            getChildren(regionCode, 1, controller);
                            et_identity_adress_type.setText("");
                            break;
                        case 2:
                            getChildren(regionCode, 2, controller);
                            et_identity_adress_type.setText("");
                            break;
                        case 3:
                            getChildren(regionCode, 3, controller);
                            et_identity_adress_type.setText("");
                            break;
                        // Four or more parts write the full path into the address label, and
                        // getChildren then closes the menu.
                        default:
                            getChildren(regionCode, 0, controller);
                            et_identity_adress_type.setText(regionNum);
                            LogUtils.e("ssss", "pathdefault: " + regionNum + "------id------" + regionCode);
                            break;
                    }
                }
                // Every call adds one segment, including the first with an empty path. For
                // example, calls carrying codes A, B and C leave "-A-B-C".
                enterpriseRegionCode = enterpriseRegionCode + "-" + regionCode;
                LogUtils.e("ssss", "enterpriseRegionCode: " + regionNum + "------enterpriseRegionCode------" + enterpriseRegionCode);
            }

            @Override
            public void finishSelect(String regionNum, String regionCode) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open region menu first; only a second press leaves the screen.
        if (menu != null && menu.isAlive()) {
            menu.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
