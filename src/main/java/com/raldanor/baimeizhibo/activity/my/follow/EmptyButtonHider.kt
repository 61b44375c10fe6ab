/*
 * A ViewStyler that removes the given button from layout by setting it GONE; a null button is
 * skipped.
 */
package com.raldanor.baimeizhibo.activity.my.follow

import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.utils.view.ViewStyler

class EmptyButtonHider : ViewStyler() {
    override fun applyToButton(button: Button?) {
        button?.visibility = View.GONE
    }
}
