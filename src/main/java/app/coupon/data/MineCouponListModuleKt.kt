package app.coupon.data

import org.kodein.di.Kodein

/**
 * MODULE_TAG is a compile-time const, so using it before its declaration works.
 */
val moduleTag = Kodein.Module(MODULE_TAG, init = MineCouponListModuleDefinition)

const val MODULE_TAG = "MINE_COUPON_LIST_MODULE_TAG"
