/*
 * Exposes five product-detail calls as suspend extensions: adding to the cart, the cart count,
 * collecting, uncollecting and loading a product. Each one passes its arguments and the caller's
 * continuation to the repository member of the same name. That member either returns a Results
 * value at once or returns the suspension marker and resumes the continuation later.
 */
package app.mall.detail.repo

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun ProductDetailRepository.addToCart(quantity: Int, skuId: Int): Results<AddShopCarABean> =
    suspendCoroutineUninterceptedOrReturn { addToCart(quantity, skuId, it) }

/**
 * The inner call binds to the member rather than back to this extension, because it takes the
 * extra continuation argument.
 */
suspend fun ProductDetailRepository.getCartCount(): Results<Int> = suspendCoroutineUninterceptedOrReturn { getCartCount(it) }

suspend fun ProductDetailRepository.shopCollect(productId: Int): Results<Any> = suspendCoroutineUninterceptedOrReturn { shopCollect(productId, it) }

suspend fun ProductDetailRepository.getProductDetail(productId: Int): Results<ProductDetailWarpBean> =
    suspendCoroutineUninterceptedOrReturn { getProductDetail(productId, it) }

suspend fun ProductDetailRepository.cancelShopCollect(productId: Int): Results<Any> = suspendCoroutineUninterceptedOrReturn { cancelShopCollect(productId, it) }
