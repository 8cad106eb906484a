/*
 * Converts each network rank name to a domain RankName holding its type and name, in order.
 */
package com.elritix.data

import com.elritix.data.network.model.RankNameModel
import com.elritix.domain.model.RankName
import io.reactivex.functions.Function

internal object RankNameMapper : Function<List<RankNameModel>, List<RankName>> {
    override fun apply(t: List<RankNameModel>): List<RankName> =
            t.map { RankName(it.type, it.name) }
}
