/*
 * Shows a dialog fragment that inflates the coin rules layout, dismisses itself when the close
 * view is tapped, and passes each dismissal on to an optional listener set by the caller.
 */
package com.evbetor.app.view

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evbetor.app.R
import kotterknife.bindView

class ReadCoinRulesDialog : AppCompatDialogFragment() {

    /**
     * Exposed as a plain field for Java callers; it is read only in onDismiss, so it must be set
     * before the dialog closes.
     */
    @JvmField
    var dismissListener: DialogInterface.OnDismissListener? = null

    private val mClose: View by bindView(R.id.read_coin_rules_close)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_read_coin_rules, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mClose.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
}
