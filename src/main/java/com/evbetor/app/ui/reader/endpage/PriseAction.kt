/*
 * Runs when adding to the shelf completes, posting a fixed toast message.
 */
package com.evbetor.app.ui.reader.endpage

import io.reactivex.functions.Action

internal class PriseAction(val presenter: EndPagePresenter) : Action {

    override fun run() {
        presenter.mMessage.setValue("好鸡冻，收到十枚赞")
    }
}
