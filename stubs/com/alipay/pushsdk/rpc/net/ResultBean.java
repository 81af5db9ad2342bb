// Stand-in for the mPaaS push SDK's ResultBean (com.alipay.pushsdk.rpc.net): the gateway's answer to a vendor token report.
package com.alipay.pushsdk.rpc.net;

public class ResultBean {
    public boolean success;
    public String code;
}
