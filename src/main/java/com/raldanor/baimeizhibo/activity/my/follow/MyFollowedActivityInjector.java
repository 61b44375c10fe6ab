/*
 * Stores the given MyFollowPresenter in MyFollowedActivity's mMyFollowPresenter field, the same
 * presenter type MyFollowActivity takes.
 */
package com.raldanor.baimeizhibo.activity.my.follow;

public final class MyFollowedActivityInjector {
    public static void injectPresenter(MyFollowedActivity instance, MyFollowPresenter presenter) {
        instance.mMyFollowPresenter = presenter;
    }
}
