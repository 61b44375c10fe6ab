/*
 * Binds SearchAllFragment's six view fields from an inflated layout and sends clicks on the three
 * "more" rows to onViewClicked. The constructor looks up each view by id and fails if a view is
 * missing or has the wrong type. unbind reverses this by clearing the fields and the click
 * listeners, and it may be called only once.
 */
package com.raldanor.baimeizhibo.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldanor.baimeizhibo.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SearchAllFragment_ViewBinding implements Unbinder {
  private SearchAllFragment target;

  /**
   * The three row views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View llMoreUserView;

  private View llMoreTopicView;

  private View llMoreVideoView;

  @UiThread
  public SearchAllFragment_ViewBinding(final SearchAllFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_more_user, "field 'llMoreUser' and method 'onViewClicked'");
    target.llMoreUser = Utils.castView(view, R.id.ll_more_user, "field 'llMoreUser'", AutoLinearLayout.class);
    llMoreUserView = view;
    // A DebouncingOnClickListener drops a rapid second tap instead of calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.revUser = Utils.findRequiredViewAsType(source, R.id.rev_user, "field 'revUser'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_more_topic, "field 'llMoreTopic' and method 'onViewClicked'");
    target.llMoreTopic = Utils.castView(view, R.id.ll_more_topic, "field 'llMoreTopic'", AutoLinearLayout.class);
    llMoreTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.revTopic = Utils.findRequiredViewAsType(source, R.id.rev_topic, "field 'revTopic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_more_video, "field 'llMoreVideo' and method 'onViewClicked'");
    target.llMoreVideo = Utils.castView(view, R.id.ll_more_video, "field 'llMoreVideo'", AutoLinearLayout.class);
    llMoreVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.revVideo = Utils.findRequiredViewAsType(source, R.id.rev_video, "field 'revVideo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMoreUser = null;
    target.revUser = null;
    target.llMoreTopic = null;
    target.revTopic = null;
    target.llMoreVideo = null;
    target.revVideo = null;

    // The listeners are removed so the released views no longer reach the fragment through
    // onViewClicked.
    llMoreUserView.setOnClickListener(null);
    llMoreUserView = null;
    llMoreTopicView.setOnClickListener(null);
    llMoreTopicView = null;
    llMoreVideoView.setOnClickListener(null);
    llMoreVideoView = null;
  }
}
