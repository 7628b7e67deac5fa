/*
 * Binds one horizontally scrolling mall recommendation card: a title, a header image and a
 * snapping horizontal list of products. The init block builds one MultiTypeAdapter per holder,
 * registers MallRecListItemViewBinder for MallRecProductBean and attaches the adapter to the inner
 * list, so bind only has to swap its items. Taps on the header image report the holder's adapter
 * position through itemClick. Product taps go from the inner binder through onItemProductClick to
 * itemProductClick with the product id.
 */
package cn.pelrinia.yoga.ui.mall.main.child.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import app.util.ImageLoader
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecBean
import cn.pelrinia.yoga.ui.mall.main.bean.MallRecProductBean
import cn.pelrinia.yoga.widget.DividerItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.qmuiteam.qmui.layout.QMUILinearLayout

class MallHorizontalViewHolder(
    val view: View,
    private val itemClick: (view: View, position: Int) -> Unit,
    private val itemProductClick: (view: View, productId: String?) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * Created once in init and shared with the inner RecyclerView; bind replaces its items on
     * every rebind, so the inner list follows whichever card this holder currently shows.
     */
    var adapter: MultiTypeAdapter?

    init {
        adapter = MultiTypeAdapter()

        adapter?.register(MallRecProductBean::class.java,
            MallRecListItemViewBinder(::onItemProductClick))

        // second argument: side whose corners are not rounded
        view.findViewById<QMUILinearLayout>(R.id.qmui_layout)
            .setRadius(DeviceUtils.dpToPx(view.context.applicationContext, 8f), 3)
        view.findViewById<GravitySnapRecyclerView>(R.id.rv_mall_horizontal_list)
            .apply {

                addItemDecoration(
                    DividerItemDecoration(
                        view.context,
                        0,
                        DeviceUtils.dpToPx(view.context.applicationContext, 10f),
                        0
                    ))
                // Declares that item changes never resize the inner RecyclerView itself, so
                // swapping the product list does not force a relayout of its own bounds.
                setHasFixedSize(true)
                layoutManager =
                    LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@MallHorizontalViewHolder.adapter
            }

        view.findViewById<ImageView>(R.id.iv_mall_top_bg).also {
            it.setOnClickListener {
                // adapterPosition is read when the tap happens, not captured here, so the reported
                // position stays current after the outer list changes; it is NO_POSITION (-1)
                // while the holder is detached or awaiting layout.
                itemClick.invoke(view, adapterPosition)
            }
        }


    }

    fun bind(data: MallRecBean) {
        view.findViewById<TextView>(R.id.tv_mall_item_title).text = data.name
        ImageLoader.INSTANCE.loadPreview(view.findViewById(R.id.iv_mall_top_bg), data.imgUrl)
        // The bean's list is handed over as is, and notifyDataSetChanged redraws the whole inner
        // list because no diff against the previous card's products is made.
        adapter?.items = data.productList
        adapter?.notifyDataSetChanged()
    }

    /**
     * Passed as a method reference to MallRecListItemViewBinder in init; it forwards the binder's
     * non-null id into the nullable parameter the outer callback takes.
     */
    private fun onItemProductClick(view: View, productId: String) {
        itemProductClick.invoke(view, productId)
    }
}
