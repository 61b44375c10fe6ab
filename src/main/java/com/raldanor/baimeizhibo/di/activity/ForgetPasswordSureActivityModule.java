/*
 * Declares the injector subcomponent for ForgetPasswordSureActivity as a nested interface, with an
 * abstract Builder extending AndroidInjector.Builder for it.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordSureActivity;

import dagger.android.AndroidInjector;

public abstract class ForgetPasswordSureActivityModule {

    public interface ForgetPasswordSureActivitySubcomponent extends AndroidInjector<ForgetPasswordSureActivity> {

        abstract class Builder extends AndroidInjector.Builder<ForgetPasswordSureActivity> {
        }

    }
}
