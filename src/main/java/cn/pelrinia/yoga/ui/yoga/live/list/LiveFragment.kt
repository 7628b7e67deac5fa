/*
 * Shows one live-stream category as a paged two-column grid, with a full-width banner on top for
 * the first category. The category comes from the "title" argument, and getTitleIndex turns it
 * into a number that picks which view-model fetch calls to make. Pull-to-refresh and load-more
 * call those fetches, and the results come back through LiveData observers into showBanner and
 * showLiveList. Both of those edit allList, the list behind mMultiTypeAdapter, and keep the banner
 * at index 0. pageNo and hasNext are shared by onRefresh, onLoadMore and showLiveList, so each new
 * page is appended only after the earlier ones.
 */
package cn.pelrinia.yoga.ui.yoga.live.list

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.DeviceUtils
import app.util.createExtra
import app.util.setViewVisible
import app.yoga.course.banner.CourseBannerAdapter
import app.yoga.live.adapter.LiveAdapter
import app.live.di.LiveHomeRepository

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.entity.BannerBean
import cn.pelrinia.yoga.entity.BannerWarpBean
import cn.pelrinia.yoga.ui.common.h5.CommonWebActivity
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveListBean
import cn.pelrinia.yoga.ui.yoga.live.detail.LiveDetailActivity
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.widget.GridDividerItemDecoration

import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import timber.log.Timber

class LiveFragment : BaseFragment<LiveViewModel>() {

    /**
     * Resolves bindings lazily from the parent container, so the view model and repository below
     * come from there.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    private val mViewModel: LiveViewModel by instance()

    private val mRepository: LiveHomeRepository by instance()

    /**
     * Read from the "title" extra, with a default when it is absent; getTitleIndex matches it
     * against the activity's tab titles.
     */
    private val mTitle by createExtra("title", "")


    lateinit var mMultiTypeAdapter: MultiTypeAdapter

    /**
     * Gets true or false on each resume or pause and is handed to the banner adapter.
     */
    private val resumedState = MutableLiveData<Boolean>()

    /**
     * Backing list of the adapter: when a banner is present it sits at index 0 and LiveBean items
     * follow, so list indexes match adapter positions.
     */
    private val allList: ArrayList<Any> = arrayListOf()

    private var pageNo = 1

    private var hasNext = false

