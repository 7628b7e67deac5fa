/*
 * Shows one tab of the user's group-buy list, with pull-to-refresh and load-more paging. The
 * "title" argument selects a query type. Refresh and load-more both ask the view model for a page
 * whose number is kept here, and each LiveData result comes back through handleListResult. That
 * method resets or extends mAllList, updates the adapter and toggles the empty view. pageNo,
 * hasNextPage and mLastListBean are shared by the request and result paths, so each result is read
 * against the pageNo set by the call that caused it.
 */
package cn.pelrinia.yoga.ui.groupbuy.list

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.createExtra
import app.util.setViewVisible
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.groupbuy.detail.GroupBuyDetailActivity
import cn.pelrinia.yoga.ui.groupbuy.list.adapter.GroupBuyListItemViewBinder
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyBean
import cn.pelrinia.yoga.ui.groupbuy.list.bean.MineGroupBuyListBean
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class MineGroupBuyListFragment : BaseFragment<MineGroupBuyViewModel>() {
    /**
     * Extends the parent container, so the instance() lookup for mViewModel is resolved from the
     * parent's bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Read from the "title" argument; when it is missing it stays "", which getQueryType maps to
     * -1.
     */
    private val mTitle: String by createExtra("title", "")

    lateinit var mMultiTypeAdapter: MultiTypeAdapter
    private var hasNextPage = false
    private val mAllList = mutableListOf<MineGroupBuyBean>()
    private var pageNo = 1
    /**
     * Holds the last delivered bean so that handleListResult can spot the same object being
     * delivered again.
     */
    private var mLastListBean: MineGroupBuyListBean? = null

    private val mViewModel: MineGroupBuyViewModel by instance()

    private fun setupAdapter() {
        mMultiTypeAdapter = MultiTypeAdapter().also {
            it.register(MineGroupBuyBean::class.java, GroupBuyListItemViewBinder(::onItemClick))
        }

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.group_buy_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.group_buy_recycler_view).addItemDecoration(DividerDecoration(
            context,
            0,
            10f))
        requireView().findViewById<RecyclerView>(R.id.group_buy_recycler_view).adapter = mMultiTypeAdapter
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.group_buy_refresh_layout)
            .apply {
                // 刷新
                setOnRefreshListener {
                    refreshList()
                    // The indicator closes after a fixed 200 ms delay that starts when the request
                    // is sent, not when its result arrives.
                    it.finishRefresh(200)
                }
                // 加载更多
                setOnLoadMoreListener {
                    loadNextPage()
                    it.finishLoadMore(200)
                }
            }
    }

    private fun refreshList() {
        // mAllList is kept until the new first page arrives; handleListResult clears it then.
        pageNo = 1
        val type = getQueryType()
        mViewModel.fetchMineGroupBuyList(type, pageNo)
    }

    private fun loadNextPage() {
        // With no further page, no request is sent and pageNo stays unchanged, though the
        // load-more indicator still closes.
        if (!hasNextPage) return
        pageNo++
        val type = getQueryType()
        mViewModel.fetchMineGroupBuyList(type, pageNo)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupRefreshLayout()
        setupAdapter()

        // Registered after setupAdapter, so handleListResult never reaches the lateinit adapter
        // before it is set.
        mViewModel.listData.observe(viewLifecycleOwner, Observer(::handleListResult))
    }

    override fun lazyLoadData() {
        refreshList()
    }

    // Maps the tab title to the query type sent to the server
    private fun getQueryType(): Int {
        // "进行中" sends 1, "已完成" sends 2 and "我参加的" sends 3; any other title sends -1.
        return when (mTitle) {
            "进行中" -> 1
            "已完成" -> 2
            "我参加的" -> 3
            else -> -1
        }
    }

    override fun createViewModel(): MineGroupBuyViewModel {
        // Returns the injected instance, so BaseFragment and this fragment work on the same view
        // model.
        return mViewModel
    }

    private fun handleListResult(listBean: MineGroupBuyListBean) {
        // A value re-sent to a rebuilt view is already in mAllList and is only shown again.
        val isRepeat = listBean === mLastListBean
        mLastListBean = listBean
        // Only the string "1" means more pages; any other value, including null, stops
        // loadNextPage, unless it comes with an empty later page (below).
        hasNextPage = listBean.hasNext == "1"

        // An empty first page shows the empty container; an empty later page keeps the rows
        // already shown and steps pageNo back, so the next load asks for that page again.
        if (listBean.gpList.isNullOrEmpty()) {
            if (pageNo == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.group_buy_refresh_layout).setViewVisible(false)
                requireView().findViewById<ConstraintLayout>(R.id.cl_group_buy_empty_container).setViewVisible(true)
            } else if (!isRepeat) {
                pageNo--
                hasNextPage = true
            }
            return
        }
        // For example, after a refresh from page 3, pageNo is 1 and the new rows replace the old
        // ones; a repeated delivery is not cleared, so the list survives a rebuilt view.
        if (pageNo == 1 && !isRepeat) {
            mAllList.clear()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.group_buy_refresh_layout).setViewVisible(true)
        requireView().findViewById<ConstraintLayout>(R.id.cl_group_buy_empty_container).setViewVisible(false)


        if (!isRepeat) {
            mAllList.addAll(listBean.gpList)
        }
        // The adapter is given mAllList itself, so the rows it draws are the same list that
        // onItemClick indexes.
        mMultiTypeAdapter.items = mAllList
        mMultiTypeAdapter.notifyDataSetChanged()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_mine_group_buy_list
    }

    override fun updateData() {
    }

    private fun onItemClick(position: Int) {
        // A -1 position or an index past the end of mAllList is ignored instead of opening a
        // detail screen.
        if (position == -1 || mAllList.size <= position) return
        val selectedGroupBuyBean = mAllList[position]
        GroupBuyDetailActivity.Launcher.launch(activity, selectedGroupBuyBean.gpId)
    }

    companion object {
        /**
         * The bundle should carry "title"; a null bundle gives query type -1.
         */
        fun newInstance(bundle: Bundle?): MineGroupBuyListFragment {
            return MineGroupBuyListFragment().also {
                it.arguments = bundle
            }
        }
    }
}
