package com.evbetor.app.ui.ranking

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.n
import com.elritix.domain.model.RankName

class RankingPagerAdapter(fm: FragmentManager) : n(fm) {
    /**
     * Starts empty, so c() reports zero pages until a list is assigned.
     */
    var items: List<RankName> = listOf()

    override fun a(i: Int): Fragment {
        return RankingListFragment.newInstance(items[i].type)
    }

    override fun b(i: Int): CharSequence {
        return items[i].name
    }

    override fun c(): Int {
        return items.size
    }
}
