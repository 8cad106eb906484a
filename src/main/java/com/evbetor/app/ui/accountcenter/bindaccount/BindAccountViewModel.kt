/*
 * Loads the account's bindings from the repository and binds WeChat or QQ accounts, publishing
 * results through two BehaviorSubjects. A load maps a success to a Resource and any failure to an
 * ERROR Resource, then pushes it into bindResult. A bind call that completes emits Loading on
 * pageState and starts a fresh load. A failed bind resolves the throwable's code and description
 * into a PageState.Error. Subscriptions are handed to addDisposable from BaseViewModel.
 */
package com.evbetor.app.ui.accountcenter.bindaccount

import com.evbetor.app.domain.PageState
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BindMessage
import com.elritix.domain.repository.AccountRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class BindAccountViewModel(private val userRepository: AccountRepository) : BaseViewModel() {

    val disposables2=CompositeDisposable()

    /**
     * A BehaviorSubject, so a subscriber that attaches after a load still gets the latest
     * Resource; failures arrive here too, as values.
     */
    val bindResult: BehaviorSubject<Resource<BindMessage>> = BehaviorSubject.create()

    val pageState: BehaviorSubject<PageState> = BehaviorSubject.create()

    fun loadBindings() {
        // onErrorReturn sits after map so a repository failure becomes an ERROR Resource instead
        // of an error signal; subscribe() is given no error callback.
        val disposable = userRepository.loadAccountInfo()
                .map(ToResourceMapper)
                .onErrorReturn(ErrorToResourceMapper)
                .doOnSuccess { bindResult.onNext(it) }
                .subscribe()
        addDisposable(disposable)
    }

    fun bindWechat(code: String) {
        addDisposable(userRepository.bindWechat(code).subscribe(ReloadAction(), ErrorStateHandler()))
    }

    fun bindQQ(openId: String, accessToken: String) {
        addDisposable(userRepository.bindQq(openId, accessToken).subscribe(RetryAction(), ErrorStateConsumer()))
    }

    private inner class ReloadAction : Action {
        override fun run() {
            // Loading goes to pageState, but the outcome of the reload arrives on bindResult.
            pageState.onNext(PageState.Loading)
            loadBindings()
        }
    }

    private inner class ErrorStateHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val code = t.asResolvedError().code
            val desc = t.asResolvedError().desc
            pageState.onNext(PageState.Error(code, desc))
        }
    }

    private object ToResourceMapper : Function<BindMessage, Resource<BindMessage>> {
        override fun apply(t: BindMessage): Resource<BindMessage> {
            return Resource(t)
        }
    }

    private object ErrorToResourceMapper : Function<Throwable, Resource<BindMessage>> {
        override fun apply(t: Throwable): Resource<BindMessage> {
            // The throwable is ignored, so every load failure gets the same fixed message.
            return Resource<BindMessage>(ResourceState.ERROR, "获取用户绑定信息失败")
        }
    }


    private inner class RetryAction : Action {
        override fun run() {
            pageState.onNext(PageState.Loading)
            loadBindings()
        }
    }

    private inner class ErrorStateConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val code = t.asResolvedError().code
            val desc = t.asResolvedError().desc
            pageState.onNext(PageState.Error(code, desc))
        }
    }

}
