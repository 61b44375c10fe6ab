/*
 * Declares an AndroidInjector subcomponent for SplashActivity, with a nested abstract Builder
 * extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.login.view.SplashActivity;

import dagger.android.AndroidInjector;

public abstract class SplashActivityModule {

    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {
        }

    }
}
