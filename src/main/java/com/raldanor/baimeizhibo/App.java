/*
 * Runs once per process to set up shared state before any screen opens. It stores itself in a
 * static field and initializes the utility, emoji, API, sharing, session and Baidu map singletons.
 * It then builds the Dagger component, which fills the activity injector that dagger.android reads
 * through activityInjector(). The static fields hold login and session values that any class can
 * read.
 */
package com.raldanor.baimeizhibo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.raldanor.baimeizhibo.api.ApiClient;
import com.raldanor.baimeizhibo.bean.UserBean;
import com.raldanor.baimeizhibo.component.DaggerAppComponent;
import com.raldanor.baimeizhibo.utils.ToastUtils;
import com.raldanor.baimeizhibo.utils.UserSession;
import com.raldanor.baimeizhibo.widget.emoji.EmojiUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

public class App extends Application implements HasActivityInjector {

    /**
     * Passed to ToastUtils.init as its second argument.
     */
    private boolean enableLogging = true;

    public static App instance;

    public static UserBean currentUser;

    public static String token;

    /**
     * Starts empty rather than null, unlike the other static strings.
     */
    public static String codeSession = "";

    public static String deviceId;

    public static boolean hasLoggedIn;

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so code they run can already reach App.instance.
        instance = this;

        ToastUtils.init(this, enableLogging);// 初始化工具类
        EmojiUtils.init(this); // 初始化Emoji
        ApiClient.init(this);
        MobSDK.init(this);// 初始化Mob
        UserSession.INSTANCE.init(this);// 初始化 UserSession
        // inject() assigns activityInjector; activityInjector() returns null until this line has
        // run.
        DaggerAppComponent.builder()
                .application(this)
                .build()
                .inject(this);

        SDKInitializer.initialize(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can load by
        // the time onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
