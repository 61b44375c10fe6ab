/* Stand-in for MobSDK's entry class: init only keeps the application context; no keys, no server. */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
