/*
 * Version update details: download URL, numeric version code, display name, notes, a type and a
 * gray flag. isGray returns the raw int rather than a boolean, like the int isGray field on
 * BaseApp.
 */
package com.dratetra.mall.blocktrade.mvp.model;

// 版本更新信息
public class VerUpdatedEntity {
    private String appUrl;
    private int versionCode;
    private String versionName;
    private String versionDesc;
    private int versionType;
    private int isGray;

    public String getAppUrl() {
        return appUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public int getVersionType() {
        return versionType;
    }

    public int isGray() {
        return isGray;
    }
}
