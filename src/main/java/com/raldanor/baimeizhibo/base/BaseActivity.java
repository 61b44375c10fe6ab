/*
 * Gives activities shared setup helpers: a title bar whose back control finishes the activity, a
 * status bar spacer sized to the system bar, and an empty-state overlay. showEmptyLayout wraps a
 * given view in one EmptyLayout on first use and keeps it in a field, so later show and hide calls
 * act on that same overlay. The title and status bar helpers look up fixed view ids and skip any
 * id the current layout lacks, so they only take effect after the content view is set.
 */
package com.raldanor.baimeizhibo.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.utils.view.ViewStyler;
import com.raldanor.baimeizhibo.widget.emptylayout.EmptyLayout;
import com.raldanor.baimeizhibo.widget.emptylayout.EmptyLayoutCallback;

public class BaseActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate, so it is null before then.
     */
    public Context context;
    /**
     * Null until the first showEmptyLayout call; while it is null, hideEmptyLayout does nothing.
     */
    public EmptyLayout emptyLayout;
    public boolean loadingMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

    }

    public void setupTitleBar(String pageTitle) {
        //左侧显示返回按钮
        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this,R.mipmap.back));
        }

        if (findViewById(R.id.left_button) != null) {
            // Clicks are handled on left_button, which is looked up separately from the back
            // image, and only finish the activity.
            findViewById(R.id.left_button).setOnClickListener(v -> finish());
        }

        //标题
        TextView title = findViewById(R.id.title);
        if (title != null && pageTitle != null) {
            // A null pageTitle leaves the layout's own title text in place.
            title.setText(pageTitle);
        }
    }

    public void setupBackButton() {
        //左侧显示返回按钮
        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setImageDrawable(ContextCompat.getDrawable(BaseActivity.this,R.mipmap.back));
        }

        // Unlike setupTitleBar, the click also hides the keyboard after finish(), but only when it
        // is visible.
        if (findViewById(R.id.left_button) != null) {
            findViewById(R.id.left_button).setOnClickListener(v -> {
                finish();
                if (QMUIKeyboardHelper.isKeyboardVisible(BaseActivity.this)) {
                    QMUIKeyboardHelper.hideKeyboard(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
                }
            });
        }
    }

    public void setupStatusBar() {
        if (findViewById(R.id.statusbar) != null) {
            // The spacer height changes only on API 19 and up, and there only when the API is 21+
            // or on Flyme or MIUI. Otherwise the layout height stays.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (QMUIDeviceHelper.isFlyme() || QMUIDeviceHelper.isMIUI() || android.os.Build.VERSION.SDK_INT >= 21) {
                    QMUIStatusBarHelper.translucent(this);
                    ViewGroup.LayoutParams params = findViewById(R.id.statusbar).getLayoutParams();
                    // The spacer takes the measured status bar height, filling the strip that the
                    // now translucent bar overlaps.
                    params.height = QMUIStatusBarHelper.getStatusbarHeight(this);
                    findViewById(R.id.statusbar).setLayoutParams(params);
                }
            }
        }
    }

    /**
     * The arguments are used only on the first call, when the wrapper is created. Later calls just
     * show the existing overlay and keep the first hint, layout, image and styler.
     */
    public void showEmptyLayout(Object view, String hint, @LayoutRes int layoutId, @DrawableRes int imageResId, ViewStyler buttonStyler) {
        if(emptyLayout == null) {
            emptyLayout = EmptyLayout.wrap(view, new EmptyLayoutCallback() {
                @Override
                public void onRetryClick(View empty) {
                    // The empty view is filled in only from this callback, using the hint, image
                    // and styler captured by the first showEmptyLayout call.
                    bindEmptyLayout(empty, hint, imageResId, buttonStyler);
                }

                @Override
                public int getLayoutId() {
                    // For example, -1 gives R.layout.emptylayout_empty, while a real layout id is
                    // returned unchanged.
                    return layoutId == -1 ? R.layout.emptylayout_empty : layoutId;
                }
            });
            emptyLayout.show();
        } else {
            emptyLayout.show();
        }
    }

    /**
     * Pass -1 as imageResId to hide the image. A null styler hides the button, and an empty hint
     * keeps the layout's own text.
     */
    private void bindEmptyLayout(View empty, String hint, @DrawableRes int imageResId, ViewStyler buttonStyler) {
        // Button, hint and image are found by fixed ids, so any custom layoutId must contain
        // R.id.button, R.id.tv_hint and R.id.image.
        Button button = empty.findViewById(R.id.button);
        if (buttonStyler == null) {
            button.setVisibility(View.GONE);
        }
        TextView textView = empty.findViewById(R.id.tv_hint);
        if (!TextUtils.isEmpty(hint)) {
            textView.setText(hint);
        }

        if (buttonStyler != null) {
            // The same styler is applied both to the button and to the hint text.
            buttonStyler.applyToButton(button);
            buttonStyler.applyToTextView(textView);
        }

        if (imageResId != -1) {
            ImageView imageView = empty.findViewById(R.id.image);
            imageView.setImageResource(imageResId);
        } else {
            empty.findViewById(R.id.image).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first showEmptyLayout call.
     */
    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.hide();
        }
    }
}
