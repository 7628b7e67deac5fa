/*
 * Wheel entry for a tree of places: getWheelText returns paramName as the shown text, and children
 * nests further CityEntity levels under this one.
 */
package cn.pelrinia.yoga.wheel.bean

import com.zyyoona7.wheel.IWheelEntity

class CityEntity(
    val id: Int,
    /** 城市名  */
    val paramName: String,
    val paramId: Int,
    val parentId: Int,
    val children: List<CityEntity>

) :
    IWheelEntity {

    override fun getWheelText():String {
        return paramName
    }

    override fun toString(): String {
        return "CityEntity(id=$id, paramName='$paramName', paramId=$paramId, parentId=$parentId, children=$children)"
    }
}
