/*
 * Pushes each Boolean it receives, such as checkPhone results, into resultSubject, reaching only
 * observers already subscribed.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import io.reactivex.functions.Consumer

class BooleanResultConsumer(private val viewModel: ChangePasswordViewModel) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        viewModel.resultSubject.onNext(t)
    }
}
