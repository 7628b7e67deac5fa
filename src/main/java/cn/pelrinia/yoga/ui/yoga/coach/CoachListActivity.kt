/*
 * Shows a two-column grid of coaches that the user can filter by store and by level, with
 * pull-to-refresh and paged load-more. initData subscribes to three view-model streams and then
 * requests the store list, the level list and the first coach page. The store and level responses
 * only fill the name lists shown later in the filter popups, and every coach response goes through
 * showCoachList. pageIndex, loadingMore and hasNextPage are shared between the load-more request
 * and showCoachList, so a page number is committed only when its data arrives. Choosing a store or
 * level sets storeId or levelId and reloads from page one.
 */
package cn.pelrinia.yoga.ui.yoga.coach

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager

import app.coach.data.getModule
import app.util.DeviceUtils

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.yoga.coach.adapter.CoachListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachLevelListBean
import cn.pelrinia.yoga.ui.yoga.coach.bean.CoachListBean
import cn.pelrinia.yoga.ui.yoga.coach.detail.CoachDetailActivity
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreBean
import cn.pelrinia.yoga.ui.yoga.store.bean.StoreListWarpBean
import cn.pelrinia.yoga.widget.GridDividerItemDecoration

import com.drakeet.multitype.MultiTypeAdapter

import com.dalnebex.architecture.core.ext.LifecycleBinder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_coach_list.*

import org.kodein.di.Kodein

import org.kodein.di.TT
import org.kodein.di.Instance
import org.kodein.di.TypeReference
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.qmuiteam.qmui.widget.popup.QMUIPopup

class CoachListActivity : BaseActivity<CoachListViewModel>(), View.OnClickListener {

    /**
     * The getter builds a new container on every read, extending the parent container and
     * importing the coach data module.
     */
    override val kodein: Kodein
        get() = Kodein {
            extend(parentKodein)
            import(getModule())
        }
    /**
     * Returns the view model resolved through the container, using the type token declared below.
     */
    override fun createViewModel(): CoachListViewModel = mViewModel
    private val mViewModel: CoachListViewModel by Instance(TT(ViewModelTypeToken()), null)

    override fun getLayoutId(): Int = R.layout.activity_coach_list

    lateinit var mMultiTypeAdapter: MultiTypeAdapter

    /**
     * Page number of the last coach data shown; 1 means the list holds only the first page.
     */
    private var pageIndex: Int = 1
    /**
     * Set from the hasNext field of each coach response; loadMore reads it.
     */
    private var hasNextPage: Boolean = false
    /**
     * Marks an outstanding next-page request, so that showCoachList advances pageIndex when that
     * response arrives.
     */
    private var loadingMore: Boolean = false

    /**
     * Stays null until the store response arrives, and a popup row position indexes both this list
     * and storeNames.
     */
    private var storeList: List<StoreBean>? = null
    private var storeNames: List<String>? = null

    /**
     * Level entries, with their names in levelNames in the same order; both stay null until the
     * level response arrives.
     */
    private var levelList: List<CoachLevelBean>? = null
    private var levelNames: List<String>? = null

    private var coachItems: ArrayList<CoachBean> = arrayListOf()

    /**
     * Filter values sent with every coach request; they stay 0 and empty until the user picks a
     * level or store.
     */
    private var levelId: Int = 0
    private var storeId: String = ""

    class ViewModelTypeToken : TypeReference<CoachListViewModel>()

    override fun initData() {
        /**
         * Routes each response type to its handler: coach pages, level list and store list.
         */
        LifecycleBinder.observe(this, viewModel.coachList, ::showCoachList)
        LifecycleBinder.observe(this, viewModel.coachLevelList, ::showCoachLevelList)
        LifecycleBinder.observe(this, viewModel.storeList, ::showRecentStoreList)

        viewModel.fetchRecentStoreList()
        viewModel.fetchCoachLevelList()
        reloadFirstPage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this, resources.getColor(R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        tv_common_title.text = "教练"
        setupViews()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The label and the icon of each filter do the same thing, and a tap before the names
            // have loaded does nothing.
            R.id.tv_coach_condition_store, R.id.iv_coach_condition_store -> {
                storeNames?.let {
                    showStorePopup(it)
                }
            }
            R.id.tv_coach_condition_level, R.id.iv_coach_condition_level -> {
                levelNames?.let {
                    showLevelPopup(it)
                }
            }
            R.id.iv_common_back -> finish()
        }
    }

