/*
 * Holds the book repository and a BehaviorSubject that keeps the latest reading-history list and
 * replays it to each new subscriber.
 */
package com.evbetor.app.ui.readlog

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.repository.BookRepository
import io.reactivex.subjects.BehaviorSubject

class ReadLogViewModel(val repository: BookRepository) : BaseViewModel() {
    val logSubject = BehaviorSubject.create<List<BookAndExtension>>()
}
