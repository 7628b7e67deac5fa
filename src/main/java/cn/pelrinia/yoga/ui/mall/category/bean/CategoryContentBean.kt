/*
 * One category content entry with defaults for every field; Gson fills imgUrl from the JSON key
 * icon, or from imgUrl as the alternate key.
 */
package cn.pelrinia.yoga.ui.mall.category.bean

import com.google.gson.annotations.SerializedName

data class CategoryContentBean(val id: Int = 0,
                               val name: String = "",
                               @SerializedName(value = "icon", alternate = ["imgUrl"]) val imgUrl: String = "")
