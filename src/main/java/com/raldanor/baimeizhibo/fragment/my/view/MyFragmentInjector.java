package com.raldanor.baimeizhibo.fragment.my.view;

import com.raldanor.baimeizhibo.fragment.my.presenter.MyInfoPresenterImpl;

/**
 * Writes the field directly, so MyFragment.mMyPresenter must stay non-private.
 */
public final class MyFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(MyFragment instance, MyInfoPresenterImpl presenter) {
    instance.mMyPresenter = presenter;
  }
}
