/*
 * Fills in the enterprise certification form through its widgets and checks the JSON it submits.
 * The helpers mirror user actions. open stubs the province list, the type options and the
 * administrator phone before the screen starts. choose and date answer the popup and the date
 * dialog, and region answers each region level in turn. upload feeds a picked file back through
 * PictureSelector's result callback, and sent presses submit and returns the body of the named
 * endpoint. One test sends a new record to enterpriseCheck. The other walks the input checks and
 * date rules, then resends a rejected record through enterpriseChange.
 */
package com.dratetra.mall.blocktrade.view.activity.identity;

import static com.dratetra.mall.blocktrade.AppRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.NumberPicker;

import com.dratetra.mall.blocktrade.AppRule;
import com.dratetra.mall.blocktrade.R;
import com.dratetra.mall.blocktrade.mvp.model.login.EnterpriseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 企业认证表单：类型、日期（60 天 / 5 年的规则）、推广商、逐级地区、选图上传与识别、提交前的检查 → enterpriseCheck / enterpriseChange。
 */
@RunWith(RobolectricTestRunner.class)
public class BasicInformationActivityTest {
    private static final String UC = "/platform-uc/api/Mgr/";
    /**
     * One-item region list: the first %s is the id and the second is the name.
     */
    private static final String REGION = "{\"code\":200,\"data\":[{\"id\":\"%s\",\"name\":\"%s\"}]}";

    @Rule
    public final AppRule app = new AppRule();

    private BasicInformationActivity form;

    private void open(EnterpriseEntity record) throws Exception {
        // 相机已授予（所有文件访问由 AppRule 给）
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.on(UC + "region/getProvinceList", String.format(REGION, "53", "云南省"))
                .on(UC + "EnterpriseType/GetTypeOptionList", "{\"code\":200,\"data\":[{\"id\":\"t1\",\"title\":\"个体\"},{\"id\":\"t2\",\"title\":\"有限公司\"}]}")
                .on(UC + "Enterprise/enterpriseConfirm", "{\"code\":200,\"data\":{\"administratorsPhone\":\"13700137000\"}}");
        // A null record opens a blank form; otherwise the entity is passed in and the form starts
        // with its values filled in.
        form = record == null ? app.open(BasicInformationActivity.class, null) : app.openWith(BasicInformationActivity.class, record);
    }

    private void type(int id, String text) {
        AppRule.type(form, id, text);
    }

    private String text(int id) {
        return AppRule.text(form, id);
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    // 弹出的单选列表里点一项
    private void choose(int field, String option) {
        click(field);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option).performClick();
    }

