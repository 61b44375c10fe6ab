package com.raldanor.baimeizhibo.fragment.find.view;

import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelListPresenter;

/**
 * Writes the field directly, so FindChannelItemFragment.mFindChannelItemPresenter must stay non-private.
 */
public final class FindChannelItemFragmentInjector {
  /**
   * Assigns the presenter as given; it does not check for null.
   */
  public static void injectPresenter(FindChannelItemFragment instance,
      FindChannelListPresenter presenter) {
    instance.mFindChannelItemPresenter = presenter;
  }
}
