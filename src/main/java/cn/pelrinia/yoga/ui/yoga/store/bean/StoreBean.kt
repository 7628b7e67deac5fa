/*
 * A store listing record of seven nullable strings, made Parcelable so it can be written into a
 * Parcel and rebuilt through CREATOR.
 */
package cn.pelrinia.yoga.ui.yoga.store.bean

import android.os.Parcel
import android.os.Parcelable

data class StoreBean(
    val address: String?,
    val officeStars: String?,
    val coverImg: String?,
    val distance: String?,
    val phone: String?,
    val name: String?,
    val id: String?,
):Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either order
     * puts values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(officeStars)
        parcel.writeString(coverImg)
        parcel.writeString(distance)
        parcel.writeString(phone)
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances, and newArray returns an array of nulls
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<StoreBean> {
        override fun createFromParcel(parcel: Parcel): StoreBean {
            return StoreBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreBean?> {
            return arrayOfNulls(size)
        }
    }
}
