/*
 * Renders a TopicHeadBean as one row for a MultiType adapter. onCreateViewHolder inflates the
 * topic head layout, and each bind looks up the row's image view and loads the bean's imgUrl into
 * it.
 */
package cn.pelrinia.yoga.ui.mall.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.ui.mall.topic.bean.TopicHeadBean
import app.util.setImageUrl
import com.drakeet.multitype.ItemViewBinder

class TopicHeadItemViewBinder : ItemViewBinder<TopicHeadBean, TopicHeadItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: TopicHeadBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false leaves attaching to the RecyclerView; parent only supplies layout params.
        val itemView = inflater.inflate(R.layout.layout_topic_head_item, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(bean: TopicHeadBean) {
            rootView.findViewById<ImageView>(R.id.tv_topic_head_bg)
                .setImageUrl(bean.imgUrl)
        }
    }
}
