package com.evbetor.app.ui.bookdetail.index

import io.reactivex.functions.Consumer

// Any emitted user marks the reader as logged in.
internal class LoginStateConsumer(private val presenter: BookIndexPresenter) : Consumer<Any> {
    /**
     * The value is ignored; only the fact that a user was emitted matters.
     */
    override fun accept(user: Any) {
        presenter.loggedIn = true
    }
}
