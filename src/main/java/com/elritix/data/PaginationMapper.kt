/*
 * Converts a network page of search books into a domain page through toSearchBookPage; the genre
 * book list loader uses it.
 */
package com.elritix.data

import com.elritix.data.mapper.toSearchBookPage
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import io.reactivex.functions.Function

internal object PaginationMapper : Function<PaginationModel<SearchBookModel>, Pagination<SearchBook>> {
    override fun apply(t: PaginationModel<SearchBookModel>): Pagination<SearchBook> = t.toSearchBookPage()
}
