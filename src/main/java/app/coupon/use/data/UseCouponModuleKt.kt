/*
 * Wraps the coupon-use bindings in a Kodein module named MODULE_TAG.
 */
package app.coupon.use.data

import org.kodein.di.Kodein

const val MODULE_TAG = "USE_COUPON_MODULE_TAG"

val moduleTag = Kodein.Module(MODULE_TAG, init = UseCouponModuleDefinition)
