/*
 * Table made of header titles and rows of string cells. Nothing here checks that each row has as
 * many cells as there are headers.
 */
package com.dratetra.mall.blocktrade.mvp.model.bigdata;

import java.util.List;

// 静态数据表格：表头与各行
public class DetailEty {
    private List<String> headers;
    private List<List<String>> rows;

    public List<String> getHeaders() {
        return headers;
    }

    public List<List<String>> getRows() {
        return rows;
    }
}
