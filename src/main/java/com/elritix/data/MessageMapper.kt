package com.elritix.data

import com.elritix.data.mapper.toMessage
import com.elritix.data.network.model.MessageModel
import com.elritix.domain.model.Message2
import io.reactivex.functions.Function

/**
 * Rx Function wrapper around toMessage, used by withdrawCoins.
 */
object MessageMapper : Function<MessageModel, Message2> {
    override fun apply(t: MessageModel) = t.toMessage()
}
