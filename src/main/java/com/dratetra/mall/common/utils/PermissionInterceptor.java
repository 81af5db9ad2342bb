package com.dratetra.mall.common.utils;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 权限请求拦截：被拒绝时提示用户，再交给回调
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean never, OnPermissionCallback callback) {
        callback.onDenied(deniedPermissions, never);
        ToastUtils.showCenterToast(activity, never
                ? "权限被永久拒绝，请在系统设置中手动授予" : "授权失败，请正确授予权限");
    }
}
