/*
 * Pages a ViewPager2 through a list of Bundles with one CoachDetailListFragment per entry. Page n
 * is built from bundles[n], so an empty list gives no pages.
 */
package cn.pelrinia.yoga.ui.yoga.coach.detail.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailListFragment

class CoachDetailPagerAdapter(val bundles: List<Bundle>,
                              fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = bundles.size

    override fun createFragment(position: Int): Fragment = CoachDetailListFragment.newInstance(bundles[position])
}
