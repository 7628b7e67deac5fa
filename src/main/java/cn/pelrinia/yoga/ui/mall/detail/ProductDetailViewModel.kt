/*
 * Backs a product detail screen: each public method runs one repository call through the base
 * class's launchGo with isShowDialog = false. Each method except addShopToCar publishes its
 * outcome to a private MutableLiveData, which is exposed as read-only LiveData for the screen to
 * observe. addShopToCar reports only through toasts. Values are set with postValue, so they may be
 * delivered from whatever thread the block runs on. Instances come from obtain, which creates them
 * through the factory.
 */
package cn.pelrinia.yoga.ui.mall.detail

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mall.detail.repo.ProductDetailRepository
import app.mall.detail.repo.addToCart
import app.mall.detail.repo.getCartCount
import app.mall.detail.repo.shopCollect
import app.mall.detail.repo.getProductDetail
import app.mall.detail.repo.cancelShopCollect
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean
import kotlinx.coroutines.delay
import timber.log.Timber

class ProductDetailViewModel(private val repo : ProductDetailRepository) : BaseViewModel() {

    companion object{
        /**
         * ViewModelProvider keeps one instance per activity store, so repeated calls with the same
         * activity return it, and the factory runs only on the first call.
         */
        fun obtain(activity: AppCompatActivity,repo: ProductDetailRepository) =
            ViewModelProvider(activity, ProductDetailViewModelFactory(repo)).get(ProductDetailViewModel::class.java)
    }

    private val _productDetail = MutableLiveData<ProductDetailWarpBean>()
    val productDetailLive :LiveData<ProductDetailWarpBean> = _productDetail

    private val _collectState = MutableLiveData<Boolean>()
    val collectStateLive :LiveData<Boolean> =_collectState

    private val _cancelCollectState = MutableLiveData<Boolean>()
    val cancelCollectStateLive : LiveData<Boolean> =_cancelCollectState

    private val _cartCount = MutableLiveData<Int>()
    val cartCountLive : LiveData<Int> =_cartCount


    /**
     * Waits 500 ms before asking for the count. A Failure result leaves cartCountLive at its
     * previous value, while a thrown error posts 0 and toasts the message.
     */
    fun queryShopCartProductCount()
    {
        launchGo(
            block = {
                delay(500)
                when(val productCount = repo.getCartCount()){
                    is Results.Success -> _cartCount.postValue(productCount.data)
                    is Results.Failure -> {

                    }
                }
            },
            error = {
                _cartCount.postValue(0)
                Toast.makeText(MyApplication.getInstance(),it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }


    fun addShopToCar(num : Int,skuId : Int)
    {
        // No request is made when skuId is -1 or num is 0; for example, addShopToCar(0, 12) does
        // nothing. No error lambda is passed here, so thrown errors go to launchGo's default
        // handling.
        if ((skuId != -1 && num != 0)) {
            launchGo(
                block = {
                    when(val result = repo.addToCart(num,skuId))
                    {
                        is Results.Success -> {
                            Toast.makeText(MyApplication.getInstance(),"加入购物车成功",Toast.LENGTH_SHORT).show()
                        }
                        is Results.Failure -> {
                            Toast.makeText(MyApplication.getInstance(),result.error.message,Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                isShowDialog = false
            )
        }
    }


    /**
     * 商品详情数据
     */
    fun fetchProductDetail(id : Int)
    {
        // An id of -1 returns before any request. A Failure result leaves productDetailLive
        // unchanged, so observers keep the last detail, and thrown errors are only logged.
        if(id == -1) return
        launchGo(
            block = {
                when(val productInfo = repo.getProductDetail(id))
                {
                    is Results.Success -> {
                        _productDetail.postValue(productInfo.data)
                    }
                    is Results.Failure -> {

                    }
                }
            },
            error = {
                Timber.d(it.error.message)
            },
            isShowDialog = false
        )
    }

    fun shopCollect(id : Int)
    {
        // Success posts true and Failure posts false. A thrown error also posts false and shows
        // its message in a toast.
        launchGo(
            block = {
                when(repo.shopCollect(id))
                {
                    is Results.Success -> _collectState.postValue(true)
                    is Results.Failure -> _collectState.postValue(false)
                }
            },
            error = {
                _collectState.postValue(false)
                Toast.makeText(MyApplication.getInstance(),it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }
    /**
     * Follows the same pattern as shopCollect, but writes to its own LiveData so that
     * collectStateLive observers are not triggered by cancellations.
     */
    fun cancelShopCollect(id : Int)
    {
        launchGo(
            block = {
                when(repo.cancelShopCollect(id))
                {
                    is Results.Success -> {
                        _cancelCollectState.postValue(true)
                    }
                    is Results.Failure -> _cancelCollectState.postValue(false)
                }
            },
            error = {
                _cancelCollectState.postValue(false)
                Toast.makeText(MyApplication.getInstance(),it.error.message, Toast.LENGTH_SHORT).show()
            },
            isShowDialog = false
        )
    }
}
