/*
 * Extension shorthands that forward each model or entity to the matching DomainMapper or
 * EntityMapper method, so callers can write model.toBook() instead of naming the mapper. They add
 * no logic of their own, so null fields are handled however the mapper handles them.
 * toSearchBookPage applies only to pagination models of SearchBookModel.
 */
package com.elritix.data.mapper

import com.elritix.data.database.entity.UserEntity
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.model.BalanceModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ImageModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.data.network.model.WalletDetailsModel

fun BalanceModel.toBalance() = DomainMapper.toBalance(this)

fun BookModel.toBook() = DomainMapper.toBook(this)

fun ImageModel.toDomainImage() = DomainMapper.toImage(this)

fun UserEntity.toDomainUser() = DomainMapper.toDomainUser(this)

fun AuthModel.toEntity() = EntityMapper.toUserEntity(this)

fun MessageModel.toMessage() = DomainMapper.toMessage(this)

fun SearchBookModel.toSearchBook() = DomainMapper.toSearchBook(this)

fun PaginationModel<SearchBookModel>.toSearchBookPage() = DomainMapper.toSearchBookPage(this)

fun WalletDetailsModel.toWalletDetails() = DomainMapper.toWalletDetails(this)
