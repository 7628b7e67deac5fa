/*
 * Fetches one page of collected products from the repository through launchGo without a dialog. It
 * publishes the result on collectShop, which the activity observes. postValue lets the value be
 * delivered from a background thread.
 */
package cn.pelrinia.yoga.ui.mine.shop

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import app.collect.shop.CollectShopRepository
import app.collect.shop.loadCollectShops

import cn.pelrinia.yoga.base.BaseViewModel
import cn.pelrinia.yoga.base.Results
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean

class MineCollectProductViewModel constructor(private val repo: CollectShopRepository)  : BaseViewModel() {

    private val _collectShop = MutableLiveData<MineCollectShopBean>()
    val collectShop: LiveData<MineCollectShopBean> = _collectShop

    /**
     * pageSize defaults to 10, and the activity passes only the page number.
     */
    fun fetchMineCollectShop(pageNo:Int,pageSize:Int=10) {
        launchGo({
            when (val result = repo.loadCollectShops(pageNo, pageSize)) {
                is Results.Success -> _collectShop.postValue(result.data)
                is Results.Failure -> {
                }
            }
        }, {
            // When this second block runs, an empty bean is posted, so on page 1 the activity
            // shows its empty state.
            _collectShop.postValue(MineCollectShopBean())
        }, isShowDialog = false)
    }

    companion object {
        /**
         * Returns the view model scoped to the activity, built through the factory so the
         * repository can be passed in.
         */
        fun getOrCreate(activity: AppCompatActivity, repo: CollectShopRepository): MineCollectProductViewModel = ViewModelProvider(activity, MineCollectProductViewModelFactory(repo))[MineCollectProductViewModel::class.java]
    }
}
