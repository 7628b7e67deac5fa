/*
 * Runs a two-pane category browser: a vertical menu on the left and a three-column grid on the
 * right, whose first item is usually a full-width head entry. Each ViewModel stream (menu,
 * content, recommend content, banner) feeds one render method, and these methods share menuList,
 * contentList, lastSelectPosition and topBannerUrl. Menu index 0 is a local "推荐" entry: selecting
 * it loads the recommend list, while any other entry loads that category by id. Tapping a grid
 * entry opens CategoryListActivity.
 */
package cn.pelrinia.yoga.ui.mall.category

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.category.adapter.CategoryContentHeadItemViewBinder
import cn.pelrinia.yoga.ui.mall.category.adapter.CategoryContentListItemViewBinder
import cn.pelrinia.yoga.ui.mall.category.adapter.CategoryMenuItemViewBinder
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryHeadBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryMenuWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategoryRecContentWrapBean
import cn.pelrinia.yoga.ui.mall.category.bean.CategorySortTopBean
import cn.pelrinia.yoga.ui.mall.category.list.CategoryListActivity
import app.mall.category.repo.CategoryRepository
import app.mall.category.repo.CategorySortModule
import app.util.StatusBarHelper
import com.dalnebex.architecture.core.ext.observe
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_category_sort.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CategorySortActivity : BaseActivity<CategorySortViewModel>() {

    private val menuAdapter = MultiTypeAdapter()
    private val contentAdapter = MultiTypeAdapter()
    private val menuList = ArrayList<CategoryMenuBean>()
    private val contentList = ArrayList<Any>()
    /**
     * -1 means nothing is selected yet. renderLeftMenu sets it to 0 to match the "推荐" entry it
     * adds, and the content renderers and openCategoryList read it to choose the head and the
     * extras.
     */
    private var lastSelectPosition: Int = -1
    /**
     * Caches the banner because the menu or the recommend head may be built before the banner
     * arrives. Until then it stays empty.
     */
    private var topBannerUrl = ""

    private val repository: CategoryRepository by instance()

    /**
     * The repository delegate resolves from this container, which includes the category module on
     * top of the parent bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(CategorySortModule.getModule())
    }

    override fun initData() {
        observe(viewModel.menu, this::renderLeftMenu)
        observe(viewModel.content, this::renderRightContent)
        observe(viewModel.recContent, this::renderRightRecContent)
        observe(viewModel.sortTopBg, this::renderTopBanner)

        // 加载 推荐页面banner、推荐菜单、推荐区域数据
        viewModel.getMallCategoryRecTopBg()
        viewModel.fetchCategoryMenuList()
        viewModel.fetchCategorySortRecList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)
        tv_common_title.text = "分类"

        menuAdapter.register(CategoryMenuBean::class.java, CategoryMenuItemViewBinder(this::selectMenuItem))
        rv_list_container.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list_container.adapter = menuAdapter

        // MultiTypeAdapter assigns view types by registration order, so the head is type 0 and
        // content entries are type 1. The span lookup and openCategoryList depend on this order.
        contentAdapter.register(CategoryHeadBean::class.java, CategoryContentHeadItemViewBinder())
        // 打开二级列表
        contentAdapter.register(CategoryContentBean::class.java, CategoryContentListItemViewBinder(this::openCategoryList))
        rv_content_container.adapter = contentAdapter
        val layoutManager = GridLayoutManager(this, 3)
        // With 3 spans, a type-0 head fills a whole row and each content entry takes one cell. A
        // head followed by 7 entries therefore lays out as rows of 1, 3, 3 and 1 items.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (contentAdapter.getItemViewType(position) == 0) {
                    //ViewType 为0的ItemView占满全屏
                    3
                } else {
                    1 //其它占1
                }
            }
        }
        rv_content_container.layoutManager = layoutManager

        iv_common_back.setOnClickListener {
            finish()
        }
    }

    override fun createViewModel(): CategorySortViewModel {
        // The factory receives the Kodein-injected repository, so the ViewModel survives
        // configuration changes through the provider.
        return ViewModelProvider(this, CategorySortViewModelFactory(repository)).get(CategorySortViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_sort
    }

    private fun renderLeftMenu(bean: CategoryMenuWrapBean) {
        val list = bean.list
        // A null or empty menu response leaves the current menu and selection untouched.
        if (!list.isNullOrEmpty()) {
            menuList.clear()
            // The local entry has id 0, is preselected, and uses the cached banner as its icon.
            // That icon is empty if the banner has not arrived yet.
            menuList.add(CategoryMenuBean(0, "推荐", topBannerUrl, true))
            menuList.addAll(list)
            menuAdapter.items = menuList
            menuAdapter.notifyDataSetChanged()
            lastSelectPosition = 0
        }
    }

    /**
     * The banner and the menu can arrive in either order. If the menu already exists, its first
     * entry's icon is patched with the banner URL, and a recommend head already shown takes it.
     */
    private fun renderTopBanner(bean: CategorySortTopBean) {
        topBannerUrl = bean.bannerUrl
        if (menuList.isNotEmpty()) {
            menuList[0].icon = topBannerUrl
            menuAdapter.notifyItemChanged(0)
        }
        if (lastSelectPosition <= 0 && contentList.firstOrNull() is CategoryHeadBean) {
            contentList[0] = CategoryHeadBean(0, "", topBannerUrl)
            contentAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Rebuilds the grid for the selected category. For example, with lastSelectPosition 2, the
     * head takes menuList[2]'s name and icon.
     */
    private fun renderRightContent(bean: CategoryContentWrapBean) {
        val cateList = bean.cateList
        contentList.clear()
        if (menuList.isNotEmpty()) {
            // If a menu exists but nothing is selected, no head is added. openCategoryList then
            // uses positions without an offset.
            if (lastSelectPosition != -1 && lastSelectPosition < menuList.size) {
                val categoryMenuBean = menuList[lastSelectPosition]
                contentList.add(CategoryHeadBean(0, categoryMenuBean.name, categoryMenuBean.icon))
            }
        } else {
            // Before any menu arrives, a blank head still reserves the full-width first row.
            contentList.add(CategoryHeadBean(0, "", ""))
        }
        if (!cateList.isNullOrEmpty()) {
            contentList.addAll(cateList)
        }
        contentAdapter.items = contentList
        contentAdapter.notifyDataSetChanged()
    }

    private fun renderRightRecContent(bean: CategoryRecContentWrapBean) {
        val recommendList = bean.recommendList
        contentList.clear()
        if (menuList.isNotEmpty()) {
            // Entry 0's icon is the banner URL once renderTopBanner or renderLeftMenu has run.
            val categoryMenuBean = menuList[0]
            contentList.add(CategoryHeadBean(0, "", categoryMenuBean.icon))
        } else {
            contentList.add(CategoryHeadBean(0, "", topBannerUrl))
        }
        if (!recommendList.isNullOrEmpty()) {
            contentList.addAll(recommendList)
        }
        contentAdapter.items = contentList
        contentAdapter.notifyDataSetChanged()
    }

    private fun selectMenuItem(position: Int) {
        // 重复选择
        if (position == lastSelectPosition) return
        // 条目越界
        if (!(position == -1 || position >= menuList.size)) {
            // Only one entry stays selected, because the previous entry is cleared before the new
            // one is marked.
            if (lastSelectPosition != -1) {
                // 重置上一次选择
                menuList[lastSelectPosition].isSelect = false
                menuAdapter.notifyItemChanged(lastSelectPosition)
            }
            val clickItem = menuList[position]
            clickItem.isSelect = true
            lastSelectPosition = position
            menuAdapter.notifyItemChanged(position)
            // 请求新的内容列表数据
            if (position == 0) {
                // 加载推荐分类数据
                viewModel.fetchCategorySortRecList()
            } else {
                viewModel.fetchCategorySortList(clickItem.id)
            }
        }
    }

    private fun openCategoryList(position: Int, categoryTwoId: Int) {
        // Clicks on the head (type 0) do nothing.
        val itemViewType = contentAdapter.getItemViewType(position)
        if (itemViewType != 0) {
            if (itemViewType == 1) {
                // For the "推荐" entry (index 0), no categoryId extra is sent.
                val categoryMenuBean = menuList.getOrNull(lastSelectPosition)
                val intent = Intent(this, CategoryListActivity::class.java)
                // 非特殊分类ID
                if (lastSelectPosition != 0 && categoryMenuBean != null) {
                    intent.putExtra("categoryId", categoryMenuBean.id)
                }
                // The head is skipped so the extra indexes only content entries. For example,
                // adapter position 4 with a head becomes "position" 3.
                if (contentList[0] is CategoryHeadBean) {
                    intent.putExtra("position", position - 1)
                } else {
                    intent.putExtra("position", position)
                }
                startActivity(intent)
            }
        }
    }
}
