package com.elritix.data

import com.elritix.data.mapper.toDomainImage
import com.elritix.data.network.model.RankBookModel
import com.elritix.domain.model.RankBook
import io.reactivex.functions.Function

internal object RankBookMapper : Function<List<RankBookModel>, List<RankBook>> {
    /**
     * Maps each book one to one; a null cover stays null and is not converted.
     */
    override fun apply(t: List<RankBookModel>): List<RankBook> = t.map {
        RankBook(it.bookId, it.sectionId, it.name, it.wordCount, it.bookStatus, it.intro,
                it.category, it.bookCover?.toDomainImage())
    }
}
