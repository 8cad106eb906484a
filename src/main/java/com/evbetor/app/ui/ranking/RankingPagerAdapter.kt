/*
 * Turns a list of RankName entries into pager pages, one per entry, each a RankingListFragment
 * built from the entry's type and titled with its name.
 */
package com.evbetor.app.ui.ranking

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.elritix.domain.model.RankName

class RankingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Starts empty, so getCount() reports zero pages until a list is assigned.
     */
    var items: List<RankName> = listOf()

    override fun getItem(i: Int): Fragment {
        // i must be below items.size, since items is indexed directly.
        return RankingListFragment.newInstance(items[i].type)
    }

    override fun getPageTitle(i: Int): CharSequence {
        return items[i].name
    }

    override fun getCount(): Int {
        return items.size
    }
}
