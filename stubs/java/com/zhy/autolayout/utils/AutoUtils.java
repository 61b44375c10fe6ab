// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils). Without a design-size base to scale
// from, views keep the sizes their layouts give them.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
