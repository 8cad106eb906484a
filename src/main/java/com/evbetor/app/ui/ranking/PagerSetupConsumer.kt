/*
 * Adapts a Kotlin function into an RxJava Consumer that forwards each emitted rank-name list
 * unchanged.
 */
package com.evbetor.app.ui.ranking

import com.elritix.domain.model.RankName
import io.reactivex.functions.Consumer

class PagerSetupConsumer(private val handler: (List<RankName>) -> Unit) : Consumer<List<RankName>> {
    override fun accept(t: List<RankName>) {
        handler(t)
    }
}
