/*
 * Shows the user's coupons in a paged list with pull-to-refresh, and tapping a coupon opens the
 * store detail page for its storeId. initData observes the view model's couponList and routes it
 * into showMineCouponList. Every fetch ends in that callback, whether it starts from onResume, a
 * pull or a load-more. pageNo and hasNextPage are shared by the fetch side and the callback.
 * pageNo is set before each request and read when the result arrives, to decide whether the page
 * replaces the list or is appended to it.
 */
package cn.pelrinia.yoga.ui.mine.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.mine.coupon.adapter.MineCouponListItemViewBinder
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponBean
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean
import cn.pelrinia.yoga.widget.DividerDecoration
import app.coupon.data.moduleTag
import app.util.StatusBarHelper
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalnebex.architecture.core.ext.observe as bind
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineCouponListActivity : BaseActivity<MineCouponListViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_mine_coupon_list

    /**
     * MineCouponListViewModel is resolved from this container, which adds the bindings of
     * moduleTag to those of the parent.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(moduleTag)
    }

    private val mViewModel: MineCouponListViewModel by instance()

    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * This is the 1-based page last requested: refresh sets it to 1, loadMore raises it, and an
     * empty later page lowers it again.
     */
    private var pageNo = 1
    /**
     * Holds all pages loaded so far. adapter.items points at this same list, and onItemClick
     * indexes into it.
     */
    private var mAllDatas = arrayListOf<MineCouponBean>()

    /**
     * Stays false until a non-empty response says otherwise, so a load-more before then fetches
     * nothing.
     */
    private var hasNextPage: Boolean = false

    companion object{
        fun start(context: Context?){
            context?.let {
                val intent = Intent(it,MineCouponListActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    override fun initData() {
        initRecycler()
        initRefreshListeners()
        bind(mViewModel.couponList, ::showMineCouponList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this,resources.getColor(R.color.page_bg_color),1)
        StatusBarHelper.setLightMode(this)
        findViewById<TextView>(R.id.tv_common_title).text = "优惠券"
        findViewById<View>(R.id.cl_mine_coupon_title).setBackgroundColor(resources.getColor(R.color.page_bg_color))
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Each time the screen resumes, page 1 is reloaded and replaces the whole list.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun createViewModel(): MineCouponListViewModel {
        return mViewModel
    }

    private fun onItemClick(view: View, position: Int) {
        // This rejects -1, the RecyclerView position for none, and any index beyond the loaded
        // items.
        if (position != -1 && position < mAllDatas.size) {
            val mineCourse = mAllDatas[position]
            MallStoreDetailActivity.start(this,mineCourse.storeId)
        }
    }

    private fun loadMore() {
        if (hasNextPage) {
            pageNo++
            mViewModel.fetchCouponList(pageNo)
        }else{
            findViewById<SmartRefreshLayout>(R.id.mine_coupon_refresh_layout).finishLoadMore()
        }
    }

    private fun refresh() {
        pageNo = 1
        mViewModel.fetchCouponList(pageNo)
    }

    private fun initRecycler() {
        adapter.register(MineCouponBean::class.java, MineCouponListItemViewBinder(::onItemClick))
        val recyclerView = findViewById<RecyclerView>(R.id.mine_coupon_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerDecoration(this, 0, 10f))
        recyclerView.adapter = adapter
    }

    private fun showMineCouponList(data: MineCouponListBean?) {
        if (data != null && !data.couponList.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_empty_container).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.mine_coupon_refresh_layout).visibility = View.VISIBLE
            // hasNext is text, and only exactly "1" means more pages. For example, page 1 returns
            // 10 coupons with "1", so the next load-more asks for page 2 and appends its items
            // after those 10.
            hasNextPage = data.hasNext == "1"
            // Page 1 replaces what was shown, and later pages append to it.
            if (pageNo == 1) {
                mAllDatas.clear()
            }
            mAllDatas.addAll(data.couponList)
            adapter.items = mAllDatas
            adapter.notifyDataSetChanged()
        } else {
            // An empty later page keeps the current list and views as they are and steps pageNo
            // back, so the next load-more asks for it again; only an empty page 1 shows the empty
            // state.
            if (pageNo == 1) {
                findViewById<ConstraintLayout>(R.id.cl_empty_container).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.mine_coupon_refresh_layout).visibility = View.GONE
                mAllDatas.clear()
            } else {
                pageNo--
            }

            adapter.items = mAllDatas
            adapter.notifyDataSetChanged()
        }
    }

    private fun initRefreshListeners() {
        findViewById<SmartRefreshLayout>(R.id.mine_coupon_refresh_layout).setOnRefreshListener {
            refresh()
            // The spinner closes 200 ms after the fetch starts, whether or not the data has
            // arrived by then.
            it.finishRefresh(200)
        }
        findViewById<SmartRefreshLayout>(R.id.mine_coupon_refresh_layout).setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }
}
