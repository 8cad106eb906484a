package com.elritix.data

import com.elritix.data.mapper.toSearchBookPage
import com.elritix.data.network.model.PaginationModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import io.reactivex.functions.Function

internal object SearchPageMapper : Function<PaginationModel, Pagination<SearchBook>> {
    /**
     * Same conversion as the other page mappers; kept separate for the keyword search.
     */
    override fun apply(t: PaginationModel): Pagination<SearchBook> = t.toSearchBookPage()
}
