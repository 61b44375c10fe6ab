package com.raldanor.baimeizhibo.fragment.find.view;

import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelPresenterImpl;

/**
 * Writes the field directly, so FindChannelFragment.mFindChannelPresenter must stay non-private.
 */
public final class FindChannelFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(FindChannelFragment instance, FindChannelPresenterImpl presenter) {
    instance.mFindChannelPresenter = presenter;
  }
}
