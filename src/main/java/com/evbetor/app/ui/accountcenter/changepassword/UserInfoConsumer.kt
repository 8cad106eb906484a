/*
 * Pushes each UserInfo from checkBind's user stream into userInfoSubject, which replays the latest
 * to later observers.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import com.elritix.domain.model.UserInfo
import io.reactivex.functions.Consumer

class UserInfoConsumer(private val viewModel: ChangePasswordViewModel) : Consumer<UserInfo> {
    override fun accept(t: UserInfo) {
        viewModel.userInfoSubject.onNext(t)
    }
}
