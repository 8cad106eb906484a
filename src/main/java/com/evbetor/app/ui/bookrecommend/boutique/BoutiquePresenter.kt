/*
 * Turns page requests into one stream of list results for the view. requestPage pushes a page
 * number into a subject, and the pipeline built by subscribePages, which load starts, loads each
 * page from the banner repository, maps it to a Resource and folds each result into the previous
 * ones with scan. Each folded value is republished through a BehaviorSubject, so a late subscriber
 * still gets the latest one. A separate subscription to the account repository records that a user
 * is logged in.
 */
package com.evbetor.app.ui.bookrecommend.boutique

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Selected
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BannerRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BoutiquePresenter(private val storeRepository: BannerRepository,
                        private val repository: AccountRepository) : BaseViewModel() {

    /**
     * Set to true on any user emission and never reset to false by this class.
     */
    var loggedIn = false

    private val mRecommendsList = BehaviorSubject.create<Resource<List<Selected>>>()

    val userSubject = BehaviorSubject.create<User>()
    /**
     * Because this is a publish subject, page requests made before subscribePages runs are lost,
     * so load subscribes first and only then requests page 0.
     */
    private val pageSubject = PublishSubject.create<Int>()
    private var pages: Disposable? = null

    init {
        val disposable = repository.observeUser()
                .doOnNext(Consumer {
                    loggedIn = true
                    userSubject.onNext(it)
                }).subscribe()
        addDisposable(disposable)
    }

    /**
     * The previous page pipeline is removed from disposables before a new one is built, so
     * repeated load calls leave only one tracked pipeline in pages.
     */
    private fun subscribePages() {
        pages?.let { disposables.remove(it) }
        val disposable = pageSubject
                .flatMap(Function { storeRepository.loadBanners(it)
                        .map(RecommendsMapper)
                        .onErrorReturn(ErrorMapper) })
                .scan(Resource(ResourceState.LOADING, "加载中"), ListMergeCombiner)
                .subscribe(Consumer { mRecommendsList.onNext(it) })
        pages = disposable
        addDisposable(disposable)
    }

    fun load() {
        subscribePages()
        requestPage(0)
    }

    fun requestPage(page: Int) {
        pageSubject.onNext(page)
    }

    fun observeRecommends(): Observable<Resource<List<Selected>>> {
        // hide stops callers from casting the stream back to the subject and pushing values into
        // it.
        return mRecommendsList.hide()
    }

    private object RecommendsMapper : Function<List<Selected>, Resource<List<Selected>>> {
        override fun apply(data: List<Selected>): Resource<List<Selected>> {
            // An empty page becomes COMPLETE with an all-loaded message; a non-empty page is
            // wrapped by the data-only constructor.
            return if (data.isEmpty()) {
                Resource(ResourceState.COMPLETE, "已全部加载", data)
            } else {
                Resource(data)
            }
        }
    }

    private object ErrorMapper : Function<Throwable, Resource<List<Selected>>> {
        override fun apply(e: Throwable): Resource<List<Selected>> {
            // Every failure maps to the same ERROR message, whatever the cause.
            return Resource(ResourceState.ERROR, "获取精选书籍失败")
        }
    }

    private object ListMergeCombiner : BiFunction<Resource<List<Selected>>, Resource<List<Selected>>, Resource<List<Selected>>> {
        /**
         * Merges [a, b] and [c] into [a, b, c] with the second's state. Missing data counts as an
         * empty list.
         */
        override fun apply(t1: Resource<List<Selected>>, t2: Resource<List<Selected>>): Resource<List<Selected>> {
            val list1 = t1.getData() ?: emptyList()
            val list2 = t2.getData() ?: emptyList()

            val newList = ArrayList<Selected>(list1.size + list2.size)
            newList.addAll(list1)
            newList.addAll(list2)

            return Resource(t2.state, t2.msg, newList)
        }
    }
}
