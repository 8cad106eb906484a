/*
 * Publishes each accepted user into the presenter's user subject, where the download step reads
 * VIP state.
 */
package com.evbetor.app.ui.bookdetail.index

import com.elritix.domain.model.UserInfo

import io.reactivex.functions.Consumer

internal class UserConsumer(private val presenter: BookIndexPresenter) : Consumer<UserInfo> {
    override fun accept(user: UserInfo) {
        presenter.user.onNext(user)
    }
}
