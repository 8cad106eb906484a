/*
 * Writes the loaded banner selections into the presenter's mChoiceBooks, which refills the end
 * page's choice list.
 */
package com.evbetor.app.ui.reader.endpage

import com.elritix.domain.model.Selected
import io.reactivex.functions.Consumer

internal class ChoiceBooksConsumer(private val presenter: EndPagePresenter) : Consumer<List<Selected>> {
    override fun accept(t: List<Selected>) {
        presenter.mChoiceBooks.setValue(t)
    }
}
