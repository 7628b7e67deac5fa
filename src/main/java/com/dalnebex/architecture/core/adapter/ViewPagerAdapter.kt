/*
 * Supplies a fixed list of fragments to a pager through FragmentPagerAdapter, one page per list
 * entry, in list order.
 */
package com.dalnebex.architecture.core.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fragmentManager: FragmentManager,
                       private val fragments: List<Fragment>) :
        FragmentPagerAdapter(fragmentManager) {

    override fun getCount() = fragments.size

    override fun getItem(index: Int) = fragments[index]
}
