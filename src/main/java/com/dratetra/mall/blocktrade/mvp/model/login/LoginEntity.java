/*
 * Holds the result of a login as read from JSON: the annotated private fields take their values
 * from the matching keys, while the unannotated public fields such as userId, shopId and
 * enterpriseId are matched by their own names under Gson's default naming. No setter exists, so
 * the private fields change only through deserialization, while the public fields can be assigned
 * directly. shopId and businessUserId are Integer and stay null when absent, unlike the int
 * fields, which read 0.
 */
package com.dratetra.mall.blocktrade.mvp.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginEntity implements Serializable{
    @SerializedName("buyerUserId")
    private int buyerUserId;
    @SerializedName("headImage")
    private String headImage;
    /**
     * ifBlack and ifFirst are ints, so a missing key and an explicit 0 give the same value.
     */
    @SerializedName("ifBlack")
    private int ifBlack;
    @SerializedName("ifFirst")
    private int ifFirst;
    @SerializedName("phone")
    private String phone;
    @SerializedName("sessionKey")
    private String sessionKey;
    @SerializedName("state")
    private int state;
    @SerializedName("token")
    private String token;

    @SerializedName("wechatName")
    private String wechatName;//微信昵称
    @SerializedName("wechatOpenId")
    private String wechatOpenId;
    @SerializedName("tokenExtra")
    private String tokenExtra;
    public String userId;
    public Integer shopId;
    public String account;
    public Integer businessUserId;
    public String enterpriseId;
    public String enterpriseTypeId;
    public String name;

    public String getUserId() {
        return userId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getAccount() {
        return account;
    }

    public Integer getBusinessUserId() {
        return businessUserId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseTypeId() {
        return enterpriseTypeId;
    }

    public String getName() {
        return name;
    }

    /**
     * Prints every field, including token, sessionKey and tokenExtra; unset Integer fields print
     * as null, for example shopId=null.
     */
    @Override
    public String toString() {
        return "LoginEntity{" +
                "buyerUserId=" + buyerUserId +
                ", headImage='" + headImage + '\'' +
                ", ifBlack=" + ifBlack +
                ", ifFirst=" + ifFirst +
                ", phone='" + phone + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", state=" + state +
                ", token='" + token + '\'' +
                ", wechatName='" + wechatName + '\'' +
                ", wechatOpenId='" + wechatOpenId + '\'' +
                ", tokenExtra='" + tokenExtra + '\'' +
                ", userId='" + userId + '\'' +
                ", shopId=" + shopId +
                ", account='" + account + '\'' +
                ", businessUserId=" + businessUserId +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", enterpriseTypeId='" + enterpriseTypeId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }



    public String getTokenExtra() {
        return tokenExtra;
    }

    public int getBuyerUserId() {
        return buyerUserId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getIfBlack() {
        return ifBlack;
    }

    public int getIfFirst() {
        return ifFirst;
    }

    public String getPhone() {
        return phone;
    }

    public String getSessionKey() {
        return sessionKey;
    }



    /**
     * Returns 0 when the "state" key was absent.
     */
    public int getState() {
        return state;
    }


    public String getToken() {
        return token;
    }

    public String getWechatName() {
        return wechatName;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }


}
