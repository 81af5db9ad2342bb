/*
 * Builds a JSON request body for the Retrofit services: getBuilder gives a fresh builder, add
 * chains pairs, and build serializes them with Gson.
 */
package com.dratetra.mall.blocktrade.mvp.presenter.service;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON 请求体：RequestBodyBuilder.getBuilder().add("key", value).build()
 */
public class RequestBodyBuilder {
    /**
     * Insertion order is kept in the JSON; adding a key again keeps its place but takes the newer
     * value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static RequestBodyBuilder getBuilder() {
        return new RequestBodyBuilder();
    }

    public RequestBodyBuilder add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBody build() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
