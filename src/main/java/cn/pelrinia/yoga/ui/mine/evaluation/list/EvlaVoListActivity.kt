/*
 * Lists the products of one order so that each can be evaluated. onResume asks EvlaVoListViewModel
 * to fetch the order by the id from the intent. initData observes orderDetailData, and
 * showOrderInfo puts the first store's items into a MultiTypeAdapter whose rows use
 * MineEvaluateListItemViewBinder. Tapping a row's evaluate button opens EvlaVoActivity for that
 * item.
 */
package cn.pelrinia.yoga.ui.mine.evaluation.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.evaluation.di.getModule
import app.util.StatusBarHelper
import app.util.createExtra
import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.evaluation.EvlaVoActivity
import cn.pelrinia.yoga.ui.mine.evaluation.adapter.MineEvaluateListItemViewBinder
import cn.pelrinia.yoga.ui.mine.order.bean.OrderDetailBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderProductInfoBean
import cn.pelrinia.yoga.widget.DividerDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.dalnebex.architecture.core.ext.observe
import kotlinx.android.synthetic.main.activity_mine_evaluation_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class EvlaVoListActivity : BaseActivity<EvlaVoListViewModel>() {

    /**
     * Resolved from the lazily built kodein below, which extends the parent container and adds
     * getModule(), and handed to BaseActivity through createViewModel.
     */
    private val mViewModel: EvlaVoListViewModel by instance()

    override fun createViewModel(): EvlaVoListViewModel {
        return mViewModel
    }

    /**
     * Read from the "orderId" extra that start puts in; falls back to 0 when the extra is missing.
     */
    private val mOrderId: Int by createExtra("orderId", 0)

    private val adapter = MultiTypeAdapter()

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_evaluation_list
    }

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, id: Int) {
            if (context != null) {
                val intent = Intent(context, EvlaVoListActivity::class.java)
                intent.putExtra("orderId", id)
                context.startActivity(intent)
            }
        }
    }

    private fun setupRecyclerView() {
        adapter.register(OrderProductInfoBean::class.java,
                MineEvaluateListItemViewBinder(::onItemClick))
        rv_mine_evaluate.layoutManager = LinearLayoutManager(this)
        rv_mine_evaluate.addItemDecoration(DividerDecoration(this, 0, 10.0f))
        rv_mine_evaluate.adapter = adapter
    }

    private fun onItemClick(view: View, index: Int) {
        val items = adapter.items
        // The binder reports adapterPosition, which is -1 for a row without a position, and the
        // list may have been replaced since the click; both cases are ignored. The cast holds
        // because OrderProductInfoBean is the only registered type.
        if (index == -1 || index >= items.size) return
        val itemBean = items[index] as OrderProductInfoBean
        EvlaVoActivity.start(this, itemBean.itemId, itemBean.productName, itemBean.productPic)
    }

    override fun initData() {
        // Binds the order detail data to showOrderInfo
        observe(mViewModel.orderDetailData, ::showOrderInfo)
    }

    /**
     * Only storeList[0] is shown. A null or empty store list or item list returns early and leaves
     * the previous rows in place, so an order with no items never clears the list.
     */
    private fun showOrderInfo(orderDetail: OrderDetailBean) {
        orderDetail.storeList?.let {
            if (it.isEmpty()) {
                return
            }
            val orderStoreInfo = it[0]
            orderStoreInfo.itemList?.let { itemList ->
                if (itemList.isNullOrEmpty()) {
                    return
                }
                adapter.items = itemList
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
        StatusBarHelper.setLightStatusBar(this)
        tv_common_title.text = "评价"
        iv_common_back.setOnClickListener {
            finish()
        }

        setupRecyclerView()
    }

    /**
     * Fetching here rather than once in initData reloads the order each time the screen comes back
     * to the front, for example after EvlaVoActivity finishes, so the rows' isEvaluate flags can
     * be refreshed.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.fetchOrderInfo(mOrderId)
    }
}
