/*
 * Exposes the user profile, avatar upload results and account binding info as Rx streams for the
 * profile screen. At construction it subscribes to the repository's user stream, which marks
 * isUserLoaded and forwards each user to user(). It also sets up an upload pipeline fed by
 * uploadAvatar(), and it loads the account info once. Every subscription is registered with
 * addDisposable, so clearing the base model's disposables stops all of them.
 */
package com.evbetor.app.ui.accountcenter.userinfo

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File

class UserInfoPresenter constructor(private val repository: AccountRepository) : BaseViewModel() {

    /**
     * A behavior subject, so a late subscriber to user() gets the most recent user at once.
     */
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    /**
     * A publish subject: results emitted before anyone subscribes to upload() are not replayed.
     */
    private val upLoadSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val fileSubject: BehaviorSubject<File> = BehaviorSubject.create()
    var mBindMessageSubject: BehaviorSubject<BindMessage> = BehaviorSubject.create()
    private val messageSubject: PublishSubject<String> = PublishSubject.create()
    var isUserLoaded = false

    init {
        addDisposable(repository
                .observeUser()
                .doOnNext {
                    isUserLoaded = true
                    userSubject.onNext(it)
                }
                .subscribe()
        )

        // Upload result: true when the upload completes, false when it fails
        addDisposable(fileSubject
                .flatMapCompletable {
                    // onErrorComplete stops one failed upload from ending the outer stream, so
                    // later files still upload after false is emitted.
                    repository.uploadAvatar(it)
                            .doOnComplete { upLoadSubject.onNext(true) }
                            .doOnError { upLoadSubject.onNext(false) }
                            .onErrorComplete()
                }
                .subscribe())

        // Runs once here; callers can call it again to refresh the binding info.
        loadUserInfo()
    }

    fun user(): Observable<User> = userSubject.hide()

    fun loadUserInfo() {
        addDisposable(repository.loadAccountInfo().subscribe({
            mBindMessageSubject.onNext(it)
        }, {
            // Failures are only printed, and mBindMessageSubject keeps its last value.
            it.printStackTrace()
        }))
    }

    fun uploadAvatar(file: File) {
        fileSubject.onNext(file)
    }

    fun upload(): Observable<Boolean> = upLoadSubject.hide()

}
