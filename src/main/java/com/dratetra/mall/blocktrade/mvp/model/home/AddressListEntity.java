/*
 * Address page list. Its nested ListDTO items declare no fields of their own.
 */
package com.dratetra.mall.blocktrade.mvp.model.home;

import java.util.List;

// 收货地址分页列表
public class AddressListEntity {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
    }
}
