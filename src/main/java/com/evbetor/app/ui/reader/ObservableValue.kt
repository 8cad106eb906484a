package com.evbetor.app.ui.reader

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ObservableValue<T>(private var value: T) {
    @JvmField
    val subject = BehaviorSubject.create<T>()

    /**
     * Returns the constructor value until setValue first emits.
     */
    fun getValue(): T {
        subject.value?.let {
            return it
        }
        return value
    }

    /**
     * The values set from now on, starting with the latest one; a null value is never sent.
     */
    fun observer(): Observable<T & Any> = subject.map { it!! }

    fun setValue(o: T) {
        subject.onNext(o!!)
    }
}
