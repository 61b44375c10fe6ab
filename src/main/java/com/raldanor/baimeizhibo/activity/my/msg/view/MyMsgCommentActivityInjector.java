/*
 * Stores the given CommentPresenter in MyMsgCommentActivity's presenter field, which must stay
 * visible to this package.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view;

import com.raldanor.baimeizhibo.activity.my.msg.presenter.CommentPresenter;

public final class MyMsgCommentActivityInjector {
    public static void injectPresenter(MyMsgCommentActivity instance, CommentPresenter presenter) {
        instance.presenter = presenter;
    }
}
