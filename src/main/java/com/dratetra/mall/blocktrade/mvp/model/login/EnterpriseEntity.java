/*
 * Carries one enterprise record read from JSON: each @SerializedName maps the key of the same name
 * onto a private field, and Gson fills those fields directly, so the getters and setters matter
 * only to code that reads or edits the object afterwards. Status codes are held as int, the two
 * long-term flags as boolean, and everything else, including times, amounts and image references,
 * as String with no parsing or checks. Keys missing from the JSON leave int fields at 0, booleans
 * at false and strings at null. toString prints every field in declaration order.
 */
package com.dratetra.mall.blocktrade.mvp.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnterpriseEntity implements Serializable {
    /**
     * Held as a plain int with no constants defined here for its values, so a stored 0 cannot be
     * told apart from a missing "state" key.
     */
    @SerializedName("state")
    private int state;
    /**
     * id, shopId and userId are Strings, so numeric-looking values stay as text: "007" and "7" are
     * different values here.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("userId")
    private String userId;
    /**
     * Like state, authenType defaults to 0 when the key is absent, and the class gives no meaning
     * to any particular number.
     */
    @SerializedName("authenType")
    private int authenType;
    @SerializedName("enterpriseCode")
    private String enterpriseCode;
    /**
     * Start and end times are kept as the raw JSON strings; their format is whatever the source
     * sends, and nothing here parses, compares or orders them.
     */
    @SerializedName("enterpriseStartTime")
    private String enterpriseStartTime;
    /**
     * The long-term flag is stored independently of enterpriseEndTime; nothing in the class clears
     * or checks the end time when the flag is true, and an absent key reads as false.
     */
    @SerializedName("enterpriseIsLongTerm")
    private boolean enterpriseIsLongTerm;
    @SerializedName("enterpriseEndTime")
    private String enterpriseEndTime;
    /**
     * The card time fields follow the same pattern as the enterprise ones: two raw strings and an
     * independent boolean flag.
     */
    @SerializedName("enterpriseCardStartTime")
    private String enterpriseCardStartTime;
    @SerializedName("enterpriseCardIsLongTerm")
    private boolean enterpriseCardIsLongTerm;
    @SerializedName("enterpriseCardEndTime")
    private String enterpriseCardEndTime;
    @SerializedName("enterpriseName")
    private String enterpriseName;
    /**
     * Contact and bank fields are plain strings; no format check is done on phone numbers, emails
     * or account data before they are stored.
     */
    @SerializedName("administratorsPhone")
    private String administratorsPhone;
    @SerializedName("administratorsName")
    private String administratorsName;
    @SerializedName("accountBankName")
    private String accountBankName;
    @SerializedName("accountBankRegion")
    private String accountBankRegion;
    @SerializedName("accountOpenBank")
    private String accountOpenBank;
    @SerializedName("administratorsEmail")
    private String administratorsEmail;
    /**
     * The JSON key is spelled exactly "enterpriseAdress"; the annotation value, not the field
     * name, decides which key is read, so renaming the field keeps the mapping but editing the
     * annotation value breaks it.
     */
    @SerializedName("enterpriseAdress")
    private String enterpriseAdress;
    /**
     * Image-related fields hold strings whose form is set entirely by the source; the class
     * neither loads nor validates them.
     */
    @SerializedName("enterpriseCardPositive")
    private String enterpriseCardPositive;
    @SerializedName("enterpriseCardSide")
    private String enterpriseCardSide;
    /**
     * enterpriseCardType is an int, so a missing key and an explicit 0 look the same to callers.
     */
    @SerializedName("enterpriseCardType")
    private int enterpriseCardType;
    @SerializedName("enterpriseIdCard")
    private String enterpriseIdCard;
    @SerializedName("enterpriseLicense")
    private String enterpriseLicense;
    @SerializedName("enterpriseLogo")
    private String enterpriseLogo;
    @SerializedName("enterpriseTypeId")
    private String enterpriseTypeId;
    /**
     * yshopShopId is an int while shopId is a String; the two are separate keys and the class does
     * not relate them. A non-numeric value, or one outside the int range, makes Gson's number
     * parsing fail instead of falling back to 0.
     */
    @SerializedName("yshopShopId")
    private int yshopShopId;
    /**
     * Update and creation times are kept as raw text, like the other time fields.
     */
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("enterpriseOperator")
    private String enterpriseOperator;
    @SerializedName("enterpriseRegion")
    private String enterpriseRegion;
    @SerializedName("accountBankCard")
    private String accountBankCard;
    @SerializedName("servicePhone")
    private String servicePhone;
    @SerializedName("serviceProviding")
    private String serviceProviding;
    @SerializedName("shopAbbreviation")
    private String shopAbbreviation;
    @SerializedName("shopBackstageImage")
    private String shopBackstageImage;
    @SerializedName("shopIndexImage")
    private String shopIndexImage;
    @SerializedName("remark")
    private String remark;

    /**
     * Stored alongside enterpriseRegion but independent of it; changing one through its setter
     * leaves the other as it was.
     */
    @SerializedName("enterpriseRegionCode")
    private String enterpriseRegionCode;

    /**
     * Amounts arrive as strings, so no rounding or arithmetic happens in this class; for example
     * "100.50" and "20" only give a difference of 80.50 after both are converted to a numeric
     * type.
     */
    @SerializedName("periodAmount")
    private String periodAmount;

    /**
     * usedAmount has no link to periodAmount here; either may be null on its own.
     */
    @SerializedName("usedAmount")
    private String usedAmount;
    /**
     * promoter is the last mapped key and also the last entry printed by toString.
     */
    @SerializedName("promoter")
    private String promoter;

    /**
     * The promoter accessors are placed before toString but behave like every other getter and
     * setter: a direct read or assignment.
     */
    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    /**
     * Builds the text by string concatenation, quoting only String fields; a null string prints as
     * 'null' inside the quotes, so state=0 with id unset gives EnterpriseEntity{state=0,
     * id='null', ... and looks the same as an id that holds the text "null".
     */
    @Override
    public String toString() {
        return "EnterpriseEntity{" +
                "state=" + state +
                ", id='" + id + '\'' +
                ", shopId='" + shopId + '\'' +
                ", userId='" + userId + '\'' +
                ", authenType=" + authenType +
                ", enterpriseCode='" + enterpriseCode + '\'' +
                ", enterpriseStartTime='" + enterpriseStartTime + '\'' +
                ", enterpriseIsLongTerm=" + enterpriseIsLongTerm +
                ", enterpriseEndTime='" + enterpriseEndTime + '\'' +
                ", enterpriseCardStartTime='" + enterpriseCardStartTime + '\'' +
                ", enterpriseCardIsLongTerm=" + enterpriseCardIsLongTerm +
                ", enterpriseCardEndTime='" + enterpriseCardEndTime + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", administratorsPhone='" + administratorsPhone + '\'' +
                ", administratorsName='" + administratorsName + '\'' +
                ", accountBankName='" + accountBankName + '\'' +
                ", accountBankRegion='" + accountBankRegion + '\'' +
                ", accountOpenBank='" + accountOpenBank + '\'' +
                ", administratorsEmail='" + administratorsEmail + '\'' +
                ", enterpriseAdress='" + enterpriseAdress + '\'' +
                ", enterpriseCardPositive='" + enterpriseCardPositive + '\'' +
                ", enterpriseCardSide='" + enterpriseCardSide + '\'' +
                ", enterpriseCardType=" + enterpriseCardType +
                ", enterpriseIdCard='" + enterpriseIdCard + '\'' +
                ", enterpriseLicense='" + enterpriseLicense + '\'' +
                ", enterpriseLogo='" + enterpriseLogo + '\'' +
                ", enterpriseTypeId='" + enterpriseTypeId + '\'' +
                ", yshopShopId=" + yshopShopId +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", enterpriseOperator='" + enterpriseOperator + '\'' +
                ", enterpriseRegion='" + enterpriseRegion + '\'' +
                ", accountBankCard='" + accountBankCard + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", serviceProviding='" + serviceProviding + '\'' +
                ", shopAbbreviation='" + shopAbbreviation + '\'' +
                ", shopBackstageImage='" + shopBackstageImage + '\'' +
                ", shopIndexImage='" + shopIndexImage + '\'' +
                ", remark='" + remark + '\'' +
                ", enterpriseRegionCode='" + enterpriseRegionCode + '\'' +
                ", periodAmount='" + periodAmount + '\'' +
                ", usedAmount='" + usedAmount + '\'' +
                ", promoter='" + promoter + '\'' +
                '}';
    }

    /**
     * Getters return the stored value as is; setters assign without checks, so null strings and
     * any int value are accepted and read back unchanged.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAuthenType() {
        return authenType;
    }

    public void setAuthenType(int authenType) {
        this.authenType = authenType;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getEnterpriseStartTime() {
        return enterpriseStartTime;
    }

    public void setEnterpriseStartTime(String enterpriseStartTime) {
        this.enterpriseStartTime = enterpriseStartTime;
    }

    /**
     * Boolean getters use the is prefix on fields whose names already contain Is; Gson maps by
     * field name, so these method names have no effect on parsing.
     */
    public boolean isEnterpriseIsLongTerm() {
        return enterpriseIsLongTerm;
    }

    public void setEnterpriseIsLongTerm(boolean enterpriseIsLongTerm) {
        this.enterpriseIsLongTerm = enterpriseIsLongTerm;
    }

    public String getEnterpriseEndTime() {
        return enterpriseEndTime;
    }

    public void setEnterpriseEndTime(String enterpriseEndTime) {
        this.enterpriseEndTime = enterpriseEndTime;
    }

    public String getEnterpriseCardStartTime() {
        return enterpriseCardStartTime;
    }

    public void setEnterpriseCardStartTime(String enterpriseCardStartTime) {
        this.enterpriseCardStartTime = enterpriseCardStartTime;
    }

    /**
     * Returns false both when the key was absent and when it was explicitly false.
     */
    public boolean isEnterpriseCardIsLongTerm() {
        return enterpriseCardIsLongTerm;
    }

    public void setEnterpriseCardIsLongTerm(boolean enterpriseCardIsLongTerm) {
        this.enterpriseCardIsLongTerm = enterpriseCardIsLongTerm;
    }

    public String getEnterpriseCardEndTime() {
        return enterpriseCardEndTime;
    }

    public void setEnterpriseCardEndTime(String enterpriseCardEndTime) {
        this.enterpriseCardEndTime = enterpriseCardEndTime;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAdministratorsPhone() {
        return administratorsPhone;
    }

    public void setAdministratorsPhone(String administratorsPhone) {
        this.administratorsPhone = administratorsPhone;
    }

    public String getAdministratorsName() {
        return administratorsName;
    }

    public void setAdministratorsName(String administratorsName) {
        this.administratorsName = administratorsName;
    }

    public String getAccountBankName() {
        return accountBankName;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public String getAccountBankRegion() {
        return accountBankRegion;
    }

    public void setAccountBankRegion(String accountBankRegion) {
        this.accountBankRegion = accountBankRegion;
    }

    public String getAccountOpenBank() {
        return accountOpenBank;
    }

    public void setAccountOpenBank(String accountOpenBank) {
        this.accountOpenBank = accountOpenBank;
    }

    public String getAdministratorsEmail() {
        return administratorsEmail;
    }

    public void setAdministratorsEmail(String administratorsEmail) {
        this.administratorsEmail = administratorsEmail;
    }

    public String getEnterpriseAdress() {
        return enterpriseAdress;
    }

    public void setEnterpriseAdress(String enterpriseAdress) {
        this.enterpriseAdress = enterpriseAdress;
    }

    public String getEnterpriseCardPositive() {
        return enterpriseCardPositive;
    }

    public void setEnterpriseCardPositive(String enterpriseCardPositive) {
        this.enterpriseCardPositive = enterpriseCardPositive;
    }

    public String getEnterpriseCardSide() {
        return enterpriseCardSide;
    }

    public void setEnterpriseCardSide(String enterpriseCardSide) {
        this.enterpriseCardSide = enterpriseCardSide;
    }

    /**
     * Returns the primitive card type, 0 when never set.
     */
    public int getEnterpriseCardType() {
        return enterpriseCardType;
    }

    public void setEnterpriseCardType(int enterpriseCardType) {
        this.enterpriseCardType = enterpriseCardType;
    }

    public String getEnterpriseIdCard() {
        return enterpriseIdCard;
    }

    public void setEnterpriseIdCard(String enterpriseIdCard) {
        this.enterpriseIdCard = enterpriseIdCard;
    }

    public String getEnterpriseLicense() {
        return enterpriseLicense;
    }

    public void setEnterpriseLicense(String enterpriseLicense) {
        this.enterpriseLicense = enterpriseLicense;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public String getEnterpriseTypeId() {
        return enterpriseTypeId;
    }

    public void setEnterpriseTypeId(String enterpriseTypeId) {
        this.enterpriseTypeId = enterpriseTypeId;
    }

    /**
     * Returns 0 when the key was absent, since the field is a primitive int.
     */
    public int getYshopShopId() {
        return yshopShopId;
    }

    public void setYshopShopId(int yshopShopId) {
        this.yshopShopId = yshopShopId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEnterpriseOperator() {
        return enterpriseOperator;
    }

    public void setEnterpriseOperator(String enterpriseOperator) {
        this.enterpriseOperator = enterpriseOperator;
    }

    public String getEnterpriseRegion() {
        return enterpriseRegion;
    }

    public void setEnterpriseRegion(String enterpriseRegion) {
        this.enterpriseRegion = enterpriseRegion;
    }

    public String getAccountBankCard() {
        return accountBankCard;
    }

    public void setAccountBankCard(String accountBankCard) {
        this.accountBankCard = accountBankCard;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceProviding() {
        return serviceProviding;
    }

    public void setServiceProviding(String serviceProviding) {
        this.serviceProviding = serviceProviding;
    }

    public String getShopAbbreviation() {
        return shopAbbreviation;
    }

    public void setShopAbbreviation(String shopAbbreviation) {
        this.shopAbbreviation = shopAbbreviation;
    }

    public String getShopBackstageImage() {
        return shopBackstageImage;
    }

    public void setShopBackstageImage(String shopBackstageImage) {
        this.shopBackstageImage = shopBackstageImage;
    }

    public String getShopIndexImage() {
        return shopIndexImage;
    }

    public void setShopIndexImage(String shopIndexImage) {
        this.shopIndexImage = shopIndexImage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEnterpriseRegionCode() {
        return enterpriseRegionCode;
    }

    public void setEnterpriseRegionCode(String enterpriseRegionCode) {
        this.enterpriseRegionCode = enterpriseRegionCode;
    }

    /**
     * May return null; callers that parse the amount need to handle that case first.
     */
    public String getPeriodAmount() {
        return periodAmount;
    }

    public void setPeriodAmount(String periodAmount) {
        this.periodAmount = periodAmount;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    /**
     * Replaces usedAmount only; periodAmount is not touched, so the class keeps no relation
     * between the two.
     */
    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }
}
