/*
 * Stores a HomeVideoPresenterImpl into a HomeRecyclerFragment by assigning its presenter field,
 * which must stay non-private.
 */
package com.raldanor.baimeizhibo.fragment.home.view;

import com.raldanor.baimeizhibo.fragment.home.presenter.HomeVideoPresenterImpl;

public final class HomeRecyclerFragmentInjector {
  public static void injectPresenter(HomeRecyclerFragment instance, HomeVideoPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
