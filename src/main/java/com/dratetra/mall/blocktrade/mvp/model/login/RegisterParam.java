/*
 * Mutable pair of a phone number and a verification code handed on from the first registration
 * step. It is Serializable so it travels as one object, and both fields stay null until their
 * setters run.
 */
package com.dratetra.mall.blocktrade.mvp.model.login;

import java.io.Serializable;

// 注册第一步的结果，传给注册设置页
public class RegisterParam implements Serializable {
    private String phone;
    private String verificationCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
