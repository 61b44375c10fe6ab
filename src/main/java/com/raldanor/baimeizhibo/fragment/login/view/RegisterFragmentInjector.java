package com.raldanor.baimeizhibo.fragment.login.view;

import com.raldanor.baimeizhibo.fragment.login.presenter.RegisterPresenter;

/**
 * Writes the field directly, so RegisterFragment.mRegisterPresenter must stay non-private.
 */
public final class RegisterFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(RegisterFragment instance, RegisterPresenter presenter) {
    instance.mRegisterPresenter = presenter;
  }
}
