/*
 * Plain holder for a response envelope. It has only getters, so its values come from
 * deserialization. Fields missing from a given response keep the Java defaults of 0, null or
 * false.
 */
package com.dratetra.mall.common.base;

/**
 * 接口返回的统一外壳：code/message/data，验证码接口另用 ret/msg，部分接口带 success。
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;
    private String msg;
    private int ret;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, so nested objects show only what their class
        // defines.
        return "BaseResponse{code=" + code + ", message='" + message + "', msg='" + msg + "', ret=" + ret
                + ", success=" + success + ", data=" + data + "}";
    }
}
