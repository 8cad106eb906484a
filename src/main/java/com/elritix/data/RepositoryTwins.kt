/*
 * Aliases only: each name refers to an existing repository type.
 */
package com.elritix.data

typealias AccountRepositoryImpl = UserRepository

internal typealias HistoryRepositoryImpl = SearchRepository

internal typealias SearchRepositoryImpl = RankRepository
