package com.raldanor.baimeizhibo.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.utils.view.ViewStyler;
import com.raldanor.baimeizhibo.widget.emptylayout.EmptyLayout;
import com.raldanor.baimeizhibo.widget.emptylayout.EmptyLayoutCallback;

/**
 * Base fragment: inflates getLayoutId(), binds the views, and holds back loadData() until the view
 * exists and the page is visible.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FragmentActivity activity;
    private Unbinder unbinder;

    //是否需要懒加载
    private boolean lazyLoadPending = false;
    //Fragment是否可见
    private boolean userVisible = false;
    //视图是否创建完成
    private boolean viewCreated = false;
    //rootView里缓存的View
    private SparseArray<View> viewCache;
    public EmptyLayout emptyLayout;
    protected View rootView;

    public  boolean loadingMore = false;

    public abstract int getLayoutId();

    public abstract void handleClick(View view);

    public abstract void initView();

    public abstract void initData();

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a Context that is not a
        // FragmentActivity.
        activity = (FragmentActivity) context;
        this.context = context;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onViewCreated(View, Bundle)}.
     *
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     *                           <p>
     *                           return a View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh cache per inflation, so views from an earlier root are never returned.
        viewCache = new SparseArray<>();
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding before initView lets initView use the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        // Set before lazyLoad, so a fragment already marked visible loads at once.
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    /**
     * Only the first call wraps view. Later calls reuse it and ignore the new arguments. Pass -1
     * as layoutId to get the default empty layout.
     */
    public void showEmptyLayout(Object view, String hint, @LayoutRes int layoutId, @DrawableRes int imageResId, ViewStyler buttonStyler) {
        if(emptyLayout == null) {
            emptyLayout = EmptyLayout.wrap(view, new EmptyLayoutCallback() {
                @Override
                public void onRetryClick(View empty) {
                    bindEmptyLayout(empty, hint, imageResId, buttonStyler);
                }

                @Override
                public int getLayoutId() {
                    return layoutId == -1 ? R.layout.emptylayout_empty : layoutId;
                }
            });
            emptyLayout.show();
        } else {
            emptyLayout.show();
        }
    }

    /**
     * -1 as imageResId hides the image, a null styler hides the button, and an empty hint keeps
     * the layout text.
     */
    private void bindEmptyLayout(View empty, String hint, @DrawableRes int imageResId, ViewStyler buttonStyler) {
        Button button = empty.findViewById(R.id.button);
        if(buttonStyler == null) {
            button.setVisibility(View.GONE);
        }
        TextView textView = empty.findViewById(R.id.tv_hint);
        if(!TextUtils.isEmpty(hint)) {
            textView.setText(hint);
        }

        if(buttonStyler != null) {
            buttonStyler.applyToButton(button);
            buttonStyler.applyToTextView(textView);
        }

        if(imageResId != -1) {
            ImageView imageView = empty.findViewById(R.id.image);
            imageView.setImageResource(imageResId);
        } else {
            empty.findViewById(R.id.image).setVisibility(View.GONE);
        }
    }

    public void hideEmptyLayout() {
        if(emptyLayout != null) {
            emptyLayout.hide();
        }
    }

    /**
     * 初始化数据，视图已创建、可见且需要懒加载时加载数据
     */
    protected void lazyLoad() {
        // initData runs on every call, both from onCreateView and from each visible hint, so it
        // must tolerate repeats.
        initData();
        if (lazyLoadPending && viewCreated && userVisible) {
            loadData();
            // Cleared after loading, so loadData runs once for each setNeedsLazyLoad.
            lazyLoadPending = false;
        }
    }

    /**
     * 在initData()方法调用前调用此方法有用
     */
    public void setNeedsLazyLoad() {
        // Without this flag, lazyLoad never calls loadData.
        lazyLoadPending = true;
    }

    /**
     * 是否可见状态发生改变则回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can arrive before the view exists. In that case lazyLoad waits and loads from
        // onCreateView instead.
        if (isVisibleToUser) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }

    /**
     * 点击事件要在子Fragment写，必须重写此方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * findViewById(int id)
     *
     * @param id       id
     * @param <E>      View
     * @return 根据id查找的View
     */
    protected <E extends View> E findCachedView(int id) {
        // rootView stays null until onCreateView has run, and that call also creates the cache.
        if (rootView != null) {
            //从缓存中根据id获取View
            View view = viewCache.get(id);
            // A null entry, stored when the id was not found, also counts as a miss and is
            // searched again.
            if (view == null) {
                //真正findViewById
                view = rootView.findViewById(id);
                //添加到缓存中
                viewCache.put(id, view);
            }
            // Unchecked cast: a mismatched E throws ClassCastException where the caller assigns
            // the result.
            return (E) view;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this call assumes onCreateView ran.
        unbinder.unbind();
        // The empty layout wraps a view of this destroyed view tree, so a new one is made next time.
        emptyLayout = null;
    }

    public void setupStatusBar() {
        if (findCachedView(R.id.statusbar) != null) {
            // Same gating as the activity version: API 19+, then API 21+ or Flyme or MIUI.
            // Otherwise the spacer keeps its layout height.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (QMUIDeviceHelper.isFlyme() || QMUIDeviceHelper.isMIUI() || android.os.Build.VERSION.SDK_INT >= 21) {
                    QMUIStatusBarHelper.translucent(activity);
                    ViewGroup.LayoutParams params = findCachedView(R.id.statusbar).getLayoutParams();
                    params.height = QMUIStatusBarHelper.getStatusbarHeight(context);
                    findCachedView(R.id.statusbar).setLayoutParams(params);
                }
            }
        }
    }
}
