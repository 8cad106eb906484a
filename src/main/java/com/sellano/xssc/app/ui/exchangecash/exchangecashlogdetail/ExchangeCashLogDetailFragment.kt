/*
 * Shows one cash log detail. The id arrives in the fragment's arguments, and a view model built
 * from it loads the record when the fragment attaches. onViewCreated subscribes to the view
 * model's result stream to fill in status, amount, channel and user name. View-bound subscriptions
 * live in a local composite that is cleared, with the view model's, when the view is destroyed.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.NavUtils
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R
import java.text.DecimalFormat

class ExchangeCashLogDetailFragment : Fragment() {
    private var detailId = 0

    /**
     * Built on first access, so detailId must be set first; onAttach assigns it before loadData,
     * which is that first access.
     */
    private val mViewModel by lazy {
        ExchangeCashLogDetailViewModel(
            detailId,
            RepositoryProvider.getOrderRepository(),
            RepositoryProvider.getAccountRepository()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exchange_cash_log_detail_frag_xssc, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.run {
            detailId = getInt("detail_id", 0)
        }
        // Runs on every attach and starts a new request each time.
        mViewModel.loadData()
    }

    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subject replays its latest value, so data loaded before the view existed is still
        // shown here; observeOn moves updates to the main thread before views are touched.
        disposables.add(mViewModel.mList
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it.state) {
                    ResourceState.SUCCESS -> {
                        it.getData()?.run {
                            // 5: paid out, 0: submitted and still pending
                            when (status) {
                                5 -> {
                                    mViewCompleteGroup.visibility = View.VISIBLE
                                    // completeTime is in seconds and is scaled to milliseconds,
                                    // e.g. 1600000000 becomes 1600000000000.
                                    mViewCompleteTime.text =
                                        DateUtils2.formatDateTime(completeTime * 1000L)
                                    mViewCompleteLine.setBackgroundColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorAccent
                                        )
                                    )
                                    mViewCompleteTitle.text = "已提现到账"
                                    mViewCompleteTitle.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorAccent
                                        )
                                    )
                                }
                                // Pending hides the completion group and greys the line; any other
                                // status leaves these views as they were.
                                0 -> {
                                    mViewCompleteGroup.visibility = View.GONE
                                    mViewCompleteLine.setBackgroundColor(Color.parseColor("#EAEAEA"))

                                }
                                else -> {
                                }
                            }
                            // cash is divided by 100 and kept to two decimals: 1234 becomes 12.34
                            // and shows as "¥ 12.34".
                            val p = String.format("¥ %s", priceFormat.format(cash / 100.0))
                            mViewPrice.text = p
                            mViewChannel.text = channelText
                            // Read once here; if the user stream has not emitted yet, the name is
                            // null and later user updates do not refresh it.
                            mViewUserName.text = mViewModel.userSubject.value?.nick
                        }
                    }

                    ResourceState.ERROR -> {
                        // Load failures arrive as an ERROR resource, not a stream error, so this
                        // subscription stays alive.
                        ToastUtils.showToast(context, it.msg)
                    }
                    else -> {}
                }
            })
        mViewToolbar.title = "提现详情"
        mViewToolbar.setNavigationOnClickListener {
            NavUtils.navigateUpFromSameTask(requireActivity())
        }
        disposables.add(RxView.clicks(mViewSubmit).subscribe {
            requireActivity().finish()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel.disposables.clear()
        // clear() disposes the view-bound subscriptions but leaves the composite usable for the
        // next onViewCreated.
        disposables.clear()
    }

    private val priceFormat = DecimalFormat("0.00")

    /**
     * kotterknife resolves views lazily from the fragment's view, so they can only be used once
     * that view exists.
     */
    private val mViewSubmit: TextView by bindView(R.id.detail_submit)

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewPrice: TextView by bindView(R.id.withdraw_detail_price)

    private val mViewChannel: TextView by bindView(R.id.withdraw_detail_channel)

    private val mViewUserName: TextView by bindView(R.id.withdraw_detail_user)

    private val mViewCompleteGroup: View by bindView(R.id.detail_status_complete_group)

    private val mViewCompleteTime: TextView by bindView(R.id.detail_status_complete_time)

    private val mViewCompleteMessage: TextView by bindView(R.id.detail_status_complete_message)

    private val mViewCompleteLine: View by bindView(R.id.detail_status_complete_line)

    private val mViewCompleteTitle: TextView by bindView(R.id.detail_status_complete_title)

    companion object {
        // Stores the id under "detail_id", the key onAttach reads; without arguments detailId
        // stays 0.
        fun newInstance(detailId: Int) = ExchangeCashLogDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("detail_id", detailId)
            }
        }
    }
}
