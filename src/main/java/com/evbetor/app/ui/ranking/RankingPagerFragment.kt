/*
 * Hosts a tabbed pager of ranking types. onCreateView starts fetching the types through the view
 * model, passing the view model to a type consumer and an error handler, and stores the disposable
 * in the view model. onViewCreated subscribes on the main thread to the view model's type stream;
 * each emitted list is given to the pager adapter, which is then refreshed. The tabs are linked to
 * the pager, and the toolbar navigation finishes the activity with its transition.
 */
package com.evbetor.app.ui.ranking

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.elritix.domain.model.RankName
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView

class RankingPagerFragment : Fragment() {
    companion object

    private val mViewTypeList: TabLayout by bindView(R.id.ranking_type_tab)

    private val mViewPager: ViewPager by bindView(R.id.ranking_type_pager)

    private val mViewToolbar: Toolbar by bindView(net.xssc.app.R.id.toolbar)

    private val mViewModel: RankingViewModel by lazy {
        RankingViewModel(RepositoryProvider.getSearchRepository())
    }

    private val mDisposables = CompositeDisposable()

    /**
     * childFragmentManager makes this fragment, not the activity, own the page fragments.
     */
    private val mRankingAdapter: RankingPagerAdapter by lazy {
        RankingPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ranking_frag, container, false)
        mViewModel.also {
            val disposable = it.rankTypesSource
                .fetch()
                .subscribe(RankingTypeConsumer(it), FunctionConsumer(RankingTypeErrorHandler))
            it.addDisposable(disposable)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.mRankingType
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PagerSetupConsumer(::setupPager))
            .also { mDisposables.add(it) }

        mViewToolbar.title = "排行榜"
        mViewToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        // activity!! requires the fragment to still be attached when the click arrives.
        mViewToolbar.setNavigationOnClickListener { _ ->
            android.support.v4.app.ActivityCompat.finishAfterTransition(activity!!)
        }
        mViewTypeList.setupWithViewPager(mViewPager)
        mViewPager.adapter = mRankingAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both sets keeps neither the type fetch nor the type stream running after the
        // view is gone.
        mViewModel.disposable.clear()
        mDisposables.clear()
    }

    private fun setupPager(list: List<RankName>) {
        mRankingAdapter.items = list
        mRankingAdapter.refresh()
    }

}
