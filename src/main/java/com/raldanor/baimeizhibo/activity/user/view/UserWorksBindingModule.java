/*
 * Declares, as a nested interface, the AndroidInjector for UserWorksFragment with its abstract
 * Builder, through which that fragment gets its members injected.
 */
package com.raldanor.baimeizhibo.activity.user.view;

import com.raldanor.baimeizhibo.fragment.user.UserWorksFragment;

import dagger.android.AndroidInjector;

/**
 * 我的作品的子组件
 */
public abstract class UserWorksBindingModule {

    public interface UserWorksSubcomponent extends AndroidInjector<UserWorksFragment> {
        abstract class Builder extends AndroidInjector.Builder<UserWorksFragment> {
        }
    }

}
