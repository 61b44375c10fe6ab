/*
 * Wraps one Toast. The shared current field holds the last toast shown by any instance, so a
 * replacing toast can cancel one shown from elsewhere.
 */
package com.raldanor.baimeizhibo.helper.toast

import android.content.Context
import android.widget.Toast

/**
 * 提示条；replacePrevious 为 true 时先取消仍在显示的上一条
 */
class Toaster private constructor(private val toast: Toast, private val replacePrevious: Boolean) {

    fun show() {
        if (replacePrevious) {
            current?.cancel()
        }
        // Set even when nothing was cancelled, so the next replacing toast can still cancel this
        // one.
        current = toast
        toast.show()
    }

    companion object {
        private var current: Toast? = null

        @JvmStatic
        fun makeText(context: Context, text: CharSequence, duration: Int, replacePrevious: Boolean): Toaster =
                Toaster(Toast.makeText(context.applicationContext, text, duration), replacePrevious)
    }
}
