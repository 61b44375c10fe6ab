/*
 * A ViewStyler that hides any non-null button it is given by setting it to GONE, so the button
 * takes no layout space.
 */
package com.raldanor.baimeizhibo.activity.video.view

import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.utils.view.ViewStyler

open class HideButtonCallback : ViewStyler() {
    override fun applyToButton(button: Button?) {
        button?.let {
            button.visibility = View.GONE
        }
    }
}
