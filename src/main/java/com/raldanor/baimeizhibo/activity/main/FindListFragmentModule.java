/*
 * Declares an injector for FindListFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.find.view.FindListFragment;

import dagger.android.AndroidInjector;

public abstract class FindListFragmentModule {
    public interface FindListFragmentSubcomponent extends AndroidInjector<FindListFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<FindListFragment> {
        }
    }
}