    // 日期选择器拨到某天再点确定（年、月、日是前三个滚轮）
    private void date(int row, int... ymd) {
        click(row);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            views(picker, NumberPicker.class).get(i).setValue(ymd[i]);
        }
        find(picker, "确定").performClick();
    }

    // 逐级点地区，每级答下一级
    private void region(String... levels) throws Exception {
        click(R.id.et_identity_adress_type);
        app.settle();
        // Before level i is clicked, getChildren is stubbed to answer level i+1 with id c(i+1).
        // Clicking 云南省 returns 保山市 as c1, 保山市 returns 隆阳区 as c2, and 隆阳区 returns 永昌街道 as c3. The
        // last level gets no new stub.
        for (int i = 0; i < levels.length; i++) {
            if (i + 1 < levels.length) {
                app.on(UC + "region/getChildren", String.format(REGION, "c" + (i + 1), levels[i + 1]));
            }
            find(form.getWindow().getDecorView(), levels[i]).performClick();
            app.settle();
        }
    }

    // 点图片位，授权后相册（PictureSelector）交回选中的 file，上传答 url
    private void upload(int slot, File file, String url) throws Exception {
        app.on("/app/file/upload", "{\"code\":200,\"data\":{\"url\":\"" + url + "\"}}");
        click(slot);
        app.settle();
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the selector's result listener directly with one LocalMedia whose real path is the
        // given file, as if the picker had returned that image.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        app.settle();
    }

    private JsonObject sent(String path) throws Exception {
        click(R.id.btn_sure);
        // Advances the clock 800 ms before reading the body, so the submit request has been sent.
        app.later(800);
        return app.body(UC + "Enterprise/" + path).getAsJsonObject();
    }

    @Test
    public void newRecordIsFilledUploadedAndSentForCheck() throws Exception {
        open(null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_sure).getVisibility());
        assertEquals("13700137000", text(R.id.et_identity_tel));

        type(R.id.edt_identity_name, "王五");
        type(R.id.edt_identity_business, "保山茶行");
        choose(R.id.et_identity_authentype, "有限公司");
        type(R.id.edt_identity_business_code, "91530500MA6K000001");
        region("云南省", "保山市", "隆阳区", "永昌街道");
        assertEquals("云南省-保山市-隆阳区-永昌街道", text(R.id.et_identity_adress_type));
        // Clicking the fourth level still asks for its children, so the last body carries c3, the
        // id that 永昌街道 was given.
        assertEquals(json("{\"regionId\":\"c3\"}"), app.body(UC + "region/getChildren"));
        type(R.id.et_identity_adress_details, "正阳路 1 号");
        date(R.id.rlt_start_date, 2024, 1, 1);
        date(R.id.rlt_end_date, 2024, 6, 1);
        File image = File.createTempFile("licence", ".jpg");
        upload(R.id.iv_identity_license, image, "https://img.example/l.jpg");
        // clone() reads a copy so the recorded body stays intact. The multipart part must carry
        // the temp file's own name.
        assertTrue(app.last("/app/file/upload").getBody().clone().readUtf8().contains("filename=\"" + image.getName() + "\""));
        // The licence upload is followed by a business OCR call that passes the uploaded url as a
        // query parameter.
        assertEquals("https://img.example/l.jpg",
                app.last("/platform-pay/pay-center/ocr/business").getRequestUrl().queryParameter("url"));
        type(R.id.edt_identity_operator_name, "王五");
        type(R.id.et_identity_operator_details, "530502199001010011");
        choose(R.id.et_identity_operator_times, "长期");
        date(R.id.rlt_start_operator_date, 2015, 6, 1);
        upload(R.id.iv_reverse_card, image, "https://img.example/f.jpg");
        upload(R.id.iv_front_card, image, "https://img.example/b.jpg");
        // Each id card side triggers its own id card OCR call, hence 2.
        assertEquals(2, app.count("/platform-pay/pay-center/ocr/idcard"));
        choose(R.id.et_identity_promoter, "商户推荐");

        app.on(UC + "Enterprise/enterpriseCheck", "{\"code\":200,\"message\":\"提交成功\"}");
        JsonObject sent = sent("enterpriseCheck");
        // enterpriseRegionCode is copied from the body itself because its value is not fixed by
        // this test. Choosing 长期 sends an empty card end time with enterpriseCardIsLongTerm true.
        // A new record goes out with authenType 0 and the phone from enterpriseConfirm.
        assertEquals(json("{\"administratorsName\":\"王五\",\"administratorsPhone\":\"13700137000\",\"authenType\":0,"
                + "\"enterpriseName\":\"保山茶行\",\"enterpriseCode\":\"91530500MA6K000001\",\"enterpriseTypeId\":\"t2\","
                + "\"enterpriseRegion\":\"云南省-保山市-隆阳区-永昌街道\",\"enterpriseRegionCode\":" + sent.get("enterpriseRegionCode")
                + ",\"enterpriseAdress\":\"正阳路 1 号\",\"enterpriseStartTime\":\"2024-01-01\",\"enterpriseEndTime\":\"2024-06-01\","
                + "\"enterpriseIsLongTerm\":false,\"enterpriseLicense\":\"https://img.example/l.jpg\",\"enterpriseOperator\":\"王五\","
                + "\"enterpriseCardType\":\"1\",\"enterpriseIdCard\":\"530502199001010011\",\"enterpriseCardStartTime\":\"2015-06-01\","
                + "\"enterpriseCardEndTime\":\"\",\"enterpriseCardIsLongTerm\":true,\"enterpriseCardPositive\":\"https://img.example/f.jpg\","
                + "\"enterpriseCardSide\":\"https://img.example/b.jpg\",\"promoter\":\"商户推荐\"}"), sent);
        assertEquals("提交成功, 是否去首页看看？", alert());
        confirm();
        assertEquals("HomeActivity", started(form));
    }

    @Test
    public void checksDateRulesAndRejectedRecordResubmit() throws Exception {
        open(null);
        // Checks stop at the first failure, so the empty name is reported before anything else.
        click(R.id.btn_sure);
        assertEquals("请输入负责人姓名!", toast());
        type(R.id.edt_identity_name, "王五");
        type(R.id.edt_identity_business, "保山茶行");
        choose(R.id.et_identity_authentype, "个体");
        // 17 characters are rejected. The 18-character code two lines down passes, and the next
        // failure is the missing address.
        type(R.id.edt_identity_business_code, "91530500MA6K00000");
        click(R.id.btn_sure);
        assertEquals("社会信用代码/组织机构代码填写不正确!", toast());
        type(R.id.edt_identity_business_code, "91530500MA6K000001");
        click(R.id.btn_sure);
        assertEquals("请选择地址!", toast());

        // 营业期限至少 60 天，身份证有效期至少 5 年（满 5 年的同一天可以）
        date(R.id.rlt_start_date, 2024, 1, 1);
        // 2024 is a leap year, so 1 Jan to 29 Feb is 31 + 28 = 59 days. That is one short of 60,
        // so the end date is refused and its field stays empty.
        date(R.id.rlt_end_date, 2024, 2, 29);
        assertEquals("结束时间要大于开始时间60天以上！", toast());
        assertEquals("", text(R.id.tv_end_date));
        date(R.id.rlt_start_operator_date, 2015, 6, 1);
        // 31 May 2020 is one day short of five years after 1 June 2015. The same calendar day, 1
        // June 2020, is accepted.
        date(R.id.rlt_end_operator_datet, 2020, 5, 31);
        assertEquals("结束时间要大于开始时间5年以上！", toast());
        assertEquals("", text(R.id.tv_end_operator_date));
        date(R.id.rlt_end_operator_datet, 2020, 6, 1);
        assertEquals("2020-06-01", text(R.id.tv_end_operator_date));
        form.finish();

        // 被驳回（2）的记录：表单带出原值，提交走 enterpriseChange；服务器不收则提示并关闭
        String record = "{'state':2,'id':'e9','authenType':3,'administratorsName':'王五','enterpriseName':'保山茶行',"
                + "'enterpriseCode':'91530500MA6K000001','enterpriseTypeId':'t1','enterpriseRegion':'云南省-保山市',"
                + "'enterpriseAdress':'正阳路','enterpriseStartTime':'2024-01-01','enterpriseIsLongTerm':true,'enterpriseLicense':'l.jpg',"
                + "'enterpriseOperator':'王五','enterpriseIdCard':'530502199001010011','enterpriseCardStartTime':'2015-06-01',"
                + "'enterpriseCardEndTime':'2025-06-01','enterpriseCardPositive':'f.jpg','enterpriseCardSide':'b.jpg','promoter':'其他'}";
        open(new Gson().fromJson(record, EnterpriseEntity.class));
        assertEquals("*企业名称：", text(R.id.tv_identity_business_key));
        assertEquals("个体", text(R.id.et_identity_authentype));
        // The type options are requested with the record's authenType, 3.
        assertEquals(json("{\"authenType\":3}"), app.body(UC + "EnterpriseType/GetTypeOptionList"));
        // 类型列表不止到记录当前的类型
        choose(R.id.et_identity_authentype, "有限公司");
        app.on(UC + "Enterprise/enterpriseChange", "{\"code\":40020,\"message\":\"资料不全\"}");
        JsonObject sent = sent("enterpriseChange");
        // The change carries the record id, the newly chosen type t2, the phone from
        // enterpriseConfirm and an empty licence end date.
        assertEquals("e9", sent.get("id").getAsString());
        assertEquals("t2", sent.get("enterpriseTypeId").getAsString());
        assertEquals("13700137000", sent.get("administratorsPhone").getAsString());
        assertEquals("", sent.get("enterpriseEndTime").getAsString());
        assertEquals("资料不全", toast());
        // A refused change shows the server message and closes the form.
        assertTrue(form.isFinishing());
    }
}
