/*
 * Writes two dependencies into a UserInfoActivity: the DispatchingAndroidInjector used to inject
 * its child fragments, and the UserPresenter. Each method sets one field directly, in any order.
 */
package com.raldanor.baimeizhibo.activity.user.view;

import android.support.v4.app.Fragment;

import com.raldanor.baimeizhibo.activity.user.presenter.UserPresenter;

import dagger.android.DispatchingAndroidInjector;

public final class UserInfoActivityInjector {

    public static void injectFragmentInjector(UserInfoActivity target, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        target.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectUserPresenter(UserInfoActivity target, UserPresenter userPresenter) {
        target.userPresenter = userPresenter;
    }
}
