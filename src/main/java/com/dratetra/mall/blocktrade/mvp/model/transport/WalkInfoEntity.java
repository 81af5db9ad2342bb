package com.dratetra.mall.blocktrade.mvp.model.transport;

// 单车服务列表项：上图、标题、说明、下图
public class WalkInfoEntity {
    private int num;
    private String title;
    private String content;
    private int index;

    public WalkInfoEntity(int num, String title, String content, int index) {
        this.num = num;
        this.title = title;
        this.content = content;
        this.index = index;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }
}
