package com.elritix.data

import com.elritix.data.network.model.BindMessageModel
import com.elritix.data.network.model.InvitationAwardModel
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.Money

fun BindMessageModel.toBindMessage() = BindMessage(accounts)

fun InvitationAwardModel.toMoney() = Money(money)
