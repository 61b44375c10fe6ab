/*
 * Logs every error code the player reports and returns true for each one.
 */
package com.raldanor.baimeizhibo.fragment.home.view

import com.pili.pldroid.player.PLOnErrorListener
import com.raldanor.baimeizhibo.utils.log.Chrisl

internal object ErrorListener : PLOnErrorListener {
    override fun onError(errorCode: Int): Boolean {
        Chrisl.log("onError == $errorCode")
        return true
    }
}
