/*
 * Wraps the mall service's shopping-cart endpoints as suspend calls that each return a Results
 * wrapper. Most public methods forward to a private builder that packs the arguments into a JSON
 * request body, sends it through MallService and converts the response with toResults. The cart
 * list fetch sends no body. The only state is the injected service, so the calls do not depend on
 * each other's order.
 */
package app.shoppingcart.data

import app.util.toJson2
import app.util.toResults
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.data.http.api.MallService
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean
import com.google.gson.JsonObject
import com.dalnebex.architecture.core.base.repository.IRemoteDataSource
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ShoppingCartRemoteDataSource(
    private val mallService: MallService
): IRemoteDataSource {
    suspend fun fetchShoppingCartList(): Results<ShoppingCartBean> = fetchShoppingCartListInternal()

    private suspend fun fetchShoppingCartListInternal(): Results<ShoppingCartBean> {
        // The cart list is requested without a body, and toResults wraps whatever the service
        // returns.
        return mallService.queryShoppingCartList().toResults()
    }

    suspend fun fetchShopRecList(pageNo: Int, pageSize: Int) : Results<ShopRecListBean> =
        fetchShopRecListInternal(pageNo, pageSize)

    private suspend fun fetchShopRecListInternal(pageNo: Int, pageSize: Int): Results<ShopRecListBean> {
        // Paging values are sent as integers: pageNo 2 with pageSize 20 gives
        // {"pageNo":2,"pageSize":20}.
        val jsonObject = JsonObject().apply {
            addProperty("pageNo", pageNo)
            addProperty("pageSize", pageSize)
        }
        return mallService.fetchRecommendShopList(
            jsonObject.toJson2().toRequestBody()
        ).toResults()
    }

    suspend fun updateShopQuantity(quantity: Int, skuId: Int, operateType: Int): Results<Any> =
        updateShopQuantityInternal(quantity, skuId, operateType)

    private suspend fun updateShopQuantityInternal(
        quantity: Int, skuId: Int, operateType: Int
    ): Results<Any> {
        val jsonObject = JsonObject().apply {
            addProperty("quantity", quantity)
            addProperty("skuId", skuId)
            addProperty("operateType", operateType)
            // updataType goes out here as the string "1", while updateShopSelectInternal sends the
            // caller's integer; both hit the same updateShopCart endpoint.
            addProperty("updataType", "1")
        }
        return mallService.updateShopCart(
            jsonObject.toJson2().toRequestBody()
        ).toResults()
    }

    /**
     * Callers may pass a list of ids, a single id or both, and all of them are forwarded
     * unchanged.
     */
    suspend fun deleteShopCart(shopCarIds: List<String> = emptyList(), shopCarId: String=""): Results<Any> =
        deleteShopCartInternal(shopCarIds, shopCarId)

    /**
     * Unlike the other public methods, this one builds its body inline, and its result carries an
     * AddShopCarABean.
     */
    suspend fun addShopToCar(quantity: Int, skuId: Int): Results<AddShopCarABean> {
        val jsonObject = JsonObject().apply {
            addProperty("quantity", quantity)
            addProperty("skuId", skuId)
        }
        return mallService.addShopCart(
            jsonObject.toJson2().toRequestBody()
        ).toResults()
    }

    private suspend fun updateShopSelectInternal(storeId: Int, skuId: Int, select: Int, updataType: Int): Results<Any> {
        val jsonObject = JsonObject().apply {
            addProperty("storeId", storeId)
            addProperty("skuId", skuId)
            // operateType is fixed to the string "1" here, whereas quantity updates send the
            // caller's operateType.
            addProperty("operateType", "1")
            addProperty("isSelect", select)
            addProperty("updataType", updataType)
        }
        return mallService.updateShopCart(
            jsonObject.toJson2().toRequestBody()
        ).toResults()
    }

    private suspend fun deleteShopCartInternal(shopCarIds: List<String> = emptyList(), shopCarId: String = ""): Results<Any> {
        // org.json is used so the array key is added only for a non-empty list, while shopCarId is
        // always written; ids ["a","b"] with no single id therefore produce both keys.
        val json = JSONObject().apply {
            if (shopCarIds.isNotEmpty()) {
                val shopCarIdsArray = JSONArray().apply {
                    shopCarIds.forEach { put(it) }
                }
                put("shopCarIds", shopCarIdsArray)
            }
            put("shopCarId", shopCarId)
        }.toString()
        return mallService.deleteShopCart(
            json.toRequestBody()
        ).toResults()
    }

    /**
     * This is the public entry for selection changes, and it passes select and updataType through
     * untouched.
     */
    suspend fun updateShopSelect(storeId: Int, skuId: Int, select: Int, updataType: Int): Results<Any> =
        updateShopSelectInternal(storeId, skuId, select, updataType)

}
