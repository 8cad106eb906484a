/*
 * Wraps toBindMessage as an Rx Function, so loadAccountInfo can map the network bind message.
 */
package com.elritix.data

import com.elritix.data.network.model.BindMessageModel
import com.elritix.domain.model.BindMessage
import io.reactivex.functions.Function

object BindMessageMapper : Function<BindMessageModel, BindMessage> {
    override fun apply(t: BindMessageModel) = t.toBindMessage()
}
