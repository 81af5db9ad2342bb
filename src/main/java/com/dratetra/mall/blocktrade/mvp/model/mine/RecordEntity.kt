/*
 * Wraps one page of Content entries with paging data: page number, offset, page size, page count
 * and first-page and last-page flags; the total count is a string, while the other counts are
 * integers.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine

data class RecordEntity(
        //-- 记录
        val content: List<Content>,
        val empty: Boolean,
        //-- 判断是否是第0页
        val firstPage: Boolean,
        //-- 判断是否是最后一页
        val lastPage: Boolean,
        //-- 当前页
        val number: Int,
        //-- 偏移量
        val offset: Int,
        //-- 每页记录数
        val size: Int,
        //-- 总记录数
        val total: String,
        //-- 总页数
        val totalPages: Int
)
