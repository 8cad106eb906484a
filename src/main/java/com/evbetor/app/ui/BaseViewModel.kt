/*
 * Gathers subscriptions in one CompositeDisposable so they can be disposed together.
 */
package com.evbetor.app.ui

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel {
    val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
