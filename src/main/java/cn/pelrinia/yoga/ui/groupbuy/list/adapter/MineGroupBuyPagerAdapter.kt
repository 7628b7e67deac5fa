/*
 * Gives ViewPager2 one MineGroupBuyListFragment per bundle, so the page count is bundles.size and
 * page n is built from bundles[n]. Because createFragment indexes the list directly, each position
 * must stay below its size.
 */
package cn.pelrinia.yoga.ui.groupbuy.list.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.pelrinia.yoga.ui.groupbuy.list.MineGroupBuyListFragment

class MineGroupBuyPagerAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: FragmentActivity
) :
    FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return MineGroupBuyListFragment.newInstance(bundles[position])
    }

    override fun getItemCount(): Int = bundles.size
}
