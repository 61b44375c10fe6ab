/*
 * Presenter base that holds the attached view and tracks Rx subscriptions; detachView nulls the
 * view and clears them, and the container stays usable for later subscriptions.
 */
package com.raldanor.baimeizhibo.base

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<T : BaseView> {
    var view: T? = null
        private set
    private val compositeDisposable = CompositeDisposable()

    open fun attachView(view: T) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    fun addDisposable(disposable: Disposable?) {
        // Null or already-disposed subscriptions are skipped.
        if (null != disposable) {
            if (!disposable.isDisposed) {
                compositeDisposable.add(disposable)
            }
        }
    }
}
