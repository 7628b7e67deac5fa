/*
 * Shows one home-screen tab as a paged list. The "recommendType" argument picks the row type for
 * that tab: "1", "2", "3" and "4" each register their own item binder, layout manager and divider.
 * A category header binder is registered in every case. Results arrive from a HomeViewModel shared
 * with the parent fragment through categoryList into handleListResult. That method turns
 * recommendList entries into row beans and appends them to allDatas, which is the adapter's own
 * item list. uiState events trigger a refresh or the next page. Results and events whose
 * recommendId differs from this tab's are ignored. Row clicks index into allDatas and open the
 * matching detail screen.
 */
package cn.pelrinia.yoga.ui.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.home.adapter.HomeCategoryHeadItemViewBinder
import cn.pelrinia.yoga.ui.home.adapter.HomeShopListItemViewBinder
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryBean
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryWarpListBean
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import app.home.event.HomeRefreshEvent
import cn.pelrinia.yoga.ui.mall.detail.ProductDetailActivity
import cn.pelrinia.yoga.ui.mall.store.MallStoreDetailActivity
import cn.pelrinia.yoga.ui.shoppingcart.adapter.ShopRecListItemViewBinder
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecProductBean
import cn.pelrinia.yoga.ui.yoga.course.detail.CourseDetailActivity
import app.yoga.live.adapter.LiveAdapter
import cn.pelrinia.yoga.ui.yoga.live.bean.LiveBean
import cn.pelrinia.yoga.ui.yoga.live.transparent.LiveTransparentActivity
import cn.pelrinia.yoga.ui.yoga.main.adapter.YogaCourseListItemViewBinder
import cn.pelrinia.yoga.ui.yoga.main.bean.CourseBean
import app.util.DeviceUtils
import app.util.createExtra
import cn.pelrinia.yoga.widget.DividerDecoration
import cn.pelrinia.yoga.widget.DividerItemDecoration2
import cn.pelrinia.yoga.widget.GridDividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * 页签  商品列表
 */
class HomeListFragment : BaseFragment<HomeViewModel>() {

    /**
     * Read lazily from the fragment arguments. recommendId is compared against every incoming
     * result and event so that sibling tabs sharing one ViewModel skip each other's data.
     */
    private val recommendId by createExtra<String>("recommendId", "")
    private val recommendType by createExtra<String>("recommendType", "")
    private val title by createExtra<String>("title")
    /**
     * Stored as the RecyclerView's tag in initView.
     */
    private val position by createExtra<Int>("position", 0)

    /**
     * The page most recently requested. When it is 1, the next result replaces allDatas instead of
     * appending to it.
     */
    private var pageNum: Int = 1
    /**
     * Set from the last result and checked in handleRequestState before another page is requested.
     */
    private var hasNextPage: Boolean = false


    // 所有的数据
    private val allDatas: ArrayList<Any> = ArrayList()

    /**
     * Extends the parent's bindings and adds app.home.module so that the repository below can be
     * resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(app.home.module)
    }

    /**
     * Used only to build the HomeViewModelFactory in createViewModel.
     */
    private val repository by instance<app.home.HomeRepository>()

