/*
 * Connects the nickname screen to the account repository through the view model's subjects.
 * onCreateView copies the repository's user stream into userSubject and turns each nickname on
 * nickSubject into an update call that reports SUCCESS or ERROR on messageSubject. onViewCreated
 * feeds submit clicks into nickSubject and renders user and message events on the main thread.
 * onDestroyView clears these subscriptions, and onCreateView creates them again, so each view
 * lifecycle has its own set.
 */
package com.evbetor.app.ui.accountcenter.nickname

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class NickNameFragment : Fragment() {
    private val viewModel by lazy { NickViewModel(RepositoryProvider.getAccountRepository()) }
    private val disposables = CompositeDisposable()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel.run {
            val userDisposable = repository.observeUser().doOnNext { userSubject.onNext(it) }.subscribe()
            addDisposable(userDisposable)
            // flatMapCompletable does not wait for one update to finish before starting the next,
            // so two quick submits run two updates at once.
            val nickDisposable = nickSubject.flatMapCompletable {
                    repository.updateNickname(it).doOnComplete { messageSubject.onNext(Resource(ResourceState.SUCCESS, "")) }
                        .doOnError {
                            messageSubject.onNext(Resource(ResourceState.ERROR, it.asResolvedError().desc))
                        }
                        // a failed update must not end the nick stream
                        .onErrorComplete()
                }.subscribe()
            addDisposable(nickDisposable)
        }
        return inflater.inflate(R.layout.nick_name_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Blank input such as "  " shows a toast and is filtered out; other text is sent
        // untrimmed, so " bob " reaches nickSubject exactly as typed.
        RxView.clicks(view.findViewById<Button>(R.id.update_nick_submit))
            .map { view.findViewById<EditText>(R.id.update_nick_submit_edit).text.toString() }
            .doOnNext { if (it.isBlank()) ToastUtils.show(context, "请输入昵称") }
            .filter { it.isNotBlank() }
            .doOnNext { viewModel.nickSubject.onNext(it) }
            .subscribe()

        val messageDisposable = viewModel.messageSubject.hide().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when {
                    it.state == ResourceState.SUCCESS -> ToastUtils.show(context, "修改成功")
                    it.state == ResourceState.ERROR -> ToastUtils.show(context, it.msg)
                }
            })

        // userSubject is a BehaviorSubject, so the latest user already received is replayed here
        // and fills the edit field as soon as the view exists.
        val userDisposable = viewModel.userSubject.hide().observeOn(AndroidSchedulers.mainThread())
            .doOnNext { setupNick(it) }.subscribe()
        disposables.add(userDisposable)
        disposables.add(messageDisposable)
    }

    private fun setupNick(t: UserInfo) {
        view!!.findViewById<EditText>(R.id.update_nick_submit_edit).setText(t.nick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the view model's disposables ends the repository subscriptions made in
        // onCreateView, which the next onCreateView creates again.
        viewModel.disposables.clear()
        disposables.clear()
    }
}
