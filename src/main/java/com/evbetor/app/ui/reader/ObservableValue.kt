package com.evbetor.app.ui.reader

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

    fun setValue(o: T) {
        subject.onNext(o)
    }
}