    private fun setupViews() {
        // A refresh restarts at page one and clears loadingMore so that the response replaces the
        // list; the indicator closes after 500 ms, whether or not the data has arrived.
        coach_refresh_layout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            pageIndex = 1
            loadingMore = false
            viewModel.fetchCoachList(levelId, storeId, pageIndex)
            refreshLayout.finishRefresh(500)
        })
        coach_refresh_layout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            loadMore()
        })

        mMultiTypeAdapter = MultiTypeAdapter()
        // The binder gets itemClick as its callback, with the clicked view and the adapter
        // position.
        mMultiTypeAdapter.register(CoachBean::class.java, CoachListItemViewBinder(::itemClick))
        coach_recycler_view.layoutManager = GridLayoutManager(this, 2)
        // Converts the 15 dp spacing between grid cells to pixels.
        coach_recycler_view.addItemDecoration(GridDividerItemDecoration(DeviceUtils.dpToPx(applicationContext, 15f), 0))
        coach_recycler_view.adapter = mMultiTypeAdapter

        tv_coach_condition_store.setOnClickListener(this)
        iv_coach_condition_store.setOnClickListener(this)

        tv_coach_condition_level.setOnClickListener(this)
        iv_coach_condition_level.setOnClickListener(this)

        iv_common_back.setOnClickListener(this)
    }

    private fun loadMore() {
        // The next page is requested only when the last response reported another page, and
        // pageIndex advances once that page arrives. Any hasNext value other than "1", including
        // null, stops paging here.
        if (hasNextPage) {
            loadingMore = true
            viewModel.fetchCoachList(levelId, storeId, pageIndex + 1)
            // Like refresh, the footer closes after a fixed 500 ms delay, not when the page
            // arrives.
            coach_refresh_layout.finishLoadMore(500)
        } else {
            coach_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Does the same reset as pull-to-refresh but shows no refresh indicator; it runs on first load
     * and after a filter is picked.
     */
    private fun reloadFirstPage() {
        pageIndex = 1
        loadingMore = false
        viewModel.fetchCoachList(levelId, storeId, pageIndex)
    }

    private fun showStorePopup(names: List<String>) {
        // Declared as a nullable var before the listener, so that the listener can capture it and
        // dismiss the popup once it has been assigned below.
        var popup: QMUIPopup? = null
        val adapter: ArrayAdapter<String> = ArrayAdapter(
            this@CoachListActivity,
            R.layout.simple_list_item, names
        )

        val itemClickListener: AdapterView.OnItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                // close the popup before applying the selected store
                popup?.dismiss()
                // The position matches storeList because storeNames was mapped from storeList in
                // the same order.
                val crtStore = storeList?.get(position)
                // The store id is turned into text with a string template before it is used as the
                // request filter.
                storeId = "${crtStore?.id}"
                tv_coach_condition_store.text = "${crtStore?.name}"
                reloadFirstPage()
            }

        // A list popup the full width of the screen and 300 dp tall, anchored to the store label
        // with an arrow.
        popup = QMUIPopups
            .listPopup(
                this,
                QMUIDisplayHelper.getScreenWidth(applicationContext),
                QMUIDisplayHelper.dp2px(applicationContext, 300),
                adapter,
                itemClickListener
            )
            .bgColor(resources.getColor(R.color.page_bg_color))
            .edgeProtection(QMUIDisplayHelper.dp2px(applicationContext, 5))
            .arrow(true)
            .arrowSize(30, 20)
            .dimAmount(.1f)
            .animStyle(3)
            .preferredDirection(0)
            .shadowElevation(QMUIDisplayHelper.dp2px(applicationContext, 5), .1f)
            .shadow(true)
            .onDismiss(StorePopupDismissListener)
            .show(tv_coach_condition_store)

    }

    private fun showLevelPopup(names: List<String>) {
        var popup: QMUIPopup? = null
        val adapter: ArrayAdapter<String> = ArrayAdapter(
            this@CoachListActivity,
            R.layout.simple_list_item, names
        )

        val itemClickListener: AdapterView.OnItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                // close the popup before applying the selected level
                popup?.dismiss()
                val crtLevel = levelList?.get(position)
                // The level number is used as the filter, falling back to 0 when there is no entry
                // at that position.
                levelId = crtLevel?.level ?: 0
                tv_coach_condition_level.text = "${crtLevel?.levelName}"
                reloadFirstPage()
            }

        // Built in the same way as the store popup, but anchored to the level label.
        popup = QMUIPopups
            .listPopup(
                this,
                QMUIDisplayHelper.getScreenWidth(applicationContext),
                QMUIDisplayHelper.dp2px(applicationContext, 300),
                adapter,
                itemClickListener
            )
            .bgColor(resources.getColor(R.color.page_bg_color))
            .edgeProtection(QMUIDisplayHelper.dp2px(applicationContext, 5))
            .arrow(true)
            .arrowSize(30, 20)
            .dimAmount(.1f)
            .animStyle(3)
            .preferredDirection(0)
            .shadowElevation(QMUIDisplayHelper.dp2px(applicationContext, 5), .1f)
            .shadow(true)
            .onDismiss(LevelPopupDismissListener)
            .show(tv_coach_condition_level)
    }

    object LevelPopupDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {

        }
    }

    object StorePopupDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
        }
    }

    private fun showCoachList(coachListBean: CoachListBean) {
        // Example: if page 2 is shown and load-more requests page 3, its response moves pageIndex
        // to 3 before the items are appended.
        if (loadingMore) {
            pageIndex++
            loadingMore = false
        }
        // "1" means the server has more pages
        hasNextPage = coachListBean.hasNext == "1"
        if (pageIndex == 1) {
            // On a first page, the old items are dropped, so a new filter or a refresh replaces
            // the grid instead of adding to it.
            coachItems.clear()
        }
        val coachList = coachListBean.teacherList
        if (pageIndex == 1) {
            if (coachList != null && coachList.isNotEmpty()) {
                coachItems.addAll(coachList)
                mMultiTypeAdapter.items = coachItems
                mMultiTypeAdapter.notifyDataSetChanged()
            } else {
                // An empty or missing first page leaves the grid empty.
                coachItems.clear()
                mMultiTypeAdapter.items = coachItems
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        } else {
            if (coachList != null && coachList.isNotEmpty()) {
                // Appends in place and notifies only the new range. For example, 10 shown plus 10
                // new gives an insert at 10 with count 10. An empty later page changes nothing.
                val start = coachItems.size
                coachItems.addAll(coachList)
                mMultiTypeAdapter.notifyItemRangeInserted(start, coachList.size)
            }
        }
    }

    private fun itemClick(view: View, index: Int) {
        val items = mMultiTypeAdapter.items

        // Guards against a position of -1 and against a position past the end of the list before
        // indexing.
        if (index != -1 && items.size > index) {
            val item = items[index]

            if (item is CoachBean) {
                // Only coach rows open the detail screen, passing that coach's teacherId.
                CoachDetailActivity.launch(this, item.teacherId)
            }
        }
    }

    private fun showCoachLevelList(levelList: CoachLevelListBean) {
        this@CoachListActivity.levelList = levelList.list
        // The names are mapped in list order so that a popup row position also indexes levelList.
        this@CoachListActivity.levelNames = this@CoachListActivity.levelList?.map { it.levelName }
    }

    private fun showRecentStoreList(storeList: StoreListWarpBean) {
        this@CoachListActivity.storeList = storeList.dataList
        // Each store name is turned into text with a string template for the popup rows, in the
        // same order as storeList.
        this@CoachListActivity.storeNames = this@CoachListActivity.storeList?.map { "${it.name}" }
    }
}
