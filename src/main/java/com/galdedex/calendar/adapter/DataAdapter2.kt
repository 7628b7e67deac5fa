/*
 * Binds a list of DateEntity days to RecyclerView cells that show a weekday name and a month-day
 * label, and highlights one selected position. Every mutator edits beanList in place and then
 * calls notifyDataSetChanged, so all visible cells rebind, including the highlight. Clicks go from
 * each ViewHolder back through the adapter's list to the registered listener, along with the
 * clicked position.
 */
package com.galdedex.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lib.calendar.bean.DateEntity
import com.melverel.calendarlib.R
import com.melverel.calendarlib.view.SquareLayout

class DataAdapter2(mBeanList: ArrayList<DateEntity>) : RecyclerView.Adapter<DataAdapter2.ViewHolder>() {

    /**
     * Holds the caller's list object itself, so changes made by either side are shared.
     */
    var beanList: ArrayList<DateEntity> = mBeanList

    /**
     * Indexed by DateEntity.week minus one, so week must be 1 to 7, and 1 maps to the first entry.
     */
    private val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * A value of -1 highlights nothing, because no adapter position equals it.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun addAllBeans(list: ArrayList<DateEntity>?) {
        if (beanList == null) {
            beanList = ArrayList()
        }
        // A null list adds nothing and triggers no refresh.
        if (list == null) return
        beanList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when i is outside 0 until size.
     */
    fun removeBeanAt(i: Int) {
        beanList.removeAt(i)
        notifyDataSetChanged()
    }

    fun addBean(bean: DateEntity) {
        if (beanList == null) {
            beanList = ArrayList()
        }
        beanList.add(bean)
        notifyDataSetChanged()
    }

    fun removeBean(data: DateEntity) {
        beanList.remove(data)
        notifyDataSetChanged()
    }

    fun insertBean(i: Int, bean: DateEntity) {
        if (beanList == null) {
            beanList = ArrayList()
        }
        // Valid indices run from 0 to size inclusive; inserting at size appends.
        beanList.add(i, bean)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun obtainBeanList(): ArrayList<DateEntity>? {
        if (beanList == null) {
            beanList = ArrayList()
        }
        // Returns the live list, so edits made through it skip notifyDataSetChanged and need a
        // manual refresh.
        return beanList
    }

    fun updateBeanList(list: ArrayList<DateEntity>?) {
        // Null swaps in a new empty list; otherwise the current list object is emptied and
        // refilled, which keeps the reference shared with the constructor's caller.
        if (list == null) {
            beanList = ArrayList()
        } else {
            beanList.clear()
        }
        if (list == null) {
            beanList.clear()
            notifyDataSetChanged()
            return
        }
        beanList.addAll(list)
        notifyDataSetChanged()
    }

    fun lazyBeanList(): ArrayList<DateEntity>? {
        if (beanList == null) {
            beanList = ArrayList()
        }
        return beanList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: DateEntity = beanList[position]
        holder.bind(bean)
    }

    override fun getItemCount(): Int {
        return beanList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // The position is NO_POSITION when the item was removed or a layout is pending;
                // such clicks are dropped.
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(beanList[pos], pos)
                }
            }
        }

        fun bind(info: DateEntity) {
            itemView.findViewById<TextView>(R.id.week_num).text = weekNames[info.week - 1]
            itemView.findViewById<TextView>(R.id.item_data).text = info.month.toString() + "月" + info.day
            // Both branches set colors and the background because a recycled view keeps whatever
            // the previous binding set.
            if (this@DataAdapter2.selectedPosition == adapterPosition) {
                itemView.findViewById<TextView>(R.id.week_num).setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_color))
                itemView.findViewById<TextView>(R.id.item_data).setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_color))
                itemView.findViewById<SquareLayout>(R.id.layout_week).setBackgroundResource(
                        R.drawable.bg_calendar_select_shape)
            } else {
                itemView.findViewById<TextView>(R.id.week_num).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_999999))
                itemView.findViewById<TextView>(R.id.item_data).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_333333))
                itemView.findViewById<SquareLayout>(R.id.layout_week).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.color_ffffff))
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(bean: DateEntity?, position: Int)
    }
}
