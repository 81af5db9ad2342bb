package com.dratetra.mall.blocktrade.mvp.model.login

/**
 * 营业执照 OCR 识别结果。
 */
data class OcrBusinessEntity(

    /* 营业场所地址 */
    val businessAddress: String,

    /* 经营范围 */
    val businessScope: String,

    /* 主体类型 */
    val companyForm: String,

    /* 主体名称 */
    val companyName: String,

    /* 企业类型 */
    val companyType: String,

    /* 证件号码 */
    val creditCode: String,

    /* 法定代表人 */
    val legalPerson: String,

    /* 注册资本 */
    val registeredCapital: String,

    /* 注册日期 */
    val registrationDate: String,

    /* 有效期起始日期 */
    val validFromDate: String,

    /* 登记有效期 */
    val validPeriod: String,

    /* 有效期结束日期 */
    val validToDate: String
)
