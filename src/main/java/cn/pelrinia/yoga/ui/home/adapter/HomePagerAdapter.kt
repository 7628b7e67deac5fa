/*
 * Pages the home tabs by giving each Bundle its own HomeListFragment, so the page count always
 * equals the bundle count.
 */
package cn.pelrinia.yoga.ui.home.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.pelrinia.yoga.ui.home.HomeListFragment

class HomePagerAdapter(
    val bundles: List<Bundle>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = bundles.size

    /**
     * FragmentPagerAdapter calls this only when the fragment for this position is not yet in the
     * manager.
     */
    override fun getItem(position: Int): Fragment = HomeListFragment.newInstance(bundles[position])
}
