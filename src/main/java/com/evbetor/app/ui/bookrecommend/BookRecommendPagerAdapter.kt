/*
 * Builds a two-page tab pager: position 0 gets a BoutiqueFragment and every other position a
 * BookStoreFragment, while mTypes supplies both the page count and each tab title.
 */
package com.evbetor.app.ui.bookrecommend

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.evbetor.app.ui.bookrecommend.boutique.BoutiqueFragment
import com.evbetor.app.ui.bookstore.BookStoreFragment

class BookRecommendPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mTypes = arrayListOf("精品", "推荐")

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
     * call returns a fresh instance.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            BoutiqueFragment.create()
        } else {
            BookStoreFragment.create()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTypes[position]
    }

    override fun getCount(): Int {
        return mTypes.size
    }
}
