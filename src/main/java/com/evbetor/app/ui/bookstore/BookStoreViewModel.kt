/*
 * Holds the book store screen's state as RxJava subjects. loadAll starts one subscription per
 * repository stream, and each subscription pushes its results into a matching subject. The observe
 * methods expose those subjects read-only through hide(). Banner, navigation, recommendation and
 * user streams use BehaviorSubjects, so a view that subscribes after loadAll still receives the
 * latest value. More-recommendation lists go through a PublishSubject that outside consumers feed
 * and that only current subscribers see.
 */
package com.evbetor.app.ui.bookstore

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Banner
import com.elritix.domain.model.Book
import com.elritix.domain.model.StoreNavigation
import com.elritix.domain.model.StoreRecommend
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.HomeRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BookStoreViewModel(
    val storeRepository: HomeRepository,
    private val userRepository: AccountRepository
) : BaseViewModel() {

    val bannerSubject = BehaviorSubject.create<List<Banner>>()
    val navigationSubject = BehaviorSubject.create<List<StoreNavigation>>()
    val recommendSubject = BehaviorSubject.create<List<StoreRecommend>>()
    /**
     * Public so forwarder consumers can push lists into it; a list emitted before a view
     * subscribes is not replayed to that view.
     */
    val moreRecommendSubject = PublishSubject.create<List<Book>>()
    val userSubject = BehaviorSubject.create<User>()
    private var userLoaded = false
    private val errorSubject = PublishSubject.create<String>()

    /**
     * Each loader subscribes only for its side effect of copying every emitted list into a
     * subject, and hands the subscription to addDisposable.
     */
    private fun loadBanners() {
        addDisposable(
            storeRepository.loadBanners()
                .doOnNext { result ->
                    bannerSubject.onNext(result)
                }.subscribe()
        )
    }

    private fun loadNavigation() {
        addDisposable(
            storeRepository.loadNavigation()
                .doOnNext { result ->
                    navigationSubject.onNext(result)
                }.subscribe()
        )
    }

    private fun loadRecommend() {
        addDisposable(
            storeRepository.loadRecommendations()
                .doOnNext { result ->
                    recommendSubject.onNext(result)
                }.subscribe()
        )
    }

    private fun loadUser() {
        addDisposable(
            userRepository.observeUser()
                .doOnNext { result ->
                    userLoaded = true
                    // The flag is set before the emission, so it already reads true while
                    // observers handle the user.
                    userSubject.onNext(result)
                }.subscribe()
        )
    }

    /**
     * Each call opens four more subscriptions without touching earlier ones, so calling it twice
     * feeds every repository emission into the subjects twice.
     */
    fun loadAll() {
        loadBanners()
        loadNavigation()
        loadRecommend()
        loadUser()
    }

    /**
     * Section reads and writes go straight to the account repository; the view model keeps no copy
     * of its own.
     */
    fun setSection(section: Int) {
        userRepository.setSection(section)
    }

    /**
     * Returns the stored section as text.
     */
    fun section() = userRepository.getSection().toString()

    /**
     * hide() returns a plain Observable, so callers cannot cast it back to a subject and emit into
     * it.
     */
    fun observeBanners(): Observable<List<Banner>> = bannerSubject.hide()

    fun observeNavigation(): Observable<List<StoreNavigation>> = navigationSubject.hide()

    fun observeRecommend(): Observable<List<StoreRecommend>> = recommendSubject.hide()

    fun observeMoreRecommend(): Observable<List<Book>> = moreRecommendSubject.hide()

    fun observeUser(): Observable<User> = userSubject.hide()

    fun observeError(): Observable<String> = errorSubject.hide()
}
