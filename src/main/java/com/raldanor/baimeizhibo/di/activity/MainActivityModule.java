/*
 * Declares MainActivity's AndroidInjector subcomponent, with a nested abstract Builder extending
 * AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.main.MainActivity;

import dagger.android.AndroidInjector;

public abstract class MainActivityModule {

    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }

    }
}
