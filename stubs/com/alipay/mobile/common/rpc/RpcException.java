// Stand-in for the mPaaS gateway's RpcException (com.alipay.mobile.common.rpc): a failed RPC call such as MPPush.bind.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {

    public RpcException(String message) {
        super(message);
    }
}
