/*
 * Assigns an App's activity injector field directly, bypassing the Dagger component's inject call.
 */
package com.raldanor.baimeizhibo;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

/**
 * 为 App 设置 Activity 注入器
 */
public final class AppInjectorSetter {

    public static void setActivityInjector(App app, DispatchingAndroidInjector<Activity> activityInjector) {
        app.activityInjector = activityInjector;
    }

}
