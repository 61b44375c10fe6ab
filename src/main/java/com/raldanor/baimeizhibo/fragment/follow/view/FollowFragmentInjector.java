package com.raldanor.baimeizhibo.fragment.follow.view;

import com.raldanor.baimeizhibo.fragment.follow.presenter.FollowAboutPresenterImpl;

/**
 * Writes the field directly, so FollowFragment.followPresenter must stay non-private.
 */
public final class FollowFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(FollowFragment instance, FollowAboutPresenterImpl presenter) {
    instance.followPresenter = presenter;
  }
}
