/*
 * A stateless helper whose one static method places a ready presenter into a UserWorksFragment, so
 * it must run before the fragment first uses mUserWorksPresenter.
 */
package com.raldanor.baimeizhibo.fragment.user;

import com.raldanor.baimeizhibo.fragment.user.presenter.UserWorksPresenter;

/**
 * Writes the field directly, so UserWorksFragment.mUserWorksPresenter must stay non-private.
 */
public final class UserWorksFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(UserWorksFragment instance, UserWorksPresenter presenter) {
    instance.mUserWorksPresenter = presenter;
  }
}
