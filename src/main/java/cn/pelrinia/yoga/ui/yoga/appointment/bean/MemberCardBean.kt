/*
 * Member card record that can serve as a wheel entry labelled by memberCardName, with every field
 * defaulting to an empty string.
 */
package cn.pelrinia.yoga.ui.yoga.appointment.bean

import com.zyyoona7.wheel.IWheelEntity

data class MemberCardBean(val id: String = "", val memberCardName: String = "", val memberImg: String = "", val memberCardPrice: String = "") : IWheelEntity {
    override fun getWheelText(): String {
        return memberCardName
    }

}
