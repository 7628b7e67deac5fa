package cn.pelrinia.yoga.ui.yoga.appointment.bean

import h.u.b.b

/**
 * Every field defaults to an empty string, so a no-argument instance is valid.
 */
data class MemberCardBean(val id: String = "", val memberCardName: String = "", val memberImg: String = "", val memberCardPrice: String = "") : b {
    /**
     * The wheel shows the card name; a card with no name shows empty text.
     */
    override fun getWheelText(): String {
        return memberCardName
    }

}
