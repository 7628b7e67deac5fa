/*
 * Gives ViewPager2 one MineWalletListFragment per Bundle, so the page count equals bundles.size
 * and each page position indexes straight into bundles.
 */
package cn.pelrinia.yoga.ui.mine.wallet.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mine.wallet.MineWalletListFragment

class MineWalletPageAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return MineWalletListFragment.newInstance(bundles[position])
    }

    override fun getItemCount(): Int {
        return bundles.size
    }

}
