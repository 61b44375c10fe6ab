/*
 * Wires AddressActivity's six @BindView fields to their views by id and clears them again later.
 * The constructor runs each lookup through findRequiredViewAsType, which fails if an id is missing
 * or its view has the wrong type. unbind() nulls every field so the views can be released, and it
 * can succeed only once.
 */
package com.raldanor.baimeizhibo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldanor.baimeizhibo.R;

public class AddressActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads this to tell whether it has already run.
   */
  private AddressActivity target;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised if the view is missing.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.title_left_img, "field 'titleLeftImg'", ImageView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.recNearby = Utils.findRequiredViewAsType(source, R.id.rec_nearby, "field 'recNearby'", RecyclerView.class);
    target.llNearby = Utils.findRequiredViewAsType(source, R.id.ll_nearby, "field 'llNearby'", LinearLayout.class);
    target.recSearch = Utils.findRequiredViewAsType(source, R.id.rec_search, "field 'recSearch'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call reaches the check above and throws.
    this.target = null;

    target.titleLeftImg = null;
    target.titleLeftText = null;
    target.recNearby = null;
    target.llNearby = null;
    target.recSearch = null;
    target.etSearch = null;
  }
}
