/*
 * Lifecycle callbacks object whose seven methods all have empty bodies, so registering it
 * currently has no effect on any activity.
 */
package com.wp.common.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用启动时注册的activity生命周期回调
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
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
}
