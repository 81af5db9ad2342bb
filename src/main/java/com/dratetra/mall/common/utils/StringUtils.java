package com.dratetra.mall.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 为 null、空串或 "null" 时返回 true
     */
    public static boolean isEmptyAndNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 去掉开头的一个 '0'（如区号 0875 → 875）
     */
    public static String newStr(String str) {
        if (str != null && str.startsWith("0")) {
            return str.substring(1);
        }
        return str;
    }

    /**
     * 取标记之后的内容：src 中 marker 首次出现的位置加 markerLength 之后的部分；没有标记时返回空串
     */
    public static String getSubstringAfterCharacter(String src, String marker, int markerLength) {
        if (src == null || marker == null) {
            return "";
        }
        int index = src.indexOf(marker);
        if (index < 0 || index + markerLength > src.length()) {
            return "";
        }
        return src.substring(index + markerLength);
    }
}
