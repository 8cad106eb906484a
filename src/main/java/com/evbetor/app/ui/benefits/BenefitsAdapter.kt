/*
 * Binds one BenefitsTask to an item_benefits row. The task's name, description, unit and reward go
 * straight into text views. Its statusCode picks the badge text, text color and layered
 * background, and the flag for the accomplish view. The fragment reacts to clicks on the same
 * status codes, and this adapter only draws them.
 */
package com.evbetor.app.ui.benefits

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.R
import com.elritix.domain.model.BenefitsTask
import elritix.io.component.utils.DensityUtil

class BenefitsAdapter : BaseQuickAdapter<BenefitsTask, BaseViewHolder>(R.layout.item_benefits) {

    /**
     * This runs for every bound row, including recycled ones, so each branch sets the badge text,
     * the group background and the accomplish flag.
     */
    override fun convert(helper: BaseViewHolder, item: BenefitsTask) {
        // run makes the item view's Context the receiver, so this inside the branches is that
        // Context for the ContextCompat lookups.
        helper.itemView.context.run {
            helper.setText(R.id.item_benefits_title, item.taskName)
                    .setText(R.id.item_benefits_caption, item.desc)
                    .setText(R.id.item_benefits_coin_type, item.unit)
                    .setText(R.id.item_benefits_coin_count, "+${item.rewardValue}")

            val state = helper.getView<TextView>(R.id.item_benefits_state)
            val stateGroup = helper.getView<View>(R.id.item_benefits_state_group)

            // Only three codes are styled here. Any other code, such as "cancel", which the
            // fragment handles, gets a cleared badge so nothing carries over from a recycled view.
            when (item.statusCode) {
                "hang_in_the_air" -> {
                    state.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    state.text = "进行中"

                    // The badge background is a top-to-bottom gradient from a transparent start to
                    // the state color, with corners of 3dp converted to pixels by DensityUtil.
                    val background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(0x00FFFFFF, ContextCompat.getColor(this, R.color.colorAccent)))
                    background.cornerRadius = DensityUtil.dpToPx(3f).toFloat()

                    // The border drawable is the second layer, so it is drawn over the gradient.
                    stateGroup.background = LayerDrawable(arrayOf(background, ContextCompat.getDrawable(this, R.drawable.bg_benefit_border_top)))
                    // The accomplish view gets false here and for already_received, and true for
                    // receive and for unknown codes.
                    helper.setGone(R.id.item_benefits_state_accomplish, false)
                }
                "receive" -> {
                    // This follows the in-progress branch, but one literal ARGB color serves for
                    // both the text and the end of the gradient.
                    state.setTextColor(0xffe88180.toInt())
                    state.text = "立即领取"

                    val background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(0x00FFFFFF, 0xffe88180.toInt()))
                    background.cornerRadius = DensityUtil.dpToPx(3f).toFloat()

                    stateGroup.background = LayerDrawable(arrayOf(background, ContextCompat.getDrawable(this, R.drawable.bg_benefit_border_top)))
                    helper.setGone(R.id.item_benefits_state_accomplish, true)
                }
                "already_received" -> {
                    state.setTextColor(0xff999999.toInt())
                    state.text = "已领取"

                    val background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(0x00FFFFFF, 0xff999999.toInt()))
                    background.cornerRadius = DensityUtil.dpToPx(3f).toFloat()

                    stateGroup.background = LayerDrawable(arrayOf(background, ContextCompat.getDrawable(this, R.drawable.bg_benefit_border_top)))
                    helper.setGone(R.id.item_benefits_state_accomplish, false)
                }
                else -> {
                    state.text = ""
                    stateGroup.background = null
                    helper.setGone(R.id.item_benefits_state_accomplish, true)
                }
            }
        }
    }
}
