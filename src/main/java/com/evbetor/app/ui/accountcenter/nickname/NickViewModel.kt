/*
 * Holds the streams shared between NickNameFragment and the repository: userSubject replays the
 * latest user to new subscribers, while nickSubject and messageSubject deliver only events emitted
 * after subscription.
 */
package com.evbetor.app.ui.accountcenter.nickname

import com.evbetor.app.domain.Resource
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class NickViewModel(val repository: AccountRepository) : BaseViewModel() {
    val userSubject = BehaviorSubject.create<UserInfo>()
    val nickSubject = PublishSubject.create<String>()
    var messageSubject: PublishSubject<Resource<String>> = PublishSubject.create()
}
