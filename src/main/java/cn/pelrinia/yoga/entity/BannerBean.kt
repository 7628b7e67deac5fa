/*
 * A banner entry: a cover image plus a link type and link parameter.
 */
package cn.pelrinia.yoga.entity

data class BannerBean(
    val coverImg: String,
    val linkParam: String,
    val linkType: String
)
