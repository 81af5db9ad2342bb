package com.dratetra.mall.common.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Json 工具
 */
public class GsonUtils {

    /**
     * 把 json 串排成缩进格式（打日志用）；不是 json 时原样返回
     */
    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new GsonBuilder().setPrettyPrinting().serializeNulls().create()
                    .toJson(JsonParser.parseString(json));
        } catch (JsonSyntaxException e) {
            return json;
        }
    }
}
