/*
 * Binds the header row of a category list: the category picture, its description and a horizontal
 * list of related products. Each ViewHolder sets up its click listeners and nested adapter once,
 * at creation. It keeps the last bound category in a field, so the listeners always act on
 * whichever category is bound now.
 */
package cn.pelrinia.yoga.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.home.bean.HomeCategoryBean
import cn.pelrinia.yoga.ui.home.bean.HomeProduct
import cn.pelrinia.yoga.ui.home.category.HomeCategoryListActivity
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 分类页头: 分类图片 (点开该分类的专题列表), 描述, 横向的关联推荐 (relationClick 打开其详情)
 */
class HomeCategoryHeadItemViewBinder(private val relationClick: (HomeProduct) -> Unit) :
    ItemViewBinder<HomeCategoryBean, HomeCategoryHeadItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: HomeCategoryBean) {
        holder.bind(data)
    }

    /**
     * Inflated without being attached to parent, as RecyclerView attaches the view itself. Every
     * holder gets the same relationClick.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.layout_home_category_head, parent, false), relationClick)

    class ViewHolder(val view: View, relationClick: (HomeProduct) -> Unit) : RecyclerView.ViewHolder(view) {
        // Starts as an empty HomeCategoryBean, so the field is set even before the first bind.
        private var category = HomeCategoryBean()
        private val relations = MultiTypeAdapter()

        init {
            // The nested binder reports a position, which is looked up in the current category's
            // relationList. A position past its end is ignored.
            relations.register(HomeProduct::class.java, HomeRecListItemViewBinder { position ->
                category.relationList?.getOrNull(position)?.let(relationClick)
            })
            view.findViewById<RecyclerView>(R.id.rv_home_category_relation).apply {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = relations
            }
            // Opens the category list with the id, name and picture of the category bound at tap
            // time.
            view.findViewById<ImageView>(R.id.iv_home_category_img).setOnClickListener {
                HomeCategoryListActivity.start(it.context, category.id, category.name, category.imgUrl)
            }
        }

        fun bind(data: HomeCategoryBean) {
            category = data
            ImageLoader.INSTANCE.loadPreview(view.findViewById(R.id.iv_home_category_img), data.imgUrl)
            view.findViewById<TextView>(R.id.tv_home_category_describe).text = data.describe
            // A null relationList shows an empty row. notifyDataSetChanged redraws the whole
            // nested list.
            relations.items = data.relationList ?: emptyList()
            relations.notifyDataSetChanged()
        }
    }
}
