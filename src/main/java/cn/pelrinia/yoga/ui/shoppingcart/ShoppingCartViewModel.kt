/*
 * Gives the cart UI its server operations. Each public method runs one repository call through
 * launchGo with the dialog turned off, then publishes the outcome on its own LiveData for the
 * fragment to observe. Cart and recommendation loads publish data only on success, so a failed
 * load leaves the last value in place. Quantity, selection and deletion also publish on failure.
 * obtain() builds the instance through ShoppingCartViewModelFactory so the repository can be
 * passed in, and ViewModelProvider keeps one instance per fragment across configuration changes.
 */
package cn.pelrinia.yoga.ui.shoppingcart

import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.shoppingcart.data.ShoppingCartRepository
import app.shoppingcart.data.addProductToCart
import app.shoppingcart.data.deleteCartItems
import app.shoppingcart.data.loadShopRecommendations
import app.shoppingcart.data.loadShoppingCart
import app.shoppingcart.data.updateCartItem
import app.shop.data.ApiResult
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean

class ShoppingCartViewModel constructor(private val repo: ShoppingCartRepository) : BaseViewModel() {


    /**
     * Each mutable holder is private and exposed only as read-only LiveData, so only this class
     * can publish results.
     */
    private val cartMutable = MutableLiveData<ShoppingCartBean>()
    val cart: LiveData<ShoppingCartBean>
        get() = cartMutable

    private val quantityMutable = MutableLiveData<ApiResult>()
    val quantityResult: LiveData<ApiResult>
        get() = quantityMutable

    private val selectMutable = MutableLiveData<Boolean>()
    val selectResult: LiveData<Boolean>
        get() = selectMutable

    private val deleteMutable = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean>
        get() = deleteMutable

    private val recListMutable = MutableLiveData<ShopRecListBean>()
    val recList: LiveData<ShopRecListBean>
        get() = recListMutable

    companion object {

        fun obtain(fragment: Fragment, repo: ShoppingCartRepository): ShoppingCartViewModel {
            return ViewModelProvider(fragment, ShoppingCartViewModelFactory(repo))[ShoppingCartViewModel::class.java]
        }
    }

    fun fetchShoppingCartList() {
        launchGo({
            val result = repo.loadShoppingCart()
            if (result is Results.Success) {
                cartMutable.postValue(result.data)
            }
        }, isShowDialog = false)
    }

    /**
     * The row position is not sent to the repository; it is echoed back in ApiResult together with
     * the requested quantity, so the observer knows which row the answer belongs to.
     */
    fun updateShopQuantity(quantity: Int, skuId: Int, position: Int) {
        launchGo({
            val result = repo.addProductToCart(quantity, skuId)
            if (result is Results.Success) {
                quantityMutable.postValue(ApiResult(position, quantity, true, ""))
            } else if (result is Results.Failure) {
                // A Failure result and the launchGo error callback both post a failed ApiResult
                // carrying the error message, so the observer gets an answer on either path.
                quantityMutable.postValue(ApiResult(position, quantity, false, result.error.message))
            }
        }, error = {
            quantityMutable.postValue(ApiResult(position, quantity, false, it.error.message))
        }, isShowDialog = false)
    }

    /**
     * The annotation limits updataType to 1..3. The result is only a success flag and does not say
     * which store or item changed.
     */
    fun updateShopSelect(storeId: Int = 0, skuId: Int = 0, isSelect: Int, @IntRange(from = 1, to = 3) updataType: Int) {
        launchGo({
            val result = repo.updateCartItem(storeId, skuId, isSelect, updataType)
            if (result is Results.Success) {
                selectMutable.postValue(true)
            } else if (result is Results.Failure) {
                selectMutable.postValue(false)
            }
        }, isShowDialog = false)
    }

    /**
     * Callers fill either the id list or the single id and leave the other at its empty default;
     * both are passed to the repository unchanged.
     */
    fun deleteShopCart(shopCarIds: List<String> = emptyList(), shopCarId: String = "") {
        launchGo({
            val result = repo.deleteCartItems(shopCarIds, shopCarId)
            if (result is Results.Success) {
                deleteMutable.postValue(true)
            } else if (result is Results.Failure) {
                deleteMutable.postValue(false)
            }
        }, isShowDialog = false)
    }

    /**
     * Each call replaces recList with the requested page rather than appending to it, so any
     * paging accumulation is up to the observer.
     */
    fun fetchShopRecList(pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val result = repo.loadShopRecommendations(pageNo, pageSize)
            if (result is Results.Success) {
                recListMutable.value = result.data
            }
        }, isShowDialog = false)
    }
}
