/*
 * Hands a VideoPresenterImpl to a MyWorksFragment by writing its presenter field directly, so that
 * field cannot be private.
 */
package com.raldanor.baimeizhibo.fragment.my.view;

import com.raldanor.baimeizhibo.fragment.my.presenter.VideoPresenterImpl;

public final class MyWorksFragmentInjector {
  public static void injectPresenter(MyWorksFragment instance, VideoPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
