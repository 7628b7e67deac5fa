/*
 * Supplies ViewPager2 pages hosted by a parent fragment, building one MallRecListFragment per
 * Bundle in bundles, matched by index.
 */
package cn.pelrinia.yoga.ui.mall.main.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mall.main.child.MallRecListFragment

/**
 * @describe 商品分类列表
 * */
class MallPagerAdapter(
    val bundles: List<Bundle>,
    fragmentActivity: Fragment
) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int) = MallRecListFragment.newInstance(bundles[position])

    /**
     * Page count equals the bundle count, so an empty list shows no pages.
     */
    override fun getItemCount(): Int = bundles.size
}
