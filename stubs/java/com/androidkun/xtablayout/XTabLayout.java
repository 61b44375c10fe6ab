// Stand-in for XTabLayout (com.androidkun.xtablayout): the design library's TabLayout, whose members
// (setTabGravity, setTabMode, setupWithViewPager, getTabAt(i).select()) the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
