/*
 * Backs a ViewPager2 with one GroupTeachFragment per type string, passing that string in a Bundle
 * under the key teachType.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrinia.yoga.ui.yoga.appointment.GroupTeachFragment

class AppointmentPagerAdapter(typeList: List<String>, fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity){

    val types: List<String> = typeList

    override fun createFragment(position: Int): Fragment {
       val bundle = Bundle()
        // Position indexes types directly, so for [a, b] page 1 gets teachType b.
        bundle.putString("teachType",types[position])
        return GroupTeachFragment.newInstance(bundle)
    }

    override fun getItemCount(): Int {
       return types.size
    }


}
