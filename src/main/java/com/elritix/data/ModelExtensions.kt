package com.elritix.data

import com.elritix.data.network.model.BindMessageModel
import com.elritix.data.network.model.InvitationAwardModel
import com.elritix.data.network.model.UserModel
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.Money
import com.elritix.domain.model.UserInfo

fun BindMessageModel.toBindMessage() = BindMessage(accounts)

fun InvitationAwardModel.toMoney() = Money(money)

/**
 * Arguments are positional, so any reordering of UserInfo's parameters must be matched here.
 */
fun UserModel.toDomainUser() = UserInfo(id, nick, avatar, mobile, regTime, vipLevel, vipTime, vipExpiry, coin, premium, checkIn, vipState)
