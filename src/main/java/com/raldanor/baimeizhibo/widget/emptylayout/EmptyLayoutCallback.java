package com.raldanor.baimeizhibo.widget.emptylayout;

import android.view.View;

/**
 * Supplies the empty view's layout and binds it once it has been inflated.
 */
public interface EmptyLayoutCallback {

    void onRetryClick(View emptyView);

    int getLayoutId();
}
