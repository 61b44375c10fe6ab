/*
 * Both hooks do nothing here and accept null; a subclass overrides them to restyle the views.
 */
package com.raldanor.baimeizhibo.utils.view

import android.widget.Button
import android.widget.TextView

/**
 * 空布局中按钮和提示文字的样式，默认不做改动
 */
open class ViewStyler {
    open fun applyToButton(button: Button?) {}

    open fun applyToTextView(textView: TextView?) {}
}
