/*
 * Declares an injector for MyFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.my.view.MyFragment;

import dagger.android.AndroidInjector;

public abstract class MyFragmentModule {
    public interface MyFragmentSubcomponent extends AndroidInjector<MyFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<MyFragment> {
        }
    }
}
