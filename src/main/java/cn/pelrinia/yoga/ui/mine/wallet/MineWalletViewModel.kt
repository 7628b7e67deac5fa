/*
 * Loads a user's wallet from a WalletRepository and publishes it through LiveData: a summary,
 * three paged lists (courses, products, group buys) and a withdraw check flag. Each fetch hands a
 * block and an error lambda to launchGo from BaseViewModel with isShowDialog false, and both write
 * only by postValue into the private MutableLiveData behind each read-only property. The list
 * fetches post an empty bean on a non-Success result or an error, so their observers always get a
 * value. The summary and withdraw fetches post nothing on a non-Success result. Callers get an
 * instance from obtain, which scopes it to a Fragment.
 */
package cn.pelrinia.yoga.ui.mine.wallet

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.mine.wallet.di.WalletRepository
import app.mine.wallet.di.loadWallet
import app.mine.wallet.di.loadWalletCourses
import app.mine.wallet.di.loadWalletGroupBuys
import app.mine.wallet.di.loadWalletProducts
import app.mine.wallet.di.refreshWallet
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletCourseListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletGroupBuyListBean
import cn.pelrinia.yoga.ui.mine.wallet.bean.MineWalletProductListBean

class MineWalletViewModel(private val mineWalletService: WalletRepository) : BaseViewModel() {

    private val walletData = MutableLiveData<MineWalletBean>()
    val wallet: LiveData<MineWalletBean> = walletData

    private val walletCourse = MutableLiveData<MineWalletCourseListBean>()
    val courseList: LiveData<MineWalletCourseListBean> = walletCourse

    private val walletProduct = MutableLiveData<MineWalletProductListBean>()
    val productList: LiveData<MineWalletProductListBean> = walletProduct

    private val walletGroupBuy = MutableLiveData<MineWalletGroupBuyListBean>()
    val groupBuyList: LiveData<MineWalletGroupBuyListBean> = walletGroupBuy

    private val walletRefresh = MutableLiveData<Boolean>()
    val withdraw: LiveData<Boolean> = walletRefresh

    fun fetchMineWallet() = launchGo(
        block = {
            val results = mineWalletService.loadWallet()
            if(results is Results.Success) {
                // Only Results.Success reaches the summary: any other result leaves wallet at its
                // previous value, while the error lambda posts an empty MineWalletBean.
                walletData.postValue(results.data)
            }
        },
        error = {
            walletData.postValue(MineWalletBean())
        },
        isShowDialog = false
    )

    /**
     * Each call replaces courseList's value with that single page rather than appending to it, so
     * pageNo 2 delivers only page 2's items.
     */
    fun fetchMineWalletCourse(pageNo: Int, pageSize: Int = 10) = launchGo(
        block = {
            val results = mineWalletService.loadWalletCourses(pageNo, pageSize)
            if(results is Results.Success) {
               walletCourse.postValue(results.data)
            } else {
                walletCourse.postValue(MineWalletCourseListBean())
            }
        },
        error = {
            walletCourse.postValue(MineWalletCourseListBean())
        },
        isShowDialog = false
    )

    fun fetchMineWalletProduct(pageNo: Int, pageSize: Int = 10) = launchGo(
        block = {
            val response = mineWalletService.loadWalletProducts(pageNo, pageSize)
            if(response is Results.Success) {
                walletProduct.postValue(response.data)
            } else {
                walletProduct.postValue(MineWalletProductListBean())
            }
        },
        error = {
            walletProduct.postValue(MineWalletProductListBean())
        },
        isShowDialog = false
    )

    fun checkWalletWithdraw() = launchGo(
        block = {
            val response = mineWalletService.refreshWallet()
            if (response is Results.Success) {
                // A non-Success result posts nothing here. Only the error lambda posts false,
                // after showing the error's message as a short Toast on the application instance.
                walletRefresh.postValue(true)
            }
        },
        error = {
            Toast.makeText(MyApplication.instance, it.error.message, Toast.LENGTH_SHORT).show()
            walletRefresh.postValue(false)
        },
        isShowDialog = false
    )


    fun fetchMineWalletGroupBuy(pageNo: Int, pageSize: Int = 10) = launchGo(
        block = {
            val response = mineWalletService.loadWalletGroupBuys(pageNo, pageSize)
            if(response is Results.Success) {
                walletGroupBuy.postValue(response.data)
            } else {
                // This uses the same fallback as the course and product lists: a non-Success
                // result and an error both post an empty MineWalletGroupBuyListBean.
                walletGroupBuy.postValue(MineWalletGroupBuyListBean())
            }
        },
        error = {
            walletGroupBuy.postValue(MineWalletGroupBuyListBean())
        },
        isShowDialog = false
    )



    companion object {
        // ViewModelProvider keys the instance to the given Fragment, so repeat calls from the same
        // fragment return the existing model. The factory, with its repository, is used only when
        // no model exists yet.
        fun obtain(activity: Fragment, mineWalletService: WalletRepository) : MineWalletViewModel
                = ViewModelProvider(activity, MineWalletViewModelFactory(mineWalletService)).get(MineWalletViewModel::class.java)
    }

}
