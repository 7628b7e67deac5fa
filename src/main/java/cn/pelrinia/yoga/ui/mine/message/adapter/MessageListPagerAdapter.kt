/*
 * Supplies the pages of the message screen's ViewPager2. It builds one fragment per bundle: page 0
 * is a system message list, and every later page is a conversation fragment.
 */
package cn.pelrinia.yoga.ui.mine.message.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.mine.message.conversation.ConversationFragment
import cn.pelrinia.yoga.ui.mine.message.system.SystemMessageFragment

/**
 * create the ${SystemMessageFragment} or ${ConversationFragment}  which will be presented on wich ViewPager page
 */
class MessageListPagerAdapter(val bundles: List<Bundle>,fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {


    /**
     * Only position 0 picks the system fragment. With two bundles, page 0 shows system messages
     * and page 1 shows a conversation.
     */
    override fun createFragment(position: Int): Fragment = if (position == 0) SystemMessageFragment.newInstance(bundles[position]) else ConversationFragment.newInstance(bundles[position])

    /**
     * The page count follows the bundle list, so every position passed to createFragment indexes
     * an existing bundle.
     */
    override fun getItemCount() = bundles.size
}
