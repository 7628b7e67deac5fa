/*
 * Shows a list of product labels, each with an icon, name and description, in a bottom sheet that
 * opens partly expanded and cannot be swiped away. The constructor sets up the sheet once.
 * showLabels then binds a fresh adapter to the same RecyclerView, wires both buttons to dismiss
 * and shows the sheet if needed, so it can be called again on an open dialog to replace the list.
 */
package cn.pelrinia.yoga.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductLabelBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.DeviceUtils
import app.util.setImageUrl
import timber.log.Timber

class LabelListDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme) {

    /**
     * Inflated without a parent, so it gets its layout params from setContentView; the same view
     * backs every showLabels call.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.layout_label_list_dialog, null)

    init {
        setContentView(contentView)
        // Must come after setContentView, since contentView has no parent until then and the
        // behavior is looked up on that parent.
        val bottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(contentView.parent as View)
        //扩展距离
        bottomSheetBehavior.peekHeight = DeviceUtils.dpToPx(context.applicationContext, 400f)
        // With hiding off, dragging down stops at the collapsed peek height instead of closing the
        // sheet.
        bottomSheetBehavior.isHideable = false

        val parent = contentView.parent as ViewGroup
        parent.setBackgroundColor(Color.TRANSPARENT)
        setOnDismissListener(DismissListener)
    }

    /**
     * 显示标签列表
     */
    fun showLabels(list: List<ProductLabelBean>?) {

        // A null or empty list returns early without showing anything or changing the current
        // content.
        if (list.isNullOrEmpty()) {
            return
        }

        val listAdapter = LabelListAdapter()

        contentView.findViewById<RecyclerView>(R.id.rv_label_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            // The RecyclerView persists across calls, so this guard keeps repeated calls from
            // stacking another divider each time.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    DividerItemDecoration(context, OrientationHelper.VERTICAL,
                        DeviceUtils.dpToPx(context.applicationContext, 15f), 0)
                )
            }
        }

        listAdapter.setLabels(list)

        contentView.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (isShowing) dismiss()
        }
        contentView.findViewById<Button>(R.id.bt_label_confirm).setOnClickListener {
            if (isShowing) dismiss()
        }

        // If the sheet is already showing, it stays open and only its list changes.
        if (!isShowing) show()
    }

    inner class LabelListAdapter : RecyclerView.Adapter<ViewHolder>() {

        private var labels: List<ProductLabelBean> = emptyList()

        fun setLabels(list: List<ProductLabelBean>) {
            labels = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return labels.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_label_list_item,
                parent, false
            )
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(labels[position])
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(bean: ProductLabelBean) {
            view.findViewById<ImageView>(R.id.iv_label_icon).setImageUrl(bean.icon)
            view.findViewById<TextView>(R.id.tv_label_name).text = bean.name
            view.findViewById<TextView>(R.id.tv_label_desc).text = bean.describe
        }
    }

    /**
     * Logs a debug line when the dialog is dismissed.
     */
    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            Timber.d("dismiss:ShareDialog")
        }
    }
}
