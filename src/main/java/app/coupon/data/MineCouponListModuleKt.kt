package app.coupon.data

import org.kodein.di.Kodein

const val MODULE_TAG = "MINE_COUPON_LIST_MODULE_TAG"

/**
 * MODULE_TAG stands above moduleTag: the top-level properties of a file are initialized in order.
 */
val moduleTag = Kodein.Module(MODULE_TAG, init = MineCouponListModuleDefinition)
