package com.raldanor.baimeizhibo.fragment.login.view;

import com.raldanor.baimeizhibo.fragment.login.presenter.LoginPresenter;

/**
 * Writes the field directly, so LoginFragment.loginPresenter must stay non-private.
 */
public final class LoginFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
    instance.loginPresenter = presenter;
  }
}
