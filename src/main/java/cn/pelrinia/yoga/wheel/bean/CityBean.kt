/*
 * Holds one city entry with its parent id and the list of AreaBean entries beneath it.
 */
package cn.pelrinia.yoga.wheel.bean

class CityBean(id: Int, paramName: String, val paramId: Int, val parentId: Int, val children: List<AreaBean>) : WheelBean(id, paramName) {
    override fun toString(): String {
        return "CityBean(paramId=$paramId, parentId=$parentId, children=$children paramName=$paramName, id=$id) "
    }
}
