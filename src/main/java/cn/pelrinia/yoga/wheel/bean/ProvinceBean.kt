/*
 * Top level of the bean tree: a province holding its CityBean children and a param id.
 */
package cn.pelrinia.yoga.wheel.bean

class ProvinceBean(id: Int, paramName: String, val paramId: Int, val children: List<CityBean>) : WheelBean(id, paramName) {
    override fun toString(): String {
        return "ProvinceBean(paramId=$paramId, children=$children paramName=$paramName, id=$id) "
    }
}
