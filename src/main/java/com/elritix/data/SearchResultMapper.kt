/*
 * Converts a network page of search books to a domain page through toSearchBookPage; section
 * searches use it, while keyword search takes the same step through SearchPageMapper.
 */
package com.elritix.data

import com.elritix.data.mapper.toSearchBookPage
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import io.reactivex.functions.Function

internal object SearchResultMapper : Function<PaginationModel<SearchBookModel>, Pagination<SearchBook>> {
    override fun apply(t: PaginationModel<SearchBookModel>): Pagination<SearchBook> = t.toSearchBookPage()
}
