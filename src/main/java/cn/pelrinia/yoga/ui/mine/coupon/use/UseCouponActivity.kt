/*
 * Shows the coupons usable for one store and set of SKUs, lets the user mark one, and returns its
 * store and coupon ids to the calling activity. Launcher.start opens the screen for a result with
 * those ids as extras. Each resume or pull-to-refresh asks UseCouponViewModel to fetch, and
 * showCouponList redraws the screen from the observed couponList. The coupons list is shared by
 * the adapter and the selection logic, and lastSelectPosition indexes into it.
 */
package cn.pelrinia.yoga.ui.mine.coupon.use

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.use.data.moduleTag
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.coupon.use.adapter.UseCouponListItemViewBinder
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponBean
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class UseCouponActivity : BaseActivity<UseCouponViewModel>() {
    /**
     * Resolved lazily from the kodein container below; createViewModel hands this same instance to
     * the base class.
     */
    private val mViewModel: UseCouponViewModel by instance()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Given to the adapter as its items, so the isSelect flags flipped here show up after
     * notifyItemChanged.
     */
    private val coupons = ArrayList<UseCouponBean>()
    /**
     * The keys match the extras Launcher.start puts; -1 and an empty array are the fallbacks given
     * here.
     */
    private val storeIdArg by createExtra("storeId", -1)
    private val skuIdsArg by createExtra("skuIds", IntArray(0))
    companion object Launcher {
        fun start(context: Context?, storeId: Int, skuIds: IntArray) {
            context?.apply {
                val intent = Intent(this, UseCouponActivity::class.java).apply {
                    putExtra("storeId", storeId)
                    putExtra("skuIds", skuIds)
                }
                (this as Activity).startActivityForResult(intent, 400)
            }
        }
    }

    /**
     * Index into coupons of the marked coupon, or -1 when none is marked.
     */
    private var lastSelectPosition = -1

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(moduleTag)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.page_bg_color), 1)
        StatusBarHelper.setLightStatusBar(this)
        findViewById<TextView>(R.id.tv_common_title).text = "可用优惠券"
        findViewById<View>(R.id.cl_use_coupon_title).setBackgroundColor(resources.getColor(R.color.page_bg_color))
        findViewById<ImageView>(R.id.iv_common_back)
            .setOnClickListener {
                finish()
            }
        findViewById<Button>(R.id.bt_select_coupon)
            .setOnClickListener {
                finishWithResult()
            }
    }

     override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a reload after returning to this screen drops any mark.
        refreshList()
    }

    private fun refreshList() {
        mViewModel.fetchUseCouponList(storeIdArg, skuIdsArg)
    }

    override fun initData() {
        setupRecyclerView()
        setupRefresh()
        // Each value the view model posts replaces the whole list through showCouponList.
        LifecycleBinder.observe(this, mViewModel.couponList, ::showCouponList)
    }

    private fun setupRecyclerView() {
        adapter.register(UseCouponBean::class.java, UseCouponListItemViewBinder(::onItemClick))
        findViewById<RecyclerView>(R.id.use_coupon_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@UseCouponActivity)
            addItemDecoration(DividerDecoration(this@UseCouponActivity, 0, 10f))
            adapter = this@UseCouponActivity.adapter
        }
    }

    private fun setupRefresh() {
        findViewById<SmartRefreshLayout>(R.id.use_coupon_refresh_layout).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    refreshList()
                    // Closes the refresh indicator after 200 ms, whether or not the fetch has
                    // finished.
                    it.finishRefresh(200)
                }
            })
            // refreshList takes no page argument, so only pull-to-refresh is offered.
            setEnableLoadMore(false)
        }
    }

    // Moves the selection mark to the clicked coupon.
    private fun onItemClick(view: View, position: Int) {
        // Ignores the -1 position and any index outside the current list.
        if (position == -1 || position >= coupons.size) return
        // Example: with 2 marked and a click on 5, item 2 is cleared, item 5 is set, both rows
        // redraw and lastSelectPosition becomes 5.
        if (lastSelectPosition != position) {
            if (position != -1 && position < coupons.size) {
                if (lastSelectPosition != -1) {
                    coupons[lastSelectPosition].isSelect = false
                    adapter.notifyItemChanged(lastSelectPosition)
                }
                coupons[position].isSelect = true
                adapter.notifyItemChanged(position)
            }
        } else {
            // Clicking the marked coupon again keeps it marked rather than toggling it off.
            coupons[position].isSelect = true
            adapter.notifyItemChanged(position)
        }
        lastSelectPosition = position
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_coupon
    }

    // Hands the selected coupon, if any, back to the caller.
    private fun finishWithResult() {
        // When nothing is marked, no result is set, so the caller gets RESULT_CANCELED with no
        // data.
        if (lastSelectPosition != -1) {
            val bean = coupons[lastSelectPosition]
            val data = Intent().apply {
                putExtra("storeId", bean.storeId)
                putExtra("couponId", bean.memberCouponId)
            }
            setResult(RESULT_OK, data)
        }
        finish()
    }

    override fun createViewModel(): UseCouponViewModel {
        return mViewModel
    }

    private fun showCouponList(bean: UseCouponListBean?) {
        // Reset first because the list is replaced below and old indices would no longer match its
        // items.
        lastSelectPosition = -1
        // A null value or a null or empty couponList shows the empty container and hides the
        // refresh layout, so pull-to-refresh is out of reach until a reload on resume brings
        // coupons back.
        if (bean == null || bean.couponList.isNullOrEmpty()) {
            findViewById<ViewGroup>(R.id.cl_empty_container).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.use_coupon_refresh_layout).visibility = View.GONE
            coupons.clear()
            adapter.items = coupons
            adapter.notifyDataSetChanged()
            return
        }
        findViewById<ViewGroup>(R.id.cl_empty_container).visibility = View.GONE
        findViewById<ViewGroup>(R.id.use_coupon_refresh_layout).visibility = View.VISIBLE
        coupons.clear()
        coupons.addAll(bean.couponList)
        adapter.items = coupons
        adapter.notifyDataSetChanged()
    }


}
