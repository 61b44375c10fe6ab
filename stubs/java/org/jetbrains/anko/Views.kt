// Stand-in for Anko's toast helper and TextView.textColor property (org.jetbrains.anko).
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/**
 * Readable here, unlike Anko, whose textColor getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
