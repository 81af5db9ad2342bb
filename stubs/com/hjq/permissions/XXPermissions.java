// Stand-in for XXPermissions (com.hjq.permissions): asks for the listed permissions through the
// Android permission API from a headless Fragment (runtime permissions with requestPermissions,
// all-files access and installing packages through their settings pages), then answers the callback
// with the permissions granted and denied as the system reports them.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {
    };

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        Context c = context;
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Only a FragmentActivity passes this cast, so a plain Activity, or a context chain
        // without one, throws ClassCastException here. XXPermissions itself works from any
        // Activity.
        return new XXPermissions((FragmentActivity) c);
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** 已全部授予时直接回调，否则由界面外的 Fragment 去申请 */
    public void request(OnPermissionCallback callback) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = new ArrayList<>(permissions);
                fragment.interceptor = interceptor;
                fragment.callback = callback;
                activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
        }
        deliver(activity, permissions, interceptor, callback);
    }

    /** 需要到设置页打开的特殊权限 */
    private static boolean isSpecial(String permission) {
        return (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                || (Permission.REQUEST_INSTALL_PACKAGES.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /** 运行时权限的系统名；Android 11 以下的所有文件访问即读写外部存储 */
    private static List<String> runtimeNames(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void deliver(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                                OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (!isSpecial(permission)) {
                for (String name : runtimeNames(permission)) {
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
                }
            }
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
    }

    /** 界面外的 Fragment：申请运行时权限，再逐个打开特殊权限的设置页，最后回调 */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_RUNTIME = 1024;
        private static final int REQUEST_SPECIAL = 1025;

        List<String> permissions;
        IPermissionInterceptor interceptor;
        OnPermissionCallback callback;
        private final List<String> specialQueue = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 界面重建后没有请求可答
                remove();
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(requireContext(), permission)) {
                    continue;
                }
                if (isSpecial(permission)) {
                    specialQueue.add(permission);
                } else {
                    runtime.addAll(runtimeNames(permission));
                }
            }
            if (runtime.isEmpty()) {
                nextSpecial();
            } else {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_RUNTIME) {
                nextSpecial();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_SPECIAL) {
                nextSpecial();
            }
        }

        private void nextSpecial() {
            if (specialQueue.isEmpty()) {
                remove();
                deliver(requireActivity(), permissions, interceptor, callback);
                return;
            }
            String permission = specialQueue.remove(0);
            String action = Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                    : Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
            startActivityForResult(new Intent(action, Uri.parse("package:" + requireContext().getPackageName())), REQUEST_SPECIAL);
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
