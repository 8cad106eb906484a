/*
 * Loads benefit tasks and claims rewards through the user repository, publishing each result as a
 * Resource on a BehaviorSubject that the fragment observes. Failures become ERROR resources with
 * fixed messages, so subscribers get errors as values and their streams never end. Each
 * subscription goes through addDisposable.
 */
package com.evbetor.app.ui.benefits

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Benefits
import com.elritix.domain.model.Message
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.UserRepository
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class BenefitsPresenter(val repository: UserRepository, val userRepository: AccountRepository) : BaseViewModel() {

    init {
        // Each user emitted by the account repository is forwarded into userState.
        addDisposable(userRepository.observeUser()
                .doOnNext(Consumer { userState.onNext(it) })
                .subscribe())
    }

    val mBenefitsList = BehaviorSubject.create<Resource<Benefits>>()
    val mReceiveBenefits = BehaviorSubject.create<Resource<Message>>()
    val userState = BehaviorSubject.create<User>()

    fun loadBenefits() {
        // Each call adds one more subscription, and results reach mBenefitsList in the order they
        // complete.
        addDisposable(repository.loadBenefits()
                .map(Function { Resource(it) })
                .onErrorReturn(Function { Resource<Benefits>(ResourceState.ERROR, "获取福利任务失败") })
                .subscribe(Consumer { mBenefitsList.onNext(it) }, Consumer { it.printStackTrace() }))
    }

    fun reward(benefitId: String) {
        // toInt runs before the chain is built, so a non-numeric id throws to the caller instead
        // of becoming an ERROR resource. After a successful claim, loadUser is subscribed without
        // being tracked.
        addDisposable(repository.receiveWelfare(benefitId.toInt())
                .doOnSuccess(Consumer { userRepository.loadUser().subscribe() })
                .map(Function { Resource(it) })
                .onErrorReturn(Function { Resource<Message>(ResourceState.ERROR, "领取失败") })
                .subscribe(Consumer { mReceiveBenefits.onNext(it) }, Consumer { it.printStackTrace() }))
    }
}
