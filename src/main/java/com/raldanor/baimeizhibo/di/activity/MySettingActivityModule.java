/*
 * Declares the AndroidInjector subcomponent for MySettingActivity, with a nested abstract Builder
 * built on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingActivity;

import dagger.android.AndroidInjector;

public abstract class MySettingActivityModule {

    public interface MySettingActivitySubcomponent extends AndroidInjector<MySettingActivity> {

        abstract class Builder extends AndroidInjector.Builder<MySettingActivity> {
        }

    }
}
