package com.raldanor.baimeizhibo.activity.my.msg.view

import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.utils.view.ViewStyler

/**
 * Hides the button of the empty layout.
 */
class HideButtonCallback : ViewStyler() {

    /**
     * A null button is left alone. Otherwise it is removed from layout.
     */
    override fun applyToButton(button: Button?) {
        button?.visibility = View.GONE
    }
}
