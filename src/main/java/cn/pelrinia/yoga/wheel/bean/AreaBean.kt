/*
 * Holds one area entry under a city, with its own param id and parent id.
 */
package cn.pelrinia.yoga.wheel.bean

class AreaBean(id: Int, paramName: String, val paramId: Int, val parentId: Int) : WheelBean(id, paramName) {
    override fun toString(): String {
        return "AreaBean(paramId=$paramId, parentId=$parentId, paramName=$paramName, id=$id) "
    }
}
