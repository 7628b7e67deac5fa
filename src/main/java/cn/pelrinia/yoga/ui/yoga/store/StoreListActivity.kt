/*
 * Shows a paged list of stores and lets the user re-sort it by two columns or pick one store. Each
 * request passes the repository's longitude and latitude plus sortField, sortOrder and pageIndex
 * to the view model. Results come back through the observed storeList to showStoreList. That
 * method replaces or extends mAllData, the list the adapter renders. Refresh and sort clicks reset
 * pageIndex to 1, load-more raises it, and item clicks either return the store to the caller or
 * open its detail page.
 */
package cn.pelrinia.yoga.ui.yoga.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import app.yoga.store.di.module
import cn.pelrinia.yoga.repository.UserInfoRepository
import cn.pelrinia.yoga.ui.yoga.store.adapter.StoreListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import cn.pelrinia.yoga.ui.yoga.store.detail.StoreDetailActivity
import app.util.createExtra
import cn.pelrinia.yoga.widget.DividerDecoration

import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.dalnebex.architecture.core.ext.observe
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class StoreListActivity : BaseActivity<StoreListViewModel>(), View.OnClickListener {
    companion object {
        /**
         * Selection mode needs a result, so it starts for result with request code 500. The
         * context must then be an Activity, or the cast throws. Browse mode starts with any
         * Context.
         */
        fun start(context: Context, isSelectStore: Boolean) {
            val intent = Intent(context, StoreListActivity::class.java).putExtra("isSelectStore", isSelectStore)
            if (isSelectStore) {
                (context as Activity).startActivityForResult(intent, 500)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Resolved from the kodein container declared below; createViewModel hands this same instance
     * to the base class.
     */
    private val mViewModel: StoreListViewModel by instance()
    /**
     * Read from the launching intent's isSelectStore extra, false when absent; decides what
     * onItemClick does.
     */
    private val isSelectStore: Boolean by createExtra("isSelectStore", false)

    override fun createViewModel(): StoreListViewModel = mViewModel

    private val userInfoRepository: UserInfoRepository by instance()

    /**
     * Child container over the parent one plus the imported module; the instance() delegates
     * resolve from it.
     */
    override val kodein: Kodein = Kodein {
        extend(parentKodein)
        import(module)
    }
    override fun getLayoutId(): Int
        = R.layout.activity_store_list

    override fun initData() {

        // Each storeList emission goes to showStoreList; the first request loads page 1 with the
        // default location sort.
        observe(viewModel.storeList, ::showStoreList)
        viewModel.getStoreList(
            userInfoRepository.getLongitude2(),
            userInfoRepository.getLatitude2(),
            sortField, sortOrder, pageIndex
        )
        // The default sortField 2 is the location column, so its label starts bold to match.
        findViewById<TextView>(R.id.tv_store_condition_location).typeface = Typeface.DEFAULT_BOLD  //加粗
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.cl_store_title_container).setBackgroundColor(resources.getColor(R.color.page_bg_color))
        findViewById<TextView>(R.id.tv_store_condition_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_store_condition_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_store_condition_location).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_store_condition_location).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_common_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_common_title).text = "门店"

        // Location is read once here and reused by every pull-to-refresh
        val longitude = userInfoRepository.getLongitude2()
        val latitude = userInfoRepository.getLatitude2()
        // Pull-to-refresh restarts at page 1 with the current sort, so showStoreList replaces the
        // list instead of appending. The spinner closes after 500 ms regardless of the request.
        findViewById<SmartRefreshLayout>(R.id.store_refresh_layout)
            .setOnRefreshListener {
                pageIndex = 1
                viewModel.getStoreList(
                    longitude,
                    latitude,
                    sortField, sortOrder, pageIndex
                )
                it.finishRefresh(500)
            }
        findViewById<SmartRefreshLayout>(R.id.store_refresh_layout)
            .setOnLoadMoreListener {
                // loadNextPage either requests the next page or ends loading at once; the footer
                // is also closed after 500 ms.
                loadNextPage()
                it.finishLoadMore(500)
            }

        mMultiTypeAdapter = MultiTypeAdapter()
        // StoreBean rows report clicks by adapter position to onItemClick.
        mMultiTypeAdapter.register(StoreBean::class.java, StoreListItemViewBinder(::onItemClick))
        findViewById<RecyclerView>(R.id.store_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.store_recycler_view).addItemDecoration(DividerDecoration(this, 0, 10f))
        findViewById<RecyclerView>(R.id.store_recycler_view).adapter = mMultiTypeAdapter
    }

    /**
     * Page last requested; 1 makes the next result replace mAllData, anything higher makes it
     * append.
     */
    private var pageIndex: Int = 1
    /**
     * Set from each result's hasNext; false until the first result arrives, so load-more sends
     * nothing before that.
     */
    private var hasNextPage: Boolean = false
    lateinit var mMultiTypeAdapter: MultiTypeAdapter
    /**
     * All loaded stores in display order; the adapter is given this same list, so adapter
     * positions index it directly.
     */
    var mAllData: ArrayList<StoreBean> = ArrayList()
    private fun loadNextPage() {
        // pageIndex is raised before the request so showStoreList appends the result; after page 1
        // with hasNext "1", page 2 is asked for. Location is read fresh here, unlike refresh.
        if (hasNextPage) {
            pageIndex++
            val longitude = userInfoRepository.getLongitude2()
            val latitude = userInfoRepository.getLatitude2()
            viewModel.getStoreList(
                longitude,
                latitude,
                sortField, sortOrder, pageIndex
            )
        } else {
            // No further page: stop the load-more footer without a request.
            findViewById<SmartRefreshLayout>(R.id.store_refresh_layout)
                .finishLoadMore()
        }
    }


    private fun onItemClick(position: Int) {
        val storeBean = mAllData[position]
        // Selection mode returns storeName and storeId to the starting activity and closes;
        // otherwise the detail page opens with storeId.
        if (isSelectStore) {
            val intent = Intent()
            intent.putExtra("storeName", storeBean.name)
            intent.putExtra("storeId", storeBean.id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            val intent = Intent(this, StoreDetailActivity::class.java)
            intent.putExtra("storeId", storeBean.id)
            startActivity(intent)
        }
    }

    private fun showStoreList(storeListWarpBean: StoreListWarpBean) {
        // Only the exact string "1" means more pages exist; any other value gives false.
        hasNextPage = storeListWarpBean.hasNext.equals("1")
        // Page 1 always starts from an empty list, so a refresh or re-sort that returns nothing
        // shows an empty list.
        if (pageIndex == 1) {
            mAllData.clear()
        }
        if (pageIndex == 1) {
            if (storeListWarpBean.dataList == null || storeListWarpBean.dataList!!.isEmpty()) {
                mAllData.clear()
                mMultiTypeAdapter.items = mAllData
                mMultiTypeAdapter.notifyDataSetChanged()
            } else {
                mAllData.addAll(storeListWarpBean.dataList!!)
                mMultiTypeAdapter.items = mAllData
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        } else {
            // Later pages only append; an empty or null page leaves the list unchanged. Example:
            // 10 stores on page 1 and 10 on page 2 give 20 rows, and position 15 is the sixth
            // store of page 2.
            if (storeListWarpBean.dataList != null && !storeListWarpBean.dataList!!.isEmpty()) {
                mAllData.addAll(storeListWarpBean.dataList!!)
                mMultiTypeAdapter.items = mAllData
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sort column: 2 is the location column (default), 1 the time column, as the click handlers
     * set them.
     */
    var sortField = 2
    /**
     * Direction value sent with sortField; the click handlers switch it between 1 and 2.
     */
    var sortOrder = 1

    /**
     * Tapping the active column flips sortOrder. Tapping the other column makes it active with a
     * fixed starting order, resets both arrows to point down and bolds only its label. Either way
     * the list reloads from page 1.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_common_back -> finish()
            R.id.tv_store_condition_location, R.id.iv_store_condition_location -> {
                if (sortField == 2) {
                    // For location, order 1 shows the down arrow and 2 the up arrow.
                    if (sortOrder == 1) {
                        sortOrder = 2
                        findViewById<ImageView>(R.id.iv_store_condition_location).setImageResource(R.mipmap.ic_grey_arrow_to_top)
                    } else {
                        sortOrder = 1
                        findViewById<ImageView>(R.id.iv_store_condition_location).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    }
                } else {
                    sortField = 2
                    sortOrder = 1
                    findViewById<ImageView>(R.id.iv_store_condition_time).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    findViewById<ImageView>(R.id.iv_store_condition_location).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    findViewById<TextView>(R.id.tv_store_condition_location).typeface = Typeface.DEFAULT_BOLD  //加粗
                    findViewById<TextView>(R.id.tv_store_condition_time).typeface = Typeface.DEFAULT  //不加粗
                }
                pageIndex = 1
                viewModel.getStoreList(
                    userInfoRepository.getLongitude2(),
                    userInfoRepository.getLatitude2(),
                    sortField, sortOrder, pageIndex
                )
            }
            R.id.tv_store_condition_time, R.id.iv_store_condition_time -> {
                if (sortField == 1) {
                    // For time the mapping is reversed: order 2 shows the down arrow and 1 the up
                    // arrow.
                    if (sortOrder == 1) {
                        sortOrder = 2
                        findViewById<ImageView>(R.id.iv_store_condition_time).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    } else {
                        sortOrder = 1
                        findViewById<ImageView>(R.id.iv_store_condition_time).setImageResource(R.mipmap.ic_grey_arrow_to_top)
                    }
                } else {
                    // Switching to time starts at order 2, matching the down arrow set below.
                    sortField = 1
                    sortOrder = 2
                    findViewById<ImageView>(R.id.iv_store_condition_time).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    findViewById<ImageView>(R.id.iv_store_condition_location).setImageResource(R.mipmap.ic_grey_arrow_to_bottom)
                    findViewById<TextView>(R.id.tv_store_condition_time).typeface = Typeface.DEFAULT_BOLD  //加粗
                    findViewById<TextView>(R.id.tv_store_condition_location).typeface = Typeface.DEFAULT  //不加粗
                }
                pageIndex = 1
                viewModel.getStoreList(
                    userInfoRepository.getLongitude2(),
                    userInfoRepository.getLatitude2(),
                    sortField, sortOrder, pageIndex
                )
            }
            else -> {
            }
        }
    }
}
