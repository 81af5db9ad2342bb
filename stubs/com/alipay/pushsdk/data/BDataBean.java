// Stand-in for the mPaaS push SDK's BDataBean (com.alipay.pushsdk.data): a message's action data, a JSON object with
// "url" and "params".
package com.alipay.pushsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class BDataBean {
    private String url;
    private String params;

    public static BDataBean create(String json) {
        BDataBean bean = new BDataBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.url = object.optString("url", null);
            bean.params = object.optString("params", null);
        } catch (JSONException e) {
            // 不是 JSON：没有 url 和 params
        }
        return bean;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }
}
