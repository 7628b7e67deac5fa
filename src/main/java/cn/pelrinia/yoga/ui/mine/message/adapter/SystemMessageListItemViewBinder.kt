/*
 * Renders one system message as a RecyclerView row for the MultiType library. onCreateViewHolder
 * inflates the row and passes the click callback to a ViewHolder. The ViewHolder wires both the
 * row container and the delete button to that one callback. onBindViewHolder then fills in the
 * title and content and sets their colour from the message status.
 */
package cn.pelrinia.yoga.ui.mine.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageBean
import com.drakeet.multitype.ItemViewBinder

/**
 * the ${SystemMessageBean} RecyclerView item view binder
 */
class SystemMessageListItemViewBinder(private val itemClick: (View, Int) -> Unit) :
    ItemViewBinder<SystemMessageBean, SystemMessageListItemViewBinder.ViewHolder>() {
    // Inflates the item layout and creates its holder
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
         val view = inflater.inflate(R.layout.layout_system_message_list_item, parent, false)
        return ViewHolder(view,itemClick)
    }

    // Binds the message to the holder
    override fun onBindViewHolder(holder: ViewHolder, data: SystemMessageBean) {
        holder.bind(data)
    }

    /**
     * True maps to VISIBLE and false to GONE, so a hidden view also gives up its layout space.
     */
    fun visibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    /**
     * As an inner class, each holder keeps a reference to the binder that created it.
     */
    inner class ViewHolder(val rootView: View, private val itemClick: (View, Int) -> Unit) : RecyclerView.ViewHolder(rootView) {

        init {
            // Both listeners share one callback, so the receiver tells a row tap from a delete tap
            // by the View passed in. adapterPosition is read at tap time, so it reflects any moves
            // since binding, and it can be NO_POSITION (-1) while the row is being removed.
            rootView.findViewById<LinearLayout>(R.id.ll_message_container).setOnClickListener {
              itemClick.invoke(it,adapterPosition)
            }

            rootView.findViewById<Button>(R.id.bt_delete_message).setOnClickListener {
                itemClick.invoke(it,adapterPosition)
            }
        }

        fun bind(data: SystemMessageBean) {
            rootView.findViewById<TextView>(R.id.tv_message_title).text = data.title
            rootView.findViewById<TextView>(R.id.tv_message_content).text = data.content
            // Status "2" turns both texts grey, and any other value, including the empty default,
            // turns them black. Both branches set the colour because holders are recycled, so a
            // reused grey row would otherwise stay grey.
            if (data.status == "2") {
                rootView.findViewById<TextView>(R.id.tv_message_title).setTextColor(itemView.resources.getColor(R.color.title_grey_color))
                rootView.findViewById<TextView>(R.id.tv_message_content).setTextColor(itemView.resources.getColor(R.color.title_grey_color))
            } else {
                rootView.findViewById<TextView>(R.id.tv_message_title).setTextColor(itemView.resources.getColor(R.color.title_black_color))
                rootView.findViewById<TextView>(R.id.tv_message_content).setTextColor(itemView.resources.getColor(R.color.title_black_color))
            }
        }
    }

}
