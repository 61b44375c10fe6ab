/*
 * Hands a FindListPresenter to a FindListFragment by writing its presenter field, which therefore
 * cannot be private.
 */
package com.raldanor.baimeizhibo.fragment.find.view;

import com.raldanor.baimeizhibo.fragment.find.presenter.FindListPresenter;

public final class FindListFragmentInjector {
  public static void injectPresenter(FindListFragment instance, FindListPresenter presenter) {
    instance.presenter = presenter;
  }
}
