/*
 * Assigns the given fragment DispatchingAndroidInjector to LoginActivity's
 * dispatchingAndroidInjector field, which must stay reachable from this package.
 */
package com.raldanor.baimeizhibo.activity.login.view;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class LoginActivityInjector {
    public static void injectFragmentInjector(LoginActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.dispatchingAndroidInjector = fragmentInjector;
    }
}
