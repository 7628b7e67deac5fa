/*
 * Supplies a ViewPager2 with one CategoryListFragment per Bundle in bundles, so the list alone
 * sets page count and each page's arguments.
 */
package cn.pelrinia.yoga.ui.mall.category.list.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListFragment

/**
 *
 *
 * 分类-商品列表PagerAdapter
 *
 */
class CategoryListPagerAdapter(val bundles: MutableList<Bundle>,fragmentActivity: FragmentActivity):FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int =bundles.size

    override fun createFragment(position: Int): Fragment {
        // Builds the page from the Bundle at the same index, so the order of bundles is the order
        // of pages.
        return CategoryListFragment.newInstance(bundles[position])
    }
}
