/*
 * Stores the given TopicPresenter in FindTopicActivity's presenter field, which therefore must
 * stay visible to this package.
 */
package com.raldanor.baimeizhibo.activity.find.view;

import com.raldanor.baimeizhibo.activity.find.presenter.TopicPresenter;

public final class FindTopicActivityInjector {
    public static void injectPresenter(FindTopicActivity instance, TopicPresenter presenter) {
        instance.presenter = presenter;
    }
}
