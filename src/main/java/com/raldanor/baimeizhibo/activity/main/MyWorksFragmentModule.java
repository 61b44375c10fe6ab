/*
 * Declares an injector for MyWorksFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.my.view.MyWorksFragment;

import dagger.android.AndroidInjector;

public abstract class MyWorksFragmentModule {
    public interface MyWorksFragmentSubcomponent extends AndroidInjector<MyWorksFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<MyWorksFragment> {
        }
    }
}
