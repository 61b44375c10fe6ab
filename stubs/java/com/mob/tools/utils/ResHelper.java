/* Stand-in for Mob's ResHelper: the screen width in pixels from the display metrics. */
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
