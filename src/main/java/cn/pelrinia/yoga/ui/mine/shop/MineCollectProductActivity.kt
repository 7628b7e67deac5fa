/*
 * Shows the user's collected products as a paged two-column grid with pull-to-refresh and
 * load-more. Both gestures ask the view model for a page number. Results come back through the
 * observed collectShop LiveData into showCollectProduct, which replaces or extends dataList and
 * switches between the list and the empty container. requestedPage holds the page being asked for
 * and becomes pageNo only once a response arrives.
 */
package cn.pelrinia.yoga.ui.mine.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.collect.shop.MineCollectProductModule
import app.util.DeviceUtils
import app.util.setViewVisible

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mine.shop.bean.MineCollectShopBean
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration

import com.drakeet.multitype.MultiTypeAdapter

import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_mine_collect_product.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineCollectProductActivity : BaseActivity<MineCollectProductViewModel>(),View.OnClickListener {

    companion object {
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, MineCollectProductActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The activity's container extends the parent one and adds the collect-product module, which
     * is where mViewModel is resolved from.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(MineCollectProductModule.module)
    }

    private val adapter = MultiTypeAdapter()
    /**
     * pageNo is the last page shown, requestedPage the one most recently asked for. For example,
     * after page 2 has shown, load-more sets requestedPage to 3 while pageNo stays 2 until the
     * reply.
     */
    private var pageNo = 1
    private val dataList = mutableListOf<ShopRecProductBean>()
    /**
     * Stays false until a response reports "1", so a load-more before any response ends with no
     * more data.
     */
    private var hasNext = false
    private var requestedPage = 1

    private val mViewModel: MineCollectProductViewModel by instance()

    /**
     * Resetting both counters to 1 makes the next response replace dataList instead of appending
     * to it.
     */
    private fun refresh() {
        pageNo = 1
        requestedPage = 1
        mViewModel.fetchMineCollectShop(pageNo)
    }

    // Loads the next page, or marks the list as complete when there is none.
    private fun loadMore() {
        if (hasNext) {
            requestedPage = pageNo + 1
            mViewModel.fetchMineCollectShop(requestedPage)
        } else {
            collect_product_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initData() {
        // The observer is registered before refresh() so the page-1 result reaches
        // showCollectProduct.
        LifecycleBinder.observe(this, mViewModel.collectShop, ::showCollectProduct)
        refresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this,resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        tv_common_title.text="我收藏的商品"
        iv_common_back.setOnClickListener(this)
        adapter.register<ShopRecProductBean>(ShopRecListItemViewBinder{ v, pos ->
            if(pos!=-1 && dataList.size>pos){
                val bean = dataList[pos]
                ProductDetailActivity.start(this,bean.productId,false,"")
            }
        })
        val layoutManager = GridLayoutManager(this, 2)
        collect_product_recycler_view.layoutManager = layoutManager
        collect_product_recycler_view.addItemDecoration(GridDividerItemDecoration(DeviceUtils.dpToPx(applicationContext,15f),0))
        collect_product_recycler_view.adapter = adapter
        collect_product_refresh_layout.setOnRefreshListener {
            refresh()
            // The spinner is closed after 200 ms whether or not the request has returned.
            it.finishRefresh(200)
        }
        collect_product_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }

    private fun showCollectProduct(data: MineCollectShopBean) {
        // Committing here means the page counter only advances once data for that page has
        // arrived.
        pageNo = requestedPage
        // Only the exact string "1" allows further pages, and any other value stops load-more.
        hasNext = data.hasNext == "1"
        val productList = data.productList
        // An empty later page leaves the list and views untouched. An empty first page clears
        // dataList and shows the empty container instead of the list.
        if(productList.isNullOrEmpty()){
            if(pageNo==1){
                dataList.clear()
                cl_empty_container.setViewVisible(true)
                collect_product_refresh_layout.setViewVisible(false)
            }
        }else{
            cl_empty_container.setViewVisible(false)
            collect_product_refresh_layout.setViewVisible(true)
            // Page 1 replaces the list and later pages append to it, so 10 shown items plus a page
            // of 10 gives 20.
            if(pageNo==1){
                dataList.clear()
            }
            dataList.addAll(productList)
            adapter.items = dataList
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the back icon uses this listener, so any click here closes the screen.
     */
    override fun onClick(v: View?) {
        finish()
    }

    override fun createViewModel(): MineCollectProductViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_collect_product
    }

}
