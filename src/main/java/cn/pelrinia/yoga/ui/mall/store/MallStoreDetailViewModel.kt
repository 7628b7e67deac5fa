/*
 * Backs a store detail screen. Each public method asks StoreRepository for one piece of store
 * data, or runs one follow or coupon action, inside launchGo. It then posts the outcome into a
 * private MutableLiveData, which the screen observes through its read-only LiveData twin. Fetch
 * methods post the returned bean on Results.Success, while the follow and coupon actions post true
 * or false flags. The methods share no state beyond these holders, so they can be called in any
 * order. An instance is obtained through obtain so it is kept in the owner's ViewModelStore.
 */
package cn.pelrinia.yoga.ui.mall.store

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCateListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreCouponListBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreInfoBean
import cn.pelrinia.yoga.ui.mall.store.bean.StoreProductListBean
import app.mall.store.StoreRepository

class MallStoreDetailViewModel(private val repo: StoreRepository) : BaseViewModel() {


    /**
     * Each private holder is written only inside this class via postValue, which may be called off
     * the main thread. Values posted close together may merge, so that only the last one reaches
     * observers.
     */
    private val cateList: MutableLiveData<StoreCateListBean> = MutableLiveData()
    val cateListLiveData: LiveData<StoreCateListBean> = cateList

    private val storeInfo: MutableLiveData<StoreInfoBean> = MutableLiveData()
    val storeInfoLiveData: LiveData<StoreInfoBean> = storeInfo

    private val productList: MutableLiveData<StoreProductListBean> = MutableLiveData()
    val productListLiveData: LiveData<StoreProductListBean> = productList

    private val addAttentionResult: MutableLiveData<Boolean> = MutableLiveData()
    val addAttentionResultLiveData: LiveData<Boolean> = addAttentionResult

    private val cancelAttentionResult: MutableLiveData<Boolean> = MutableLiveData()
    val cancelAttentionResultLiveData: LiveData<Boolean> = cancelAttentionResult

    private val receiveCouponResult: MutableLiveData<Boolean> = MutableLiveData()
    val receiveCouponResultLiveData: LiveData<Boolean> = receiveCouponResult

    private val couponList: MutableLiveData<StoreCouponListBean> = MutableLiveData()
    val couponListLiveData: LiveData<StoreCouponListBean> = couponList


    //取消店铺关注
    fun cancelStoreAttention(storeId: Int) {
        // A Results.Failure posts false. So does the second lambda, which also shows its error
        // message in a short Toast through the application context. This way a failed result and
        // an error both reach observers as false.
        launchGo({
            val results = repo.cancelStoreAttention(storeId)
            if (results is Results.Success) {
                cancelAttentionResult.postValue(true)
            } else if (results is Results.Failure) {
                cancelAttentionResult.postValue(false)
            }
        }, {
            cancelAttentionResult.postValue(false)
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
        }, isShowDialog = false)
    }


    fun fetchCouponList(storeId: Int) {
        // Only Success posts here, and a Failure result posts nothing. The error lambda posts an
        // empty StoreCouponListBean, which replaces any earlier list.
        launchGo({
            val results = repo.getStoreCoupons(storeId)
            if (results is Results.Success) {
                couponList.postValue(results.data)
            }
        }, {
            couponList.postValue(StoreCouponListBean())
        }, isShowDialog = false)
    }

    fun fetchStoreCategory(storeId: Int) {
        // No error lambda is passed here or in fetchStoreInfo, so on any failure cateListLiveData
        // keeps its previous value, or stays unset.
        launchGo({
            val results = repo.getStoreCategories(storeId)
            if (results is Results.Success) {
                cateList.postValue(results.data)
            }
        }, isShowDialog = false)
    }

    fun fetchStoreInfo(storeId: Int) {
        launchGo({
            val results = repo.getStoreInfo(storeId)
            if (results is Results.Success) {
                storeInfo.postValue(results.data)
            }
        }, isShowDialog = false)
    }


    fun receiveCoupon(couponId: Int) {
        // Unlike the other calls, this one passes isShowDialog = true. Success posts true and a
        // Failure result posts nothing. Only the error lambda posts false, after its Toast.
        launchGo({
            val results = repo.receiveCoupon(couponId)
            if (results is Results.Success) {
                receiveCouponResult.postValue(true)
            }
        }, {
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
            receiveCouponResult.postValue(false)
        }, isShowDialog = true)
    }


    /**
     * pageNo and pageSize go to the repository unchanged; for example, fetchCategoryProductList(5,
     * 3, 2) sends pageSize 10. Each result replaces the value in productListLiveData rather than
     * adding to it, and errors post an empty StoreProductListBean.
     */
    fun fetchCategoryProductList(storeId: Int, cateId: Int, pageNo: Int, pageSize: Int = 10) {
        launchGo({
            val results = repo.getStoreProducts(storeId, cateId, pageNo, pageSize)
            if (results is Results.Success) {
                productList.postValue(results.data)
            }
        }, {
            productList.postValue(StoreProductListBean())
        }, isShowDialog = false)
    }


    //添加店铺关注
    fun addStoreAttention(storeId: Int) {
        // Works like cancelStoreAttention: it posts false on Failure or in the error lambda, and
        // here the post comes before the Toast.
        launchGo({
            val results = repo.addStoreAttention(storeId)
            if (results is Results.Success) {
                addAttentionResult.postValue(true)
            } else if (results is Results.Failure) {
                addAttentionResult.postValue(false)
            }
        }, {
            addAttentionResult.postValue(false)
            Toast.makeText(
                MyApplication.getInstance(),
                it.error.message,
                Toast.LENGTH_SHORT
            ).show()
        }, isShowDialog = false)
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already stored for this owner if there is one.
         * The factory and repo passed on later calls are therefore used only when the instance is
         * first created.
         */
        fun obtain(
            activity: ViewModelStoreOwner, repo: StoreRepository
        ): MallStoreDetailViewModel {
            return ViewModelProvider(
                activity,
                MallStoreDetailViewModelFactory(repo)
            )[MallStoreDetailViewModel::class.java]
        }
    }


}
