package com.dratetra.mall.blocktrade.constant;

import com.dratetra.mall.common.constant.BaseCommonConstants;

// 应用常量（df、DF、REPORT_FILE_PATH 见 BaseCommonConstants）
public class CommonConstants extends BaseCommonConstants {

    /**
     * 下载的安装包文件名
     */
    public static final String MYAPPName = "b2b_dratetra.apk";

    /**
     * 图片上传目录，7 为认证图片
     */
    public static final String[] filePath = {"goods", "shop", "banner", "head", "comment", "refund", "logo", "auth"};

    /**
     * 推广商
     */
    public static final String[] promoterList = {"平台推广", "商户推荐", "其他"};

    /**
     * 轮播图类型
     */
    public static final int[] TYPE_AUTH = {1, 2, 3};
}
