package com.dratetra.mall.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 页面跳转：每个页面只带一个参数，统一存放在 OPEN_NEW_ACTIVITY_KEY 下
 */
public class IntentUtil {
    public static final String OPEN_NEW_ACTIVITY_KEY = "OPEN_NEW_ACTIVITY_KEY";
    private static IntentUtil instance;

    public static IntentUtil get() {
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    public void goActivity(Context context, Class<?> cls) {
        context.startActivity(newIntent(context, cls));
    }

    public void goActivity(Context context, Class<?> cls, Serializable value) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(OPEN_NEW_ACTIVITY_KEY, value);
        context.startActivity(intent);
    }

    /**
     * 参数为 Integer、String 等可序列化的值
     */
    public void goActivityObj(Context context, Class<?> cls, Object value) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(OPEN_NEW_ACTIVITY_KEY, (Serializable) value);
        context.startActivity(intent);
    }

    /**
     * 打开页面并清掉之前的页面栈
     */
    public void goActivityKill(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public Object getActvityObj(Activity activity) {
        return activity.getIntent().getSerializableExtra(OPEN_NEW_ACTIVITY_KEY);
    }

    public Object getSerializableExtra(Activity activity) {
        return activity.getIntent().getSerializableExtra(OPEN_NEW_ACTIVITY_KEY);
    }

    private Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // 非 Activity 的 Context 要新开任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
