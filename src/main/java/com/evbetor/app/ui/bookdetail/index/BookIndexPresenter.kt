/*
 * Holds the state shared between the catalog screen and its consumer classes. The behavior
 * subjects replay the latest chapter list and user to late subscribers. loadState delivers load
 * errors only to current subscribers, and loggedIn becomes true once a user is accepted.
 */
package com.evbetor.app.ui.bookdetail.index

import com.evbetor.app.domain.Resource
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.UserInfo
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BookRepository

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class BookIndexPresenter(
        val bookId: Int,
        val userRepo: AccountRepository,
        val bookRepo: BookRepository
) : BaseViewModel() {
    val chapters = BehaviorSubject.create<List<Chapter>>()!!
    val user = BehaviorSubject.create<UserInfo>()!!
    val loadState = PublishSubject.create<Resource<Boolean>>()!!
    var loggedIn = false
}
