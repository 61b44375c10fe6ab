/*
 * Stores the given ReplyPresenter in MyMsgActivity's presenter field, which must stay visible to
 * this package.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view;

import com.raldanor.baimeizhibo.activity.my.msg.presenter.ReplyPresenter;

public final class MyMsgActivityInjector {
    public static void injectPresenter(MyMsgActivity instance, ReplyPresenter presenter) {
        instance.presenter = presenter;
    }
}
