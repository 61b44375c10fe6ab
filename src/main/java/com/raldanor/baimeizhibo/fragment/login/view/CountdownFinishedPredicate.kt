/*
 * Stops a once-per-second tick stream after its sixtieth value, numbered 59 from zero.
 */
package com.raldanor.baimeizhibo.fragment.login.view

import io.reactivex.functions.Predicate

internal object CountdownFinishedPredicate : Predicate<Long> {
    override fun test(t: Long) = isCountdownFinished(t)

    fun isCountdownFinished(t: Long): Boolean = t == 59L
}
