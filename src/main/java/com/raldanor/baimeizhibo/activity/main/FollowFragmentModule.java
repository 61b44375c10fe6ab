/*
 * Declares an injector for FollowFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.follow.view.FollowFragment;

import dagger.android.AndroidInjector;

public abstract class FollowFragmentModule {
    public interface FollowFragmentSubcomponent extends AndroidInjector<FollowFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<FollowFragment> {
        }
    }
}
