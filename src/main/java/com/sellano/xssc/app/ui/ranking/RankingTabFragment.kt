/*
 * Shows ranking categories as tabs over a ViewPager. onCreateView starts loading the rank names
 * from the search repository and pushes each result into the view model's names stream.
 * onViewCreated subscribes to that stream on the main thread, and each emission resets the pager's
 * types and restyles the tabs through setupPager. A tab listener then keeps the selected tab dark
 * with its indicator shown, and the others grey without it. The toolbar's back arrow finishes the
 * host activity.
 */
package com.sellano.xssc.app.ui.ranking

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.elritix.domain.model.RankName
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R

class RankingTabFragment : Fragment() {
    private val mViewTypeList: TabLayout by bindView(R.id.ranking_type_tab)

    private val mViewPager: ViewPager by bindView(R.id.ranking_type_pager)

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewModel by lazy { RankNameViewModel(RepositoryProvider.getSearchRepository()) }

    private val disposables = CompositeDisposable()

    /**
     * Using childFragmentManager makes the page fragments children of this fragment.
     */
    private val mRankingAdapter by lazy { RankPagerAdapter(childFragmentManager) }

    companion object {
    }

    private fun setupPager(rankName: List<RankName>) {
        mRankingAdapter.types = rankName as ArrayList<RankName>
        // notifyDataSetChanged makes the linked TabLayout rebuild its tabs from the adapter, so
        // the custom views below land on the new tabs.
        mRankingAdapter.notifyDataSetChanged()
        val count = mRankingAdapter.count
        for (i in 0 until count) {
            mViewTypeList.getTabAt(i)?.apply {
                setCustomView(R.layout.item_ranking_tab_xssc)
                customView?.let {
                    val textView = it.findViewById<TextView>(R.id.tab_text)
                    val indicator = it.findViewById<View>(R.id.tab_text_indicator)
                    // Tab 0 is styled as selected and every other tab as unselected; after that,
                    // only the tab listener changes the styling.
                    if (i == 0) {
                        textView.setTextColor(Color.parseColor("#2E2F38"))
                        indicator.visibility = View.VISIBLE
                    } else {
                        textView.setTextColor(Color.parseColor("#4A4A4A"))
                        indicator.visibility = View.GONE
                    }
                    // The text comes from the types list that was just set, so index i matches tab
                    // i.
                    textView.setText(mRankingAdapter.types[i].name)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.ranking_frag_xssc, container, false)
        // If loadRankNames emits before onViewCreated subscribes, setupPager sees the names only
        // if the names stream replays its latest value. On error, only the stack trace is printed
        // and names receives nothing.
        mViewModel.addDisposable(mViewModel.repository.loadRankNames().subscribe(
                { it ->
                    mViewModel.names.onNext(it)
                },
                {
                    it.printStackTrace()
                }))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(
                mViewModel.names.hide()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::setupPager))
        mViewToolbar.apply {
            title = "排行榜"
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            setNavigationOnClickListener {
                // Back closes only this screen, as the system back does.
                ActivityCompat.finishAfterTransition(
                        requireActivity()
                )
            }
        }
        // Linking the tabs to the pager makes TabLayout build one tab per adapter page and keeps
        // tab selection in step with the current page.
        mViewTypeList.setupWithViewPager(mViewPager)
        mViewPager.adapter = mRankingAdapter

        mViewTypeList.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // The null checks leave tabs without a custom view, from before setupPager
                    // ran, untouched.
                    customView?.let { it.findViewById<TextView>(R.id.tab_text)?.setTextColor(Color.parseColor("#4A4A4A")) }
                    customView?.let { it.findViewById<View>(R.id.tab_text_indicator)?.visibility = View.GONE }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    customView?.let { it.findViewById<TextView>(R.id.tab_text)?.setTextColor(Color.parseColor("#2E2F38")) }
                    customView?.let { it.findViewById<View>(R.id.tab_text_indicator)?.visibility = View.VISIBLE }
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() stops the current subscriptions but keeps both containers reusable for a
        // recreated view.
        mViewModel.disposables.clear()
        disposables.clear()
    }
}
