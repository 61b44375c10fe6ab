/*
 * Connects SearchActivity's three view fields to views found by id under the given root view, and
 * clears them again on unbind. The constructor fails through Utils when a required view is missing
 * or has the wrong type, and the quoted field name is used in the message. unbind may run only
 * once: a second call throws IllegalStateException because the activity reference has already been
 * set to null.
 */
package com.raldanor.baimeizhibo.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.widget.searchview.SearchView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity activity;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity, View view) {
    this.activity = activity;

    activity.searchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'searchView'", SearchView.class);
    activity.recycleView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    activity.ll_more_hot = Utils.findRequiredView(view, R.id.ll_more_hot, "field 'll_more_hot'");
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.searchView = null;
    activity.recycleView = null;
    activity.ll_more_hot = null;
  }
}
