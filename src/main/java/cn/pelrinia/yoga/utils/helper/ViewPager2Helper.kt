/*
 * Keeps a MagicIndicator in step with a ViewPager2 by registering one page-change callback that
 * passes every page selection, scroll offset and scroll-state change to the indicator with the
 * same arguments. Each call to bind registers a new callback, so binding the same pair twice sends
 * each event twice.
 */
package cn.pelrinia.yoga.utils.helper

import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

class ViewPager2Helper {
    companion object {
        fun bind(magicIndicator: MagicIndicator, viewPager2: ViewPager2) {
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    magicIndicator.onPageSelected(position)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // The position is the left page, and positionOffset is the fraction scrolled
                    // toward the next one. For example, position 1 with offset 0.5 puts the
                    // indicator halfway between tabs 1 and 2 while the user drags.
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    magicIndicator.onPageScrollStateChanged(state)
                }
            })
        }

        fun unbind(magicIndicator: MagicIndicator, viewPager2: ViewPager2) {}
    }
}
