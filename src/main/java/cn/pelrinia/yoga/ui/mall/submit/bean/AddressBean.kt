/*
 * Carries a delivery address in a Parcel: writeToParcel writes defaultStatus as an int and then
 * the twelve string fields in declaration order, and CREATOR reads them back in that same order to
 * rebuild the bean on the receiving side.
 */
package cn.pelrinia.yoga.ui.mall.submit.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A delivery address of the member, as the address list, the address form and order submission
 * pass it (a Parcelable Intent extra). defaultStatus 1 marks the default address.
 */
data class AddressBean(
    var defaultStatus: Int = 0,
    val phoneNumber: String = "",
    val name: String = "",
    val province: String = "",
    val city: String = "",
    val region: String = "",
    val provinceId: String? = null,
    val cityId: String? = null,
    val regionId: String? = null,
    val detailAddress: String = "",
    val postCode: String = "",
    val id: String? = null,
    val labelId: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(defaultStatus)
        // The order of this array must match the reads in createFromParcel, because a Parcel keeps
        // no field names; swapping two entries would put one field's value into another.
        for (s in arrayOf(phoneNumber, name, province, city, region, provinceId, cityId, regionId, detailAddress, postCode, id, labelId)) dest.writeString(s)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddressBean> {
        /**
         * Arguments are evaluated left to right, so the reads follow the write order; non-null
         * fields fall back to "" when readString gives null, while provinceId, cityId, regionId
         * and id keep null.
         */
        override fun createFromParcel(source: Parcel) = AddressBean(
            source.readInt(), source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readString() ?: "", source.readString(), source.readString(), source.readString(),
            source.readString() ?: "", source.readString() ?: "", source.readString(), source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<AddressBean>(size)
    }
}