    private fun initRecyclerView() {
        mMultiTypeAdapter = MultiTypeAdapter()
        mMultiTypeAdapter.register(BannerWarpBean::class.java, CourseBannerAdapter(::onBannerItemClick, this, resumedState))
        mMultiTypeAdapter.register(LiveBean::class.java, LiveAdapter(::onItemClick))

        val linearLayoutManager = GridLayoutManager(context, 2)
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With MultiTypeAdapter, view type 0 is the first registered class,
                // BannerWarpBean, so the banner spans both columns and live items take one each.
                if (mMultiTypeAdapter.getItemViewType(position) == 0) {
                    return 2
                }
                return 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.live_recycler_view).layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.live_recycler_view)
            .addItemDecoration(
                GridDividerItemDecoration(
                    DeviceUtils.dpToPx(context!!.applicationContext,15f),
                    0)
            )

        requireView().findViewById<RecyclerView>(R.id.live_recycler_view).adapter = mMultiTypeAdapter
    }

    private fun initRefreshLayout() {
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setOnRefreshListener {
            onRefresh()
            // The refresh indicator closes after 200 ms whether or not the data has arrived yet.
            it.finishRefresh(200)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setOnLoadMoreListener {
            onLoadMore()
            it.finishLoadMore(200)
        }

    }

    private fun onRefresh() {
        pageNo = 1

        // Category 0 loads a banner plus the recommended list; every other index, -1 included,
        // goes to fetchLiveList.
        val index = getTitleIndex()
        if (index == 0) {
            mViewModel.fetchLiveBanner()
            mViewModel.fetchLiveRecList(pageNo)
        } else {
            mViewModel.fetchLiveList(index, pageNo)
        }
    }

    private fun onLoadMore() {
        // With no next page, pageNo is left unchanged and nothing is fetched.
        if (!hasNext) return

        // pageNo goes up before the request, so showLiveList sees a page above 1 and appends the
        // results.
        pageNo++

        val index = getTitleIndex()
        if (index == 0) {
            mViewModel.fetchLiveRecList(pageNo)
        } else {
            mViewModel.fetchLiveList(index, pageNo)
        }
    }

    private fun hasBanner(): Boolean {
        allList.forEach {
            // Matches the exact class only, so a subclass of BannerWarpBean would not count as a
            // banner.
            if (it.javaClass == BannerWarpBean::class.java) {
                return true
            }
        }
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        initRefreshLayout()
        initRecyclerView()

        // Only category 0 observes the banner, so the other tabs never add one to allList.
        if (getTitleIndex() == 0) {
            mViewModel.banner.observe(viewLifecycleOwner, Observer { showBanner(it) })
        }
        mViewModel.liveList.observe(viewLifecycleOwner, Observer { showLiveList(it) })
    }

    /**
     * Both the first lazy load and updateData start over from page 1.
     */
    override fun lazyLoadData() {
        onRefresh()
    }

    override fun onPause() {
        super.onPause()
        resumedState.postValue(false)
    }

    override fun onResume() {
        super.onResume()
        resumedState.postValue(true)
    }

    override fun updateData() {
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives the base class the same instance injected through Kodein.
     */
    override fun createViewModel(): LiveViewModel = mViewModel

    override fun layoutId(): Int = R.layout.fragment_live

    companion object {
        /**
         * The bundle should carry the "title" extra that picks the category.
         */
        fun newInstance(bundle: Bundle?): LiveFragment {
            val fragment = LiveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 标题对应的分类序号，无匹配返回-1
     */
    private fun getTitleIndex(): Int {
        // Any title outside the first four entries gives -1.
        return when (mTitle) {
            YogaLiveActivity.titles[0] -> 0
            YogaLiveActivity.titles[1] -> 1
            YogaLiveActivity.titles[2] -> 2
            YogaLiveActivity.titles[3] -> 3
            else -> -1
        }
    }

    /**
     * Item点击
     */
    private fun onItemClick(view: View, position: Int) {
        // Drops positions outside allList, such as -1 for a holder that is no longer bound.
        if(position==-1||allList.size<=position)return
        when (val data = allList[position]) {
            is LiveBean -> {
                // A live item with no room number opens the transparent page only when it has a
                // price above zero. For example, roomPrice "9.9" opens it, while "0" or an empty
                // price shows a toast.
                if(TextUtils.isEmpty(data.roomNo)){
                    if (!TextUtils.isEmpty(data.roomPrice)&&data.roomPrice.toDouble()>0) {
                        LiveTransparentActivity.start(activity, data.liveRoomId)
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    LiveDetailActivity.start(activity, data.roomNo,data.liveRoomId,false,data.roomTitle)
                }
            }
        }
    }

    /**
     * 轮播图点击
     */
    private fun onBannerItemClick(position: Int, data: BannerBean) {
        // A banner with no link parameter shows a toast and opens nothing.
        if (TextUtils.isEmpty(data.linkParam)) {
            Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Types 1 and 2 parse linkParam as an Int. A non-numeric value throws
            // NumberFormatException, which the catch below only logs. Unknown types do nothing.
            when (data.linkType) {
                "1" ->
                    //1 商品
                    ProductDetailActivity.start(activity, data.linkParam!!.toInt())
                "2" ->
                    //2 店铺
                    MallStoreDetailActivity.start(activity, data.linkParam!!.toInt())
                "3" ->
                    //3 视频 录播
                    CourseDetailActivity.start(activity, data.linkParam!!)
                "4" ->
                    //4 直播间
                    LiveTransparentActivity.start(activity, data.linkParam)
                "5" ->
                    //5 h5网页
                    CommonWebActivity.startWithPosition(activity,"",data.linkParam)
                else->{

                }
            }
        } catch (e: Exception) {
            Timber.d("${e.message}")
        }
    }

    private fun showBanner(data: BannerWarpBean) {
        // A null or empty banner list leaves the grid unchanged.
        data.dataList?.let { dataList ->
            if (dataList.isEmpty()) return
            if (!hasBanner()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setViewVisible(true)
                requireView().findViewById<ConstraintLayout>(R.id.cl_live_empty_container).setViewVisible(false)

                // Inserts the banner at the front, so every live item moves down one position.
                allList.add(0, data)
                mMultiTypeAdapter.items = allList
                mMultiTypeAdapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setViewVisible(true)
                requireView().findViewById<ConstraintLayout>(R.id.cl_live_empty_container).setViewVisible(false)

                // Replaces the banner in place, relying on index 0 being the banner.
                allList[0] = data
                mMultiTypeAdapter.items = allList

                mMultiTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showLiveList(data: LiveListBean) {
        // Only the string "1" means more pages; any other value turns load-more off.
        hasNext = data.hasNext == "1"
        val list = data.liveList
        if (list.isNullOrEmpty()) {
            // An empty later page changes nothing. An empty first page keeps only the banner, or
            // shows the empty container when there is no banner.
            if (pageNo == 1) {
                if (!hasBanner()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setViewVisible(false)
                    requireView().findViewById<ConstraintLayout>(R.id.cl_live_empty_container).setViewVisible(true)

                    allList.clear()
                    mMultiTypeAdapter.items = allList
                    mMultiTypeAdapter.notifyDataSetChanged()
                } else {
                    val item = allList[0]
                    allList.clear()
                    allList.add(item)
                    mMultiTypeAdapter.items = allList
                    mMultiTypeAdapter.notifyDataSetChanged()
                }
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.live_refresh_layout).setViewVisible(true)
            requireView().findViewById<ConstraintLayout>(R.id.cl_live_empty_container).setViewVisible(false)

            // A first page clears everything, the banner included, which is why the banner is
            // added back below.
            if (pageNo==1) allList.clear()
            // Right after the clear this check always passes on page 1, so the view model's latest
            // banner, when there is one, goes back to index 0.
            if(pageNo==1&&allList.size==0&&!hasBanner()){
                mViewModel.banner.value?.let {
                    allList.add(it)
                }
            }
            if (pageNo == 1) {

                allList.addAll(list)
                mMultiTypeAdapter.items = allList
                mMultiTypeAdapter.notifyDataSetChanged()
            } else {
                // Appends without a full redraw. For example, with a banner and 10 items, curSize
                // is 11 and a new page of 10 fills positions 11 to 20.
                val curSize = allList.size
                allList.addAll(list)
                mMultiTypeAdapter.notifyItemRangeInserted(curSize, list.size)
            }
        }
    }
}
