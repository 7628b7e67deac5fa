/*
 * Wraps ProductDetailBindings in a Kodein module tagged moduleTag, which getModuleBinding exposes.
 */
package app.mall.detail.repo

import org.kodein.di.Kodein

const val moduleTag = "PRODUCT_DETAIL_MODULE_TAG"

private val moduleBinding = Kodein.Module(moduleTag, init = ProductDetailBindings)

fun getModuleBinding() = moduleBinding
