/*
 * Converts any error into its resolved description and pushes it to messageSubject, where the
 * latest one is replayed to later observers.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import com.evbetor.app.exception.asResolvedError
import io.reactivex.functions.Consumer

class ErrorMessageConsumer(private val viewModel: ChangePasswordViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        viewModel.messageSubject.onNext(t.asResolvedError().desc)
    }
}
