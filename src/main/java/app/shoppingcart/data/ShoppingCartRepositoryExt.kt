/*
 * Exposes five shopping-cart calls as suspend functions: loading the cart, paged shop
 * recommendations, adding a product, updating an item and deleting items. Each one forwards its
 * arguments and the caller's continuation to the ShoppingCartRepository member of the same name.
 */
package app.shoppingcart.data

import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The Java repository takes a trailing Continuation; these let Kotlin callers call it as suspend functions.
suspend fun ShoppingCartRepository.loadShoppingCart(): Results<ShoppingCartBean> = suspendCoroutineUninterceptedOrReturn { loadShoppingCart(it) }

/**
 * page and pageSize pass through unchanged.
 */
suspend fun ShoppingCartRepository.loadShopRecommendations(page: Int, pageSize: Int): Results<ShopRecListBean> =
    suspendCoroutineUninterceptedOrReturn { loadShopRecommendations(page, pageSize, it) }

/**
 * The three cart changes yield Results<Any?>, so a success may carry a null body.
 */
suspend fun ShoppingCartRepository.addProductToCart(cartId: Int, productId: Int): Results<Any?> =
    suspendCoroutineUninterceptedOrReturn { addProductToCart(cartId, productId, it) }

/**
 * operation is an Int passed unchanged, and quantity is not checked against it at this layer.
 */
suspend fun ShoppingCartRepository.updateCartItem(cartId: Int, productId: Int, quantity: Int, operation: Int): Results<Any?> =
    suspendCoroutineUninterceptedOrReturn { updateCartItem(cartId, productId, quantity, operation, it) }

/**
 * list holds String ids and goes with one String shopId; an empty list is passed as is.
 */
suspend fun ShoppingCartRepository.deleteCartItems(list: List<String>, shopId: String): Results<Any?> =
    suspendCoroutineUninterceptedOrReturn { deleteCartItems(list, shopId, it) }
