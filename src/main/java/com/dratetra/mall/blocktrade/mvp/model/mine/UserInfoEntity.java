/*
 * Summary of the signed-in user: unread count, name, account and head image, read-only after
 * deserialization. BaseApp keeps one of these in userInfoEntity.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine;

// 用户信息
public class UserInfoEntity {
    private int notRead;
    private String name;
    private String account;
    private String headImage;

    public int getNotRead() {
        return notRead;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadImage() {
        return headImage;
    }
}
