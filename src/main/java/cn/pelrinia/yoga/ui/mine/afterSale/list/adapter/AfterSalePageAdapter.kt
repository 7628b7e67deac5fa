/*
 * Supplies ViewPager2 pages: one AfterSaleListFragment per bundle, built from the bundle at the
 * same index, so the page count equals the bundle list size.
 */
package cn.pelrinia.yoga.ui.mine.afterSale.list.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.pelrinia.yoga.ui.mine.afterSale.list.AfterSaleListFragment

class AfterSalePageAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = bundles.size
    override fun createFragment(position: Int): Fragment =
        AfterSaleListFragment.newInstance(bundles[position])
}
