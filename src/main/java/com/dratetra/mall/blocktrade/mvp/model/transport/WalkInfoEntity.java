/*
 * Immutable list row built in code through its constructor rather than parsed. It takes two int
 * image values, one above and one below the title and content text, and exposes all four only
 * through getters.
 */
package com.dratetra.mall.blocktrade.mvp.model.transport;

// 单车服务列表项：上图、标题、说明、下图
public class WalkInfoEntity {
    private int topImg;
    private String title;
    private String content;
    private int bottomImg;

    public WalkInfoEntity(int topImg, String title, String content, int bottomImg) {
        this.topImg = topImg;
        this.title = title;
        this.content = content;
        this.bottomImg = bottomImg;
    }

    public int getTopImg() {
        return topImg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getBottomImg() {
        return bottomImg;
    }
}