    /**
     * One adapter holds every row type of this tab. Its items are set to allDatas itself, so rows
     * appended to allDatas show up once the adapter is notified.
     */
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    companion object {
        // The bundle becomes the arguments that the createExtra delegates read.
        fun newInstance(bundle: Bundle?): HomeListFragment {
            return HomeListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_home_list

    /**
     * Binders are registered and the layout manager is set before the adapter is attached. The
     * header gets a span lookup only when the layout manager is a GridLayoutManager (types "1" and
     * "3"), because the safe cast skips the linear cases.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.apply {
            // Tags the list with this tab's position argument.
            view?.findViewById<RecyclerView>(R.id.home_child_recycler_view)?.tag = position
        }
        when (recommendType){
            "1" ->{
                // 商家列表
                adapter.register(HomeProduct::class.java, HomeShopListItemViewBinder(::handleItemClick))
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).layoutManager = GridLayoutManager(context, 2)
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).addItemDecoration(
                    GridDividerItemDecoration(DeviceUtils.dpToPx(context!!.applicationContext, 15f), 0))

            }
            "2" -> {
                // 瑜伽课程列表
                adapter.register(CourseBean::class.java, YogaCourseListItemViewBinder(::handleItemClick))
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).layoutManager = LinearLayoutManager(view?.context)
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).addItemDecoration(
                    DividerItemDecoration2(context,  1,
                        DeviceUtils.dpToPxTyped(context!!.applicationContext, 10f), DeviceUtils.dpToPxTyped(context!!.applicationContext, 15f), DeviceUtils.dpToPxTyped(context!!.applicationContext, 15f), 0))
            }
            "3" -> {
                // 直播课程列表
                adapter.register(LiveBean::class.java, LiveAdapter(::handleItemClick))
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).layoutManager = GridLayoutManager(context, 2)
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).addItemDecoration(
                    GridDividerItemDecoration(DeviceUtils.dpToPx(context!!.applicationContext, 15f), 0))
            }
            "4" -> {
                // 商品列表
                adapter.register(ShopRecProductBean::class.java,  ShopRecListItemViewBinder(::handleItemClick))
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).layoutManager = LinearLayoutManager(view?.context)
                requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).addItemDecoration(
                    DividerDecoration(context, 0, 10f)
                )
            }
        }
        // 页头: 本分类的图片、描述与关联推荐, 在网格中占满一行
        adapter.register(HomeCategoryBean::class.java, HomeCategoryHeadItemViewBinder(::handleRelationClick))
        (requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // In the 2-column grid the header at position 0 gets span 2 and each other row
                // gets span 1. getOrNull makes any position outside allDatas count as 1.
                override fun getSpanSize(position: Int): Int = if (allDatas.getOrNull(position) is HomeCategoryBean) 2 else 1
            }
        requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).adapter = adapter
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.categoryList.observe(viewLifecycleOwner, Observer {
            handleListResult(it)
        })
        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            handleRequestState(it)
        })

    }

    /**
     * Starts from page 1, so the result clears allDatas and puts the header back first.
     */
    override fun lazyLoadData() {
        pageNum = 1
        viewModel.fetchHomeCategoryList(recommendId, pageNum)

    }

    /**
     * Detaches the adapter and resets paging and rows, so the next view created for this fragment
     * loads from page 1 again.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.home_child_recycler_view).adapter = null
        pageNum = 1
        allDatas.clear()
        super.onDestroyView()
    }

    /**
     * Scoped to parentFragment so all sibling tabs share one HomeViewModel and its LiveData. With
     * no parent, it returns whatever viewModel already holds.
     */
    override fun createViewModel(): HomeViewModel {
        viewModel = ViewModelProvider(parentFragment ?: return viewModel,
            HomeViewModelFactory(repository))
            .get(HomeViewModel::class.java)
        return viewModel
    }



    /**
     * A refresh event resets to page 1. Otherwise the next page is fetched only when the last
     * result said one exists. Example: at pageNum 2 with hasNextPage true, a non-refresh event
     * fetches page 3.
     */
    private fun handleRequestState(event: HomeRefreshEvent?) {
        if (recommendId != event?.recommendId) return
        when {
            event?.isRefresh == true -> {
                // 下拉刷新 第一页
                pageNum = 1
            }
            hasNextPage -> {
                // 上拉加载 下一页
                pageNum++
            }
            else -> {
                // 不刷新 没有下一页
                return
            }
        }
        // pageNum is updated before the fetch, and handleListResult relies on it to choose between
        // replacing and appending.
        viewModel.fetchHomeCategoryList(recommendId ?: "", pageNum)
    }

    /**
     * Only page 1 clears the list, adds the header and resets the adapter. Later pages are
     * appended and reported as an inserted range.
     */
    private fun handleListResult(data: HomeCategoryWarpListBean?) {

        val receive = data?.bean

        if ( recommendId != data?.recommendId ) {// 校验请求参数是否是区组下的请求
            return
        }

        // hasNextPage becomes true only when hasNext equals "1". A missing bean or hasNext counts
        // as no next page.
        val list = receive?.recommendList

        // 是否有下一页
        hasNextPage = receive?.hasNext.equals("1")
        if (pageNum == 1) allDatas.clear()
        // 第一页前是本分类的页头
        if (pageNum == 1) viewModel.homeList.value?.recommendList?.firstOrNull { it.id == recommendId }?.let { allDatas.add(it) }
        // The row count before this page is the insert start. Example: a header plus 10 rows gives
        // 11, and a second page of 10 reports an insert of 10 rows at 11.
        val len = allDatas.size
        // An empty later page changes nothing on screen, but hasNextPage has already been cleared
        // by then.
        if (list.isNullOrEmpty()) {
            // The cleared first page is shown, so no row stays on screen that the list no longer holds.
            if (pageNum == 1) {
                adapter.items = allDatas
                adapter.notifyDataSetChanged()
            }
            return
        }

        // 列表数据
        when (recommendType) {
            "1" ->{
                // For store tabs, the recommendList entries are the rows themselves, bound by
                // HomeShopListItemViewBinder.
                allDatas.addAll(list!!)
            }
            "2" -> {
                // Maps the generic param fields onto a course row.
                allDatas.addAll(list!!.map {
                    CourseBean(
                        introduction = it.paramDescribe,
                        courseId =  it.paramId,
                        courseName = it.paramName,
                        imgUrl = it.paramImg,
                        timeLength = it.paramTime,
                        orderNum = it.paramNum
                    )
                })
            }
            "3" -> {
                // Maps the generic param fields onto a live room row, converting paramNum to an
                // Int visitor count.
                val lives = list!!.map {
                    LiveBean(
                        roomDesc = it.paramDescribe,
                        imageUrl = it.paramImg,
                        liveRoomId = it.paramId,
                        roomPrice = it.paramPrice,
                        roomTitle = it.paramName,
                        visitNum = it.paramNum.toInt()
                    )
                }
                Timber.d("$lives")
                allDatas.addAll(lives)
            }
            "4" -> {
                // paramId is converted to an Int product id, the form ProductDetailActivity
                // receives.
                allDatas.addAll(list!!.map {
                    ShopRecProductBean(
                        productPrice = it.paramPrice,
                        productImg = it.paramImg,
                        productId = it.paramId.toInt(),
                        productName = it.paramName
                    )
                })
            }
        }
        // The whole list was replaced, so a full rebind is needed rather than a range insert.
        if (pageNum == 1) {// 第一页
            adapter.items = allDatas
            // 给多类型布局赋值
            adapter.notifyDataSetChanged()
        } else {
            val allNum = allDatas.size - len
            adapter.notifyItemRangeInserted(len, allNum)
        }
    }

    /**
     * 页头关联推荐点击: 按本页的推荐类型打开详情
     */
    private fun handleRelationClick(item: HomeProduct) {
        // The header's related items carry the same paramId as list rows. Store and product
        // screens receive it as an Int, while course and live screens receive it unchanged.
        when (recommendType) {
            "1" -> MallStoreDetailActivity.start(activity, item.paramId.toInt())
            "2" -> CourseDetailActivity.start(activity, item.paramId)
            "3" -> LiveTransparentActivity.start(activity, item.paramId)
            "4" -> ProductDetailActivity.start(activity, item.paramId.toInt())
        }
    }

    /**
     * item点击事件
     */
    private fun handleItemClick(view: View, position: Int) {
        // Skips -1 and indexes past the end, such as clicks that land after the list was cleared.
        // The adapter position equals the allDatas index because the adapter's items are allDatas.
        if (position == -1 || allDatas.size <= position) return
        val data: Any = allDatas[position]
        // The clicked view's id picks the target, and the type check under each id means the id
        // alone never opens a screen for a row of another type.
        when (view.id) {
            R.id.cl_shop_item_container -> {
                // 跳转商家详情
                if (data is HomeProduct) {
                    MallStoreDetailActivity.start(activity, data.paramId.toInt())
                }
            }
            R.id.yoga_course_container -> {
                // 跳转瑜伽课程详情
                if (data is CourseBean) {
                    CourseDetailActivity.start(activity, data.courseId)
                }
            }
            R.id.cl_live_item_container -> {
                // 跳转直播详情
                Timber.d("$data")
                if (data is LiveBean) {
                    LiveTransparentActivity.start(activity, data.liveRoomId)
                }
            }
            R.id.cl_rec_product_container ->{
                // 跳转商品详情
                if (data is ShopRecProductBean) {
                    ProductDetailActivity.start(activity, data.productId)
                }
            }
        }
    }
}
