/*
 * Shows a paged, pull-to-refresh list of system messages and lets the user open or delete each
 * one. initView sets up the list and refresh listeners, subscribes to three view-model streams,
 * and then requests page 1. Each page request goes through fetchMessageList, and each response
 * lands in showSystemMessageList. That method merges the response into the shared messages list
 * that backs the adapter. Item clicks act on that same list by position: they mark a message read
 * or remove it, then notify the view model.
 */
package cn.pelrinia.yoga.ui.mine.message.system

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalnebex.architecture.core.ext.observe
import app.ui.mine.message.system.di.MODULE
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.app.MyApplication
import cn.pelrinia.yoga.base.BaseFragment
import cn.pelrinia.yoga.ui.mine.message.SystemMessageDetailActivity
import cn.pelrinia.yoga.ui.mine.message.adapter.SystemMessageListItemViewBinder
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageBean
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean
import cn.pelrinia.yoga.widget.DividerDecoration
import cn.pelrinia.yoga.widget.SwipeItemLayout
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.fragment_system_message.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SystemMessageFragment : BaseFragment<SystemMessageViewModel>() {
    companion object {
        /**
         * The given bundle becomes the fragment's arguments, and a null bundle leaves it without
         * arguments.
         */
        fun newInstance(bundle: Bundle?): SystemMessageFragment {
            return SystemMessageFragment().apply { arguments = bundle }
        }
    }

    /**
     * Resolved through the kodein container below, so this is the instance the imported MODULE
     * provides.
     */
    private val mViewModel: SystemMessageViewModel by instance()

    override fun layoutId(): Int {
        return R.layout.fragment_system_message
    }

    override fun createViewModel(): SystemMessageViewModel {
        return mViewModel
    }

    /**
     * Extends the parent container and adds the system message MODULE, which this fragment's bindings
     * are resolved from.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(MODULE)
    }

    private val adapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * The 1-based number of the last requested page. refreshData resets it, and
     * showSystemMessageList steps it back when a later page comes back empty.
     */
    private var pageIndex = 1

    /**
     * Changed only by a non-empty response, so an empty refresh keeps the previous value.
     */
    private var hasNext = false

    /**
     * Backing list for the adapter, and item click positions index directly into it.
     */
    private val messages = arrayListOf<SystemMessageBean>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRecyclerView()
        setupRefreshListeners()

        observe(mViewModel.messageList, ::showSystemMessageList)
        observe(mViewModel.readResult, ::showReadSystemMessage)
        observe(mViewModel.deleteResult, ::showDelSystemMessage)

        // The first load is issued after the observers are registered, so its response is
        // delivered to showSystemMessageList.
        refreshData()
    }

    private fun setupRecyclerView() {
        adapter.register(SystemMessageListItemViewBinder { view, position ->
            onItemClick(view, position)
        })
        system_message_recycler_view.layoutManager = LinearLayoutManager(context)
        system_message_recycler_view.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context))
        system_message_recycler_view.addItemDecoration(DividerDecoration(context, 0, 10f))
        system_message_recycler_view.adapter = adapter
    }

    private fun setupRefreshListeners() {
        system_message_refresh_layout.setOnRefreshListener {
            refreshData()
            // Called right after the request is issued, so the indicator does not wait for the
            // response.
            it.finishRefresh(200)
        }
        system_message_refresh_layout.setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(200)
        }
    }

    private fun refreshData() {
        pageIndex = 1
        mViewModel.fetchMessageList(pageIndex)
    }

    private fun loadMore() {
        // When hasNext is false, no request is sent and the footer switches to its no-more-data
        // state.
        if (hasNext) {
            ++pageIndex
            mViewModel.fetchMessageList(pageIndex)
        } else {
            system_message_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun showSystemMessageList(bean: SystemMessageListBean) {
        // An empty page 1 shows the empty view and clears the list. An empty later page steps
        // pageIndex back, so page 3 empty gives pageIndex 2 and the next loadMore asks for page 3
        // again.
        if (bean.messageList.isNullOrEmpty()) {
            if (pageIndex == 1) {
                cl_empty_container.visibility = View.VISIBLE
                system_message_refresh_layout.visibility = View.GONE
                messages.clear()
            } else {
                --pageIndex
            }
        } else {
            cl_empty_container.visibility = View.GONE
            system_message_refresh_layout.visibility = View.VISIBLE
            // Only the exact string "1" means more pages exist, and any other value gives false.
            hasNext = bean.hasNext == "1"
            // Page 1 replaces the list contents, and later pages append to them.
            if (pageIndex == 1) messages.clear()
            messages.addAll(bean.messageList)
        }
        // The adapter gets the same list instance, so removals made in onItemClick stay in step
        // with its items.
        adapter.items = messages
        adapter.notifyDataSetChanged()
    }

    private fun showReadSystemMessage(result: Boolean) {

    }

    /**
     * Shows a short toast whose text depends on whether the delete succeeded.
     */
    private fun showDelSystemMessage(result: Boolean) {
        if (result){
            Toast.makeText(MyApplication.instance(),"删除消息成功",Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(MyApplication.instance(),"删除消息失败",Toast.LENGTH_SHORT).show()
        }
    }

    private fun onItemClick(view: View, position: Int) {
        // Ignores a position of -1 or one past the end of messages.
        if (position == -1 || messages.size <= position) return
        val data = messages[position]
        when (view.id) {
            R.id.ll_message_container -> {
                // "2" marks a message as read
                if (data.status != "2") {
                    mViewModel.readMessage(data.messageId)
                    // The local status changes at once, so the row redraws as read without a
                    // refetch.
                    data.status = "2"
                    adapter.notifyItemChanged(position)
                }
                SystemMessageDetailActivity.start(context, data.title, data.content, data.time)
            }
            R.id.bt_delete_message -> {
                // The row is removed before the delete request is sent, and the later result only
                // drives the toast in showDelSystemMessage.
                messages.removeAt(position)
                adapter.notifyItemRemoved(position)
                mViewModel.delMessage(data.messageId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
