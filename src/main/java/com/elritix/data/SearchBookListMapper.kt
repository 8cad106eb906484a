/*
 * Converts each network search book to a domain SearchBook through toSearchBook; the same-author
 * book loader uses it.
 */
package com.elritix.data

import com.elritix.data.mapper.toSearchBook
import com.elritix.data.network.model.SearchBookModel
import com.elritix.domain.model.SearchBook
import io.reactivex.functions.Function

internal object SearchBookListMapper : Function<List<SearchBookModel>, List<SearchBook>> {
    override fun apply(t: List<SearchBookModel>): List<SearchBook> = t.map { it.toSearchBook() }
}
