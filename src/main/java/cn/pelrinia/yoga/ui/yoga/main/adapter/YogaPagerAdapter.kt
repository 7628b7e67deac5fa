/*
 * Supplies a ViewPager with one YogaCourseFragment per Bundle, built from the bundle at the same
 * index; only the current page's fragment is resumed.
 */
package cn.pelrinia.yoga.ui.yoga.main.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.pelrinia.yoga.ui.yoga.main.YogaCourseFragment

class YogaPagerAdapter(val bundles: List<Bundle>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = bundles.size

    override fun getItem(position: Int): Fragment = YogaCourseFragment.newInstance(bundles[position])

}
