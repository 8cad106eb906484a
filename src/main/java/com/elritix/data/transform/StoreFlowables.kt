/*
 * Turns change notifications from a DataStore into a Flowable that recomputes a value with the
 * given callable. Each subscription gets one signal at once and another for every cache change
 * whose key passes KeyMatchPredicate, and map runs the callable for each signal. Under LATEST
 * backpressure, signals that arrive while downstream is busy collapse to the most recent one.
 */
package com.elritix.data.transform

import com.elritix.data.DataStore
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

object StoreFlowables {
    fun <T> createFlowable(store: DataStore, key: String, callable: () -> T): Flowable<T> =
        Flowable.create(
            StoreFlowableSource(
                store,
                key
            ), BackpressureStrategy.LATEST
        ).subscribeOn(Schedulers.io()).map { callable() }

    // Emits a signal once on subscription and again whenever the store reports a change for the key
    private class StoreFlowableSource(private val store: DataStore, private val key: String) :
        FlowableOnSubscribe<Any> {
        override fun subscribe(emitter: FlowableEmitter<Any>) {
            if (!emitter.isCancelled) {
                val disposable = store.cacheChangeSubject
                    .hide()
                    .filter(com.elritix.data.KeyMatchPredicate(key))
                    .doOnNext { emitter.onNext(getEmptyValue()) }
                    .subscribe()
                // Cancelling the Flowable disposes the store listener, so listeners do not pile up
                // across subscribers.
                emitter.setDisposable(Disposables.fromAction { disposable.dispose() })
            }
            // The listener is registered before this first emission, so a change between the two
            // steps is not missed.
            if (!emitter.isCancelled) {
                emitter.onNext(getEmptyValue())
            }
        }
    }

    fun getEmptyValue(): Any {
        return emptyValue
    }

    /**
     * The signal carries no data; only its arrival matters.
     */
    private val emptyValue = Any()
}
