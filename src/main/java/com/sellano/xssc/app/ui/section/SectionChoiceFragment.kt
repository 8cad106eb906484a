/*
 * Offers two section choices. A click records an analytics event, saves the section (2 or 1),
 * submits it, opens MainActivity and finishes the host activity.
 */
package com.sellano.xssc.app.ui.section

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.meituan.android.walle.WalleChannelReader
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import com.elritix.xm.analysis.Analytics
import io.reactivex.disposables.CompositeDisposable
import net.xssc.app.R

class SectionChoiceFragment : Fragment() {

  /**
   * Built on first use, which is either a click or onDestroyView.
   */
  private val mViewModel by lazy { SectionViewModel(RepositoryProvider.getAccountRepository()) }

  private val disposables = CompositeDisposable()
  /**
   * Cleared in onDestroyView.
   */
  private val pendingDisposables = CompositeDisposable()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.section_choice_frag_xssc, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    disposables.add(RxView.clicks(view.findViewById<LinearLayoutCompat>(com.evbetor.app.R.id.section_choice_man))
      .subscribe {
        // The id sent here matches the value passed to saveSection just below; the woman entry
        // uses 1 in both places.
        Analytics.trackEvent("section_select", RepositoryProvider.getUserId(), mapOf("id" to "2"))
        // Saving comes before submitSelection, which clears the stored choice through the
        // repository.
        mViewModel.saveSection(2)
        mViewModel.submitSelection()
        openMain()
        activity?.finish()
      })

    disposables.add(RxView.clicks(view.findViewById<LinearLayoutCompat>(com.evbetor.app.R.id.section_choice_woman))
      .subscribe {
        Analytics.trackEvent("section_select", RepositoryProvider.getUserId(), mapOf("id" to "1"))
        mViewModel.saveSection(1)
        mViewModel.submitSelection()
        openMain()
        activity?.finish()
      })
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clears the view model's own subscriptions; this also creates the view model if no click
    // happened.
    mViewModel.disposables.clear()
    pendingDisposables.clear()
  }

  private fun openMain() {
    // The bookshelf job is scheduled before either way of starting MainActivity.
    JobScheduleHelper.scheduleInitBookshelf()
    // A book id carried in the channel info opens that book directly.
    val bookId = WalleChannelReader.get(context, "book_id")?.takeIf { it.isNotBlank() }?.toInt()
    if (bookId != null) {
      MainActivity.startWithBookId(context, bookId)
    } else {
      MainActivity.start(context)
    }
  }

  companion object {

    /**
     * Takes no arguments; SectionChoiceActivity adds the result on a fresh creation.
     */
    fun newInstance(): SectionChoiceFragment {
      return SectionChoiceFragment()
    }
  }
}
