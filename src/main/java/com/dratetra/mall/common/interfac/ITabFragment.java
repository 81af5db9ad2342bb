package com.dratetra.mall.common.interfac;

/**
 * 标签页 Fragment 的标记接口
 */
public interface ITabFragment {
}
