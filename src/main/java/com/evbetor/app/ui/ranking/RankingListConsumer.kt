/*
 * Wraps a function as an RxJava Consumer, passing each ranking-list Resource straight through
 * whatever its state.
 */
package com.evbetor.app.ui.ranking

import com.evbetor.app.domain.Resource
import com.elritix.domain.model.RankBook
import io.reactivex.functions.Consumer

class RankingListConsumer(private val handler: (Resource<List<RankBook>>) -> Unit) : Consumer<Resource<List<RankBook>>> {
    override fun accept(t: Resource<List<RankBook>>) {
        handler(t)
    }
}
