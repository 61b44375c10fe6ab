/*
 * Stores a HomeVideoPresenterImpl into a HomeVideoFragment by assigning its presenter field, which
 * must stay non-private.
 */
package com.raldanor.baimeizhibo.fragment.home.view;

import com.raldanor.baimeizhibo.fragment.home.presenter.HomeVideoPresenterImpl;

public final class HomeVideoFragmentInjector {
  public static void injectPresenter(HomeVideoFragment instance, HomeVideoPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
