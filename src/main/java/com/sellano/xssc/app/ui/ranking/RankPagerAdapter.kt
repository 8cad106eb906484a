/*
 * Pages one RankingListFragment per ranking name, titled by its name and built from its type.
 */
package com.sellano.xssc.app.ui.ranking

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.elritix.domain.model.RankName

class RankPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  /**
   * Positions index straight into this list, so each position must be below types.size.
   */
  var types: List<RankName> = emptyList()

  override fun getItem(position: Int) = types[position].let { RankingListFragment.newInstance(it.type) }

  override fun getPageTitle(position: Int) = types[position].name

  override fun getCount() = types.size
}
