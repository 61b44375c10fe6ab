/*
 * Declares the injector subcomponent for ForgetPasswordActivity as a nested interface, with an
 * abstract Builder extending AndroidInjector.Builder for it.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivity;

import dagger.android.AndroidInjector;

public abstract class ForgetPasswordActivityModule {

    public interface ForgetPasswordActivitySubcomponent extends AndroidInjector<ForgetPasswordActivity> {

        abstract class Builder extends AndroidInjector.Builder<ForgetPasswordActivity> {
        }

    }
}
