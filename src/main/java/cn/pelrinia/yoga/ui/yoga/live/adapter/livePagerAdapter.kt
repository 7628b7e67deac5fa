/*
 * Feeds a ViewPager2 one LiveFragment page per Bundle: the page count is the list size, and each
 * page is built from the bundle at its position.
 */
package cn.pelrinia.yoga.ui.yoga.live.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.yoga.live.list.LiveFragment

class livePagerAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        return LiveFragment.newInstance(bundles[position])
    }

    override fun getItemCount(): Int {
        return bundles.size
    }

}
