/*
 * Feeds a ViewPager2 with one MineCourseListFragment page per Bundle, in list order. The page
 * count is the list size, and each page's fragment is built from the bundle at the same position.
 */
package cn.pelrinia.yoga.ui.mine.course.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mine.course.MineCourseListFragment

class MineCoursePageAdapter(val bundles: List<Bundle>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return bundles.size
    }

    override fun createFragment(position: Int): Fragment {
        return MineCourseListFragment.newInstance(bundles[position])
    }
}
