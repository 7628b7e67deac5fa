/*
 * Makes the product detail screen's mall network calls through MallService and turns each response
 * into Results with toResults. Each public method delegates to an Internal counterpart. The calls
 * that take a product id, SKU id or quantity put those values in a Gson JsonObject, serialize it
 * with toJson2 and send it as an OkHttp request body. The default-address and cart-count calls
 * pass nothing to the service.
 */
package app.mall.detail.repo

import app.util.toJson2
import app.util.toResults
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource as DataSource
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean
import com.google.gson.JsonObject
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Created by ProductDetailBindings with the MallService resolved from the activity's Kodein scope.
 */
class ProductDetailRemoteDataSource constructor(
        private val mallService: MallService
) : DataSource {


    suspend fun fetchUserDefaultAddress(): Results<AddressBean> {
        return fetchUserDefaultAddressInternal()
    }

    suspend fun fetchUserDefaultAddressInternal(): Results<AddressBean> {
        return mallService.getDefaultAddress().toResults()
    }

    suspend fun fetchProductDetail(productId: Int): Results<ProductDetailWarpBean> {
        return fetchProductDetailInternal(productId)
    }

    suspend fun fetchProductDetailInternal(productId: Int): Results<ProductDetailWarpBean> {
        // For example, productId 42 gives an object holding only "productId": 42 before it is
        // serialized.
        val body = JsonObject().apply {
            addProperty("productId", productId)
        }
        return mallService.getProductDetail(body.toJson2().toRequestBody()).toResults()
    }

    // 收藏商品
    suspend fun shopCollect(productId: Int): Results<Any> {
        return shopCollectInternal(productId)

    }

    suspend fun shopCollectInternal(productId: Int): Results<Any> {
        val body = JsonObject().apply {
            addProperty("productId", productId)
        }
        return mallService.shopCollect(body.toJson2().toRequestBody()).toResults()
    }

    // 添加商品到购物车
    suspend fun addShopToCar(quantity: Int, skuId: Int): Results<AddShopCarABean> {
        return addShopToCarInternal(quantity = quantity, skuId = skuId)
    }

    suspend fun addShopToCarInternal(quantity: Int, skuId: Int): Results<AddShopCarABean> {
        // Both values go into one object: quantity 2 and skuId 7 give "quantity": 2 and "skuId":
        // 7. Nothing checks the range here, so zero or negative values are sent unchanged.
        val body = JsonObject().apply {
            addProperty("quantity", quantity)
            addProperty("skuId", skuId)
        }
        val result = mallService.addShopCart(body.toJson2().toRequestBody()).toResults()

        return result
    }

    suspend fun queryShopCartProductCount(): Results<Int> {
        return queryShopCartProductCountInternal()
    }

    /**
     * Nothing is cached, so each call queries the service for the current cart count.
     */
    suspend fun queryShopCartProductCountInternal(): Results<Int> {
        return mallService.queryShopCartProductCount().toResults()
    }

    suspend fun cancelShopCollect(productId: Int): Results<Any> {
        return cancelShopCollectInternal(productId)
    }

    /**
     * Builds the same one-field body as shopCollectInternal but sends it to the cancel endpoint.
     */
    suspend fun cancelShopCollectInternal(productId: Int): Results<Any> {
        val body = JsonObject().apply {
            addProperty("productId", productId)
        }
        val resultService = mallService.cancelShopCollect(body.toJson2().toRequestBody())
        return resultService.toResults()
    }
}
