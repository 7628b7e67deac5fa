/*
 * Shows the shipment tracking screen for one order. The Launcher passes the order id as the
 * "orderId" extra. Kodein supplies the view model from the parent bindings plus the express
 * module. initData starts observing the view model's express info and then asks it to fetch. Each
 * update fills the courier and address header and hands the tracking entries to a
 * MultiTypeAdapter, which draws them with ExpressListItemViewBinder.
 */
package cn.pelrinia.yoga.ui.mine.order.express

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.pelrinia.yoga.R
import cn.pelrinia.yoga.base.BaseActivity
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressBean
import cn.pelrinia.yoga.ui.mine.order.bean.OrderExpressListBean
import cn.pelrinia.yoga.ui.mine.order.express.adapter.ExpressListItemViewBinder

import com.drakeet.multitype.MultiTypeAdapter

import app.order.express.di.expressInfoListModule
import app.util.StatusBarHelper
import app.util.createExtra
import app.util.setImageUrl

import com.dalnebex.architecture.core.ext.observe

import kotlinx.android.synthetic.main.activity_express_info.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ExpressInfoActivity : BaseActivity<ExpressInfoViewModel>() {

	override fun getLayoutId(): Int = R.layout.activity_express_info

	// Inherits the parent bindings and adds the express info module
	override val kodein = Kodein {
		extend(parentKodein)
		import(expressInfoListModule)
	}

	/**
	 * Resolved lazily from the kodein container above, so that container must be able to build an
	 * ExpressInfoViewModel.
	 */
	private val mViewModel: ExpressInfoViewModel by instance()

	private val mOrderId: Int by createExtra("orderId", 0)

	private val adapter = MultiTypeAdapter()

	override fun initView(savedInstanceState: Bundle?) {
		StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.white), 1)
		StatusBarHelper.setLightMode(this)

		tv_common_title.text = "查看物流"
		iv_common_back.setOnClickListener { finish() }

		setupRecyclerView()
	}

	private fun setupRecyclerView() {
		adapter.register(OrderExpressBean::class.java,ExpressListItemViewBinder())
		rv_express_list.layoutManager = LinearLayoutManager(this)
		rv_express_list.adapter = adapter
	}

	/**
	 * Gives BaseActivity the Kodein-provided instance, not one made by a ViewModelProvider.
	 */
	override fun createViewModel(): ExpressInfoViewModel {
		return mViewModel
	}

	override fun initData() {
		// The observer is attached before the fetch, so the value that fetchExpressInfo posts
		// reaches showExpressList.
		observe(mViewModel.expressInfo, ::showExpressList)
		mViewModel.fetchExpressInfo(mOrderId)
	}

	private fun showExpressList(orderExpressInfo: OrderExpressListBean) {
		tv_express_name.text = "快递：${orderExpressInfo.expressCorpName}"
		tv_express_number.text = "快递单号：${orderExpressInfo.expressNo}"
		iv_express_icon.setImageUrl(orderExpressInfo.logoUrl)
		// Province, city, region and detail address are joined directly, with no separator between
		// them.
		tv_express_receiver_address.text = "「收货地址」${orderExpressInfo.receiverProvince + orderExpressInfo.receiverCity + orderExpressInfo.receiverRegion + orderExpressInfo.receiverDetailAddress}"
		// Before binding, each entry gets its index, the list size and the order-level state. For
		// example, with three entries the positions are 0, 1 and 2, each with count 3. A null or
		// empty list leaves the adapter's previous items on screen.
		orderExpressInfo.expressList?.let { listData ->
			if(listData.isNotEmpty()) {
				listData.forEachIndexed { index, orderExpressBean ->
					orderExpressBean.position = index
					orderExpressBean.count = listData.size
					orderExpressBean.state = orderExpressInfo.state
				}
				adapter.items = listData
				adapter.notifyDataSetChanged()
			}
		}

	}

	companion object Launcher {
		fun start(context: Context?, orderId: Int) {
			// With a null context, start does nothing.
			context?.let {
				val intent = Intent(context, ExpressInfoActivity::class.java).apply {
					putExtra("orderId", orderId)
				}
				context.startActivity(intent)
			}

		}
	}
}
