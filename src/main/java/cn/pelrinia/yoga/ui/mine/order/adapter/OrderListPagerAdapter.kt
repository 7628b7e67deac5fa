/*
 * Creates one page per Bundle. The page at position i is an OrderListFragment built from
 * bundles[i], so the page count and order follow the list exactly. Fragment state is managed
 * through the host activity.
 */
package cn.pelrinia.yoga.ui.mine.order.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mine.order.OrderListFragment

class OrderListPagerAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: FragmentActivity
) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return bundles.size
    }

    override fun createFragment(position: Int): Fragment {
        return OrderListFragment.newInstance(bundles[position])
    }
}
