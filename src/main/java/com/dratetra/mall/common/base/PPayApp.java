/*
 * Keeps a static handle to the application and a list of live activities. Lifecycle callbacks add
 * an activity when it is created and remove it when it is destroyed. exitApp finishes every
 * activity in the list. getInstance returns null until this class's onCreate has run.
 */
package com.dratetra.mall.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共模块的 Application：保存实例，记录打开的 Activity，exitApp() 关闭全部。
 */
public class PPayApp extends Application {
    private static PPayApp instance;
    private final List<Activity> activities = new ArrayList<>();

    public static PPayApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the callbacks are registered, so activities created
        // afterwards can read it in their own onCreate.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 退出应用：关闭所有打开的页面
     */
    public void exitApp() {
        // The loop walks a copy because onActivityDestroyed removes entries from activities, and
        // the copy keeps those removals from changing the list mid-iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
