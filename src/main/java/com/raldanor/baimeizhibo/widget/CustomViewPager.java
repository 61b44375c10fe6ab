/*
 * Adds no behaviour to ViewPager. The two-argument constructor is the one layout inflation calls,
 * so it must stay for use from XML.
 */
package com.raldanor.baimeizhibo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the search result pages.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
