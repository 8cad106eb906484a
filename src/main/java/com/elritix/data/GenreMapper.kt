/*
 * Converts each network genre to a domain Genre, keeping its name, target class id, class type and
 * image URL, in list order.
 */
package com.elritix.data

import com.elritix.data.network.model.GenreModel
import com.elritix.domain.model.Genre
import io.reactivex.functions.Function

internal object GenreMapper : Function<List<GenreModel>, List<Genre>> {
    override fun apply(t: List<GenreModel>): List<Genre> = t.map {
        Genre(it.name, it.targetClassId, it.classType, it.imageUrl)
    }
}
