/*
 * Builds the product search screen, which shows hot searches, the user's local search history and
 * a grid of product categories, all taken from LiveData on the injected view model. A search
 * starts in one of three ways: a typed keyword, a tapped history or hot tag, or a tapped category.
 * Each way records the text through the view model, opens SearchResultListActivity and then
 * finishes this screen. Tags and the keyboard send action reuse the start button's click handler,
 * so they pass the same empty-text check. Category taps are resolved against categoryList, which
 * is kept in step with the adapter's items.
 */
package cn.pelrinia.yoga.ui.mall.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import app.mall.search.remote.searchModule
import app.util.StatusBarHelper
import app.util.getTrimmedText
import app.util.isTextEmpty
import app.util.setViewVisible

import com.dalnebex.architecture.core.ext.observe

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mall.search.adapter.SearchCategoryItemViewBinder
import cn.pelrinia.yoga.ui.mall.search.bean.HotSearchListBean
import cn.pelrinia.yoga.ui.mall.search.bean.LocalSearchBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryBean
import cn.pelrinia.yoga.ui.mall.search.bean.ProductCategoryListBean
import cn.pelrinia.yoga.ui.mall.search.list.SearchResultListActivity
import cn.pelrinia.yoga.widget.MultiLineChooseLayout

import com.drakeet.multitype.MultiTypeAdapter

import kotlinx.android.synthetic.main.activity_search_product.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SearchProductActivity : BaseActivity<SearchProductViewModel>(), View.OnClickListener {

    companion object {
        /**
         * A null context is ignored, so nothing is launched.
         */
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, SearchProductActivity::class.java))
            }
        }
    }

    /**
     * Kodein.lazy builds the container on first use: it extends the parent container and adds
     * searchModule, and that is where mViewModel is resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
            extend(parentKodein)
            import(searchModule)
        }

    private val layoutResId = R.layout.activity_search_product
    /**
     * Its items are replaced only together with categoryList, so an adapter position indexes the
     * same element in both.
     */
    private val categoryAdapter = MultiTypeAdapter()

    private var categoryList: List<ProductCategoryBean>? = null

    private val mViewModel: SearchProductViewModel by instance()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_start_search -> {
                et_search.apply {
                    // Blank input shows a toast and returns early, so nothing is recorded and no
                    // navigation happens.
                    if (this.isTextEmpty()) {
                        Toast.makeText(
                            MyApplication.instance,
                            "请输入关键字",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    startSearch(this.getTrimmedText())
                }
            }

            R.id.tv_delete_local_history -> {
                mViewModel.clearLocalSearchRecord()
            }
        }
    }

    override fun getLayoutId() = layoutResId

    override fun initData() {
        viewModel.apply {
            // Each observed LiveData is routed to its show method; the two fetch calls below fill
            // the hot-search and category streams.
            this@SearchProductActivity.observe(hotSearchLive, ::showHotSearchData)
            this@SearchProductActivity.observe(localSearchRecords, ::showLocalSearchData)
            this@SearchProductActivity.observe(categoryLive, ::showSearchCategoryData)

            // 获取热门搜索记录
            fetchHotSearchRecord()

            // 获取分类数据
            fetchSearchCategory()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightMode(this)

        initCategoryList()

        initListeners()
    }

    /**
     * Gives the Kodein-injected instance to the base class instead of constructing a new view
     * model.
     */
    override fun createViewModel(): SearchProductViewModel = mViewModel

    private fun initCategoryList() {
        categoryAdapter.register(
            ProductCategoryBean::class.java,
            SearchCategoryItemViewBinder(::onCategoryItemClick)
        )
        // Five category cells per row.
        rv_category.layoutManager = GridLayoutManager(this, 5)
        rv_category.adapter = categoryAdapter
    }

    private fun initListeners() {
        et_search.setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
            when (actionId) {
                // The send key runs the same path as tapping the button; false is returned for
                // every action, so the editor still does its default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    tv_start_search.callOnClick()
                    return@setOnEditorActionListener false
                }
                else -> return@setOnEditorActionListener false
            }
        }
        tv_start_search.setOnClickListener(this)
        tv_delete_local_history.setOnClickListener(this)
        // local search history
        search_local_history_layout.setOnItemClickListener(object :
            MultiLineChooseLayout.OnItemClickListener {
            // The tapped tag text is copied into the field and the button click is replayed, so
            // the search records and uses exactly that text.
            override fun onItemClick(index: Int, text: String?) {
                et_search.setText(text)
                tv_start_search.callOnClick()
            }
        })
        // hot search record
        search_hot_history_layout.setOnItemClickListener(object :
            MultiLineChooseLayout.OnItemClickListener {
            // Behaves the same as a history tag tap.
            override fun onItemClick(index: Int, text: String?) {
                et_search.setText(text)
                tv_start_search.callOnClick()
            }
        })
    }

    private fun onCategoryItemClick(position: Int) {
        categoryList?.apply {
            // categoryList is only assigned from a non-empty response, so taps before any data
            // arrives, or at a position outside the current list, are ignored.
            if (isNullOrEmpty() || position < 0 || position >= size) {
                return
            }
            val category = this[position]
            // 更改搜索框信息，插入搜索记录, 跳转搜索列表页面, 关闭当前页面
            et_search.setText(category.cateName)
            mViewModel.insertLocalSearchRecord(et_search.getTrimmedText())
            // 启动搜索列表页面
            SearchResultListActivity.start(this@SearchProductActivity, et_search.getTrimmedText(), category.cateId)
            finish()
        }
    }

    private fun startSearch(searchText: String) {
        // 插入搜索记录, 跳转搜索列表页面, 关闭当前页面
        mViewModel.insertLocalSearchRecord(et_search.getTrimmedText())
        // 启动搜索列表页面
        SearchResultListActivity.start(this, searchText)
        finish()
    }

    private fun showSearchCategoryData(categoryListBean: ProductCategoryListBean) {
        categoryListBean.apply {
            // A null or empty response keeps the previous list on screen and in categoryList, so
            // taps still match what is shown.
            if (!list.isNullOrEmpty()) {
                categoryList = list
                categoryAdapter.items = list
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showLocalSearchData(list: List<LocalSearchBean>) {
        list.apply {
            // An empty history hides the layout, the title and the delete button together;
            // otherwise all three are shown and the tags are filled from each record's content.
            if (!list.isNullOrEmpty()) {
                search_local_history_layout.setViewVisible(true)
                tv_history_title.setViewVisible(true)
                tv_delete_local_history.setViewVisible(true)
                val contentList = list.map { it.content }
                search_local_history_layout.setList(contentList)
            } else {
                search_local_history_layout.setViewVisible(false)
                tv_history_title.setViewVisible(false)
                tv_delete_local_history.setViewVisible(false)
            }
        }
    }

    private fun showHotSearchData(hotSearchListBean: HotSearchListBean) {
        val list = hotSearchListBean.list
        list?.apply {
            // A null or empty hot list leaves the hot-search tags as they were.
            if (!list.isNullOrEmpty()) {
                val contentList = list.map { it.content }
                search_hot_history_layout.setList(contentList)
            }
        }
    }

}
