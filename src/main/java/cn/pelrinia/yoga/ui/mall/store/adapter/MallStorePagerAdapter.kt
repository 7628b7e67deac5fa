/*
 * Feeds a ViewPager2 one MallStoreFragment per bundle, so the page count equals the bundle list
 * size.
 */
package cn.pelrinia.yoga.ui.mall.store.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.pelrinia.yoga.ui.mall.store.MallStoreFragment

class MallStorePagerAdapter(val bundles: List<Bundle>, fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return bundles.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each page is built from the bundle at its own index.
        return MallStoreFragment.newInstance(bundles[position])
    }
}
