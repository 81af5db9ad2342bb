/*
 * Title, int image and content are set once by the constructor and, with no getters, can only be
 * read by reflection.
 */
package com.dratetra.mall.blocktrade.mvp.model.user;

// 金刚区图标项，也是查询用户的结果
public class SearchUserEntity {
    private String title;
    private int image;
    private String content;

    public SearchUserEntity(String title, int image, String content) {
        this.title = title;
        this.image = image;
        this.content = content;
    }
}
